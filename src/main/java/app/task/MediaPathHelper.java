/*
 * Runs as an AsyncTask: doInBackground turns each object of items into a MainBG with its id, name,
 * type and thumbnail list, and onPostExecute hands the categories to SelectBgActivity or shows an
 * error dialog. Every JSON key is read from config.prefs under a fixed preference name, so which
 * keys are looked up depends on what those preferences hold.
 */
package app.task;

import android.os.AsyncTask;

import com.jallero.flayerrmaker.R;
import com.jallero.flayerrmaker.main.SelectBgActivity;
import com.jallero.flayerrmaker.model.BackgroundImage;
import com.jallero.flayerrmaker.model.MainBG;

import app.ads2.SelectBgBridge;
import app.ui.listeners.DialogFactory;
import app.ui.listeners.RemoteConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the background category JSON into MainBG entries; JSON keys come from stored preferences.
 */
public class MediaPathHelper extends AsyncTask<Void, Void, Object> {
	/**
	 * Filled in doInBackground and read in onPostExecute, which AsyncTask runs after the
	 * background work is done.
	 */
	public final ArrayList<MainBG> categories = new ArrayList<>();

	public final RemoteConfig config;
	public final JSONArray items;
	public final Callback callback;

	public MediaPathHelper(final RemoteConfig config, final JSONArray items, final Callback callback) {
		this.config = config;
		this.items = items;
		this.callback = callback;
	}

	public final ArrayList<BackgroundImage> parseThumbs(final JSONObject object) {
		try {
			final ArrayList<BackgroundImage> thumbList = new ArrayList<>();
			// Any parse failure returns null, and the caller still adds the category with that
			// null list.
			final JSONArray jsonArray1 = object.getJSONArray(this.config.prefs.getString("field_7", ""));
			for (int j = 0; j < jsonArray1.length(); j++) {
				final JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
				final String id = jsonObject1.getString(this.config.prefs.getString("field_10", ""));
				final String thumb = jsonObject1.getString(this.config.prefs.getString("field_11", ""));
				final String image = jsonObject1.getString(this.config.prefs.getString("field_8", ""));
				// a null entry is a native ad slot for BackgroundImageAdapter
				if (j % 3 == 0) {
					thumbList.add(null);
				}
				thumbList.add(new BackgroundImage(id, thumb, image));
			}
			return thumbList;
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Object doInBackground(final Void[] params) {
		try {
			for (int i = 0; i < this.items.length(); i++) {
				final JSONObject jsonObject = this.items.getJSONObject(i);
				final String id = jsonObject.getString(this.config.prefs.getString("field_46", ""));
				final String catName = jsonObject.getString(this.config.prefs.getString("field_6", ""));
				final String catType = jsonObject.getString(this.config.prefs.getString("field_5", ""));
				this.categories.add(new MainBG(id, catName, catType, parseThumbs(jsonObject)));
			}
			return "success";
		} catch (final Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	@Override
	public void onPostExecute(final Object object) {
		final String result = (String) object;
		super.onPostExecute(result);
		// callback must be a SelectBgBridge; the cast throws ClassCastException for any other
		// Callback.
		final SelectBgActivity activity = ((SelectBgBridge) this.callback).activity;
		if (result.equals("success")) {
			SelectBgActivity.setupTabs(activity, this.categories);
		} else {
			SelectBgActivity.closeLoadingDialog(activity);
			DialogFactory.InstanceHolder.INSTANCE.showErrorDialog(activity, activity.getResources().getString(R.string.something_went_wrong));
		}
	}

	// Implemented by the caller that receives the loaded categories
	public interface Callback {
	}
}
