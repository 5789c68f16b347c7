package app.ads2;

import android.content.Intent;

import com.jallero.flayerrmaker.main.MainActivity;
import com.jallero.flayerrmaker.main.SplashScreenActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Splash delay thread that then starts MainActivity and closes the splash.
 */
public class SplashTimer extends Thread {

    public final SplashScreenActivity activity;
    public final boolean logStartup;

    public SplashTimer(SplashScreenActivity activity, boolean logStartup) {
        this.activity = activity;
        this.logStartup = logStartup;
    }

    @Override
    public void run() {
        // Waits two seconds, then stores the startup date and time (if requested) and opens MainActivity
        int waitTime = 0;
        try {
            // Twenty 100 ms sleeps, about 2 seconds in total.
            while (waitTime < 2000) {
                sleep(100);
                waitTime += 100;

            }
        } catch (InterruptedException e) {
            // An interrupt only ends the wait early.
        } finally {
            // Cleanup runs in finally, so even an interrupted wait still advances to MainActivity.
            if (logStartup) {
                // The 24-hour "HH" keeps morning and evening times apart.
                String currentDateTimeString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                activity.prefsHelper.saveFirstDate(currentDateTimeString);
            }

            if (activity.prefsHelper.isFirstTimeLaunch()) activity.prefsHelper.setFirstTimeLaunch(false);

            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
