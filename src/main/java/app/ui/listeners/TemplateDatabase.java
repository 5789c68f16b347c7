/*
 * Keeps editor templates in an SQLite file with two tables. The templates table holds one row per
 * template with its type, thumbnail path and background path. The layers table holds one row per
 * layer, keyed by template id and stacked by z. saveTemplate writes a template and all its layers
 * in one transaction, replacing the old layer rows when an existing id is given, and getTemplate,
 * getTemplatesByType and getLayers read them back. Layer objects travel through reflection: their
 * public fields of the four supported types become JSON on save and are set again on a fresh
 * TextStyle or CardData on load.
 */
package app.ui.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallero.flayerrmaker.model.TemplateInfo;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.flipcard.CardData;
import app.flipcard.TextStyle;

/**
 * Saved templates and their layers; a layer's public int/float/String/boolean fields are kept as JSON.
 */
public class TemplateDatabase extends SQLiteOpenHelper {

    public TemplateDatabase(Context context) {
        // Schema version 1, and onUpgrade is empty, so raising the version alters no table.
        super(context, "templates.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE templates (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, thumb TEXT, bg TEXT)");
        // The layers table has no key of its own: a row belongs to a template through template_id,
        // and z gives its place in the stack.
        db.execSQL("CREATE TABLE layers (template_id INTEGER, z INTEGER, kind TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<TemplateInfo> getTemplatesByType(String type) {
        // Newest first, since AUTOINCREMENT ids grow with each insert.
        return query("type = ? ORDER BY id DESC", type);
    }

    public TemplateInfo getTemplate(int id) {
        ArrayList<TemplateInfo> list = query("id = ?", String.valueOf(id));
        // Returns null when no template has that id.
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<TemplateInfo> query(String where, String arg) {
        ArrayList<TemplateInfo> list = new ArrayList<>();
        // The where text is pasted into the SQL and must contain exactly one ? placeholder, which
        // is bound to arg.
        Cursor c = getReadableDatabase().rawQuery("SELECT id, type, thumb, bg FROM templates WHERE " + where,
                new String[]{arg});
        while (c.moveToNext()) {
            list.add(new TemplateInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3)));
        }
        c.close();
        return list;
    }

    public int saveTemplate(int id, String type, String thumbPath, String bgPath, List<Object> layers) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("thumb", thumbPath);
        values.put("bg", bgPath);
        db.beginTransaction();
        try {
            // An id of 0 or less means a new template, and the generated row id becomes the id
            // that is returned.
            if (id <= 0) {
                id = (int) db.insert("templates", null, values);
            } else {
                String[] args = {String.valueOf(id)};
                db.update("templates", values, "id = ?", args);
                // The old layer rows are deleted so that the loop below writes the full layer set
                // again rather than adding to it.
                db.delete("layers", "template_id = ?", args);
            }
            for (int z = 0; z < layers.size(); z++) {
                Object layer = layers.get(z);
                JSONObject json = new JSONObject();
                // getFields lists only public fields, inherited ones included. Fields of any other
                // type are not stored, and neither is a String field that is null.
                for (Field f : layer.getClass().getFields()) {
                    Class<?> t = f.getType();
                    Object v = f.get(layer);
                    if (v != null && (t == int.class || t == float.class || t == boolean.class || t == String.class)) {
                        json.put(f.getName(), v);
                    }
                }
                ContentValues row = new ContentValues();
                row.put("template_id", id);
                row.put("z", z);
                // Only a TextStyle is tagged text; every other object is stored as sticker and
                // read back as a CardData.
                row.put("kind", layer instanceof TextStyle ? "text" : "sticker");
                row.put("data", json.toString());
                db.insert("layers", null, row);
            }
            // Without this call endTransaction rolls back, so a failure on any layer leaves both
            // tables as they were before the save.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Reflection and JSON errors are rethrown unchecked; finally then ends the
            // transaction, rolling it back.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
        return id;
    }

    public List<Object> getLayers(int id) {
        List<Object> layers = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT kind, data FROM layers WHERE template_id = ? ORDER BY z",
                new String[]{String.valueOf(id)});
        try {
            while (c.moveToNext()) {
                // The kind column decides which class is created. Fields missing from the JSON
                // keep the defaults of the new object.
                Object layer = "text".equals(c.getString(0)) ? new TextStyle() : new CardData();
                JSONObject json = new JSONObject(c.getString(1));
                for (Field f : layer.getClass().getFields()) {
                    String n = f.getName();
                    Class<?> t = f.getType();
                    if (!json.has(n)) continue;
                    // Floats are read as doubles and narrowed, since JSON numbers carry no float
                    // type.
                    if (t == int.class) f.setInt(layer, json.getInt(n));
                    else if (t == float.class) f.setFloat(layer, (float) json.getDouble(n));
                    else if (t == boolean.class) f.setBoolean(layer, json.getBoolean(n));
                    else if (t == String.class) f.set(layer, json.getString(n));
                }
                layers.add(layer);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return layers;
    }
}
