// Stand-in for the StartApp SDK, see README.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {
    private final BannerListener listener;

    public Banner(Activity activity, BannerListener listener) {
        super(activity);
        this.listener = listener;
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.YELLOW);
    }

    /**
     * Calls back synchronously without a network request, unlike the StartApp SDK.
     */
    public void loadAd() {
        if (StartAppSDK.noFill)
            listener.onFailedToReceiveAd(this);
        else
            listener.onReceiveAd(this);
    }
}
