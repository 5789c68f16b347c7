package com.jallero.flayerrmaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.AppServer;

/** Starts the server stand-in once, seeds the settings the app reads, and waits for background work. */
public final class TestSupport {
    private static AppServer server;

    public static synchronized AppServer server() {
        if (server == null) server = AppServer.start();
        return server;
    }

    /** Puts the stand-in's own settings into the "MyPref" store, pointing at the running server. */
    public static void seed(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        AppServer.settings(server().baseUrl()).forEach(editor::putString);
        editor.commit();
    }

    /** Runs the main looper until the condition holds (background threads deliver to it). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
