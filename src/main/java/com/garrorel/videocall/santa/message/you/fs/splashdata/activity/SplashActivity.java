/*
 * Shows the splash layout, starts loading the interstitial into a static field, then after two
 * seconds opens LandingActivity and finishes itself.
 */
package com.garrorel.videocall.santa.message.you.fs.splashdata.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garrorel.videocall.santa.message.you.fs.R;
import com.garrorel.videocall.santa.message.you.fs.appdata.activity.LandingActivity;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher. It loads the interstitial that other screens show later, then opens the home menu.
 */
public class SplashActivity extends Activity {

    private static final long SPLASH_DELAY = 2000;
    /**
     * Static so other screens can call showAdmobInterstitial without this activity; null until a
     * splash has been created.
     */
    private static InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.loadAd();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, LandingActivity.class));
            // Finishing keeps Back from returning to the splash.
            finish();
        }, SPLASH_DELAY);
    }

    public static void showAdmobInterstitial() {
        // Makes the call a no-op before any splash ran or while no ad is loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
