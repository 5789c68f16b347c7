package com.jallero.flayerrmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallero.flayerrmaker.main.MainActivity;
import com.jallero.flayerrmaker.main.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): Robolectric stands in for the device. Starts the server stand-in on
 * 127.0.0.1, seeds the settings the app reads with values that point at it, runs the launcher
 * until the home screen shows and prints each screen with its texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeding must come before the splash starts so the app reads settings that point at the
        // local server.
        TestSupport.seed(app);
        System.out.println("Server stand-in: " + TestSupport.server().baseUrl());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(splash);
        // The splash moves on asynchronously, so the test waits until it has started the next
        // activity.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // MainActivity is built from the splash's own intent, so it receives the same extras.
        show(Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get());
    }

    private static void show(Activity activity) {
        System.out.println("Screen up: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Only shown texts are printed. Children of hidden groups are still walked, but isShown
        // excludes them too.
        if (view instanceof TextView && view.isShown()) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
