// Stand-in for the StartApp SDK, see README.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
    }

    public void loadAd(AdEventListener listener) {
        loaded = !StartAppSDK.noFill;
        errorMessage = loaded ? null : "No fill";
        if (loaded)
            listener.onReceiveAd(this);
        else
            listener.onFailedToReceiveAd(this);
    }

    /**
     * Shows nothing; adHidden follows adDisplayed at once, whereas StartApp waits for the ad's
     * closing.
     */
    public void showAd(AdDisplayListener listener) {
        if (!loaded) {
            listener.adNotDisplayed(this);
            return;
        }
        loaded = false;
        listener.adDisplayed(this);
        listener.adHidden(this);
    }
}
