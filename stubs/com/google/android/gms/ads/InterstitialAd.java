// Stand-in for the AdMob SDK, see README.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = !AdRequest.noFill;
        if (loaded)
            listener.onAdLoaded();
        else
            listener.onAdFailedToLoad(3);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Displays nothing and calls onAdClosed at once, unlike AdMob's full-screen ad.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
