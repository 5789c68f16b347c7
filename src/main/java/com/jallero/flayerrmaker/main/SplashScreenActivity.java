package com.jallero.flayerrmaker.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jallero.flayerrmaker.R;

import app.ads.AdConfigLoader;
import app.ads2.SplashTimer;
import app.ui.listeners.RemoteConfig;

/**
 * The launcher: loads the ad settings from the server, then after about two seconds SplashTimer
 * opens the home screen.
 */
public class SplashScreenActivity extends AppCompatActivity {
    public RemoteConfig prefsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefsHelper = new RemoteConfig(this);
        // Started before the timer. The timer receives the first-launch flag as it reads at this
        // moment.
        AdConfigLoader.fetchUrlWithParams(this, getPackageName(), prefsHelper);
        new SplashTimer(this, prefsHelper.isFirstTimeLaunch()).start();
    }
}
