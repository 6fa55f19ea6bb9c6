/*
 * Stand-in for the ad network's interstitial, which is not served here and is not rebuilt.
 * It holds just the calls SplashActivity makes and never has an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
