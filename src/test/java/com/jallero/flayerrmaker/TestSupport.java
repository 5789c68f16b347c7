package com.jallero.flayerrmaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jallero.flayerrmaker.main.PosterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** Starts the server stand-in once, seeds the settings the app reads, and waits for background work. */
public final class TestSupport {
    private static AppServer server;

    /**
     * Starts the server on first use and reuses it for every later test in the same JVM. It is
     * synchronized so two callers cannot start two servers.
     */
    public static synchronized AppServer server() {
        if (server == null) server = AppServer.start();
        return server;
    }

    /** Puts the stand-in's own settings into the "MyPref" store, pointing at the running server. */
    public static void seed(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        // Every settings entry becomes a string preference. commit() writes synchronously, so the
        // values are stored before any activity built afterwards reads them.
        AppServer.settings(server().baseUrl()).forEach(editor::putString);
        editor.commit();
    }

    /** Runs the main looper until the condition holds (background threads deliver to it). */
    public static void waitFor(BooleanSupplier done) {
        // The 20-second ceiling turns a condition that never holds into a failure instead of a
        // hung test.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Posts from background threads only run on the paused main looper when it is idled,
            // so each pass drains it before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to finish without a busy spin.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the editor on a new poster whose background is a small image file. */
    public static PosterActivity startEditor() {
        Context context = RuntimeEnvironment.getApplication();
        File bg = new File(context.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(bg)) {
            // This is a 40×60 opaque blue bitmap, so every editor test starts from a known
            // background.
            Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(context, PosterActivity.class)
                .putExtra("bg_path", bg.getPath()).putExtra("Temp_Type", "MY_TEMP");
        return Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
    }

    /** The first view of the given type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first with the root checked before its children. It returns null
        // when no view matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the item at position of a list, scrolling it into view first. */
    public static void tapItem(RecyclerView list, int position) {
        // A position outside the laid-out rows has no view holder, so the list scrolls and the
        // looper idles first. Without this, the lookup below returns null and the click throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static void touch(View view, int action, float x, float y) {
        // The down time is 0 and the meta state is 0. The event is recycled right after dispatch,
        // so the view must not keep it.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** FileProvider keeps its roots in a static cache, but each test has its own storage folders. */
    public static void resetFileProvider() {
        try {
            // The private "sCache" field is read by name. If it is renamed, this fails loudly
            // instead of serving roots from an earlier test's folders.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
