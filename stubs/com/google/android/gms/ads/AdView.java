// Stand-in for the AdMob SDK, see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLUE);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back before returning and ignores the unit id, unlike AdMob, which loads
     * asynchronously.
     */
    public void loadAd(AdRequest request) {
        if (AdRequest.noFill)
            listener.onAdFailedToLoad(3);
        else
            listener.onAdLoaded();
    }
}
