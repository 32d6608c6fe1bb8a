/*
 * Helps activities show ads: it reads the ad provider and unit ids from resources, restarts the
 * StartApp SDK with another app id, and builds AdMob or StartApp banners inside a given layout.
 * The static fields hold ad state that every activity shares for the whole process, such as which
 * provider served last and how many banners and interstitials were shown; AppTest resets them
 * before each test.
 */
package com.galrira.beefvpn.permaksc.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.galrira.beefvpn.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AdsAssistants {

    /**
     * AppTest expects ADMOB or STARTAPP here after an interstitial, and expects alternating to
     * switch to the other provider next time.
     */
    public static String LAST_ACTIVE_ADS;
    public static String LAST_ACTIVE_BANNER_ADS;
    public static int COUNTER_DISPLAY_BANNER;
    public static int COUNTER_DISPLAY_INTERSITIAL;

    private final Activity activity;

    public AdsAssistants(Activity activity) {
        this.activity = activity;
    }

    public AdsObj getSessionAdsObj() {
        return new AdsObj(activity.getString(R.string.ads_provider), activity.getString(R.string.ads_admob_banner),
                activity.getString(R.string.ads_admob_interstitial), activity.getString(R.string.ads_startapp_appid));
    }

    public boolean isDisplayAds() {
        return activity.getResources().getBoolean(R.bool.ads_interstitial);
    }

    public void updateStartAppSDKForAlternate(String appId) {
        StartAppSDK.init(activity, appId, false);
    }

    /**
     * The view is added to the layout before loading, and the listener learns whether a banner
     * filled.
     */
    public void createAdmobBanner(LinearLayout layout, String unitId, AdSize adSize, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(unitId);
        adView.setAdListener(listener);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void createStartAppBanner(LinearLayout layout, BannerListener listener) {
        Banner banner = new Banner(activity, listener);
        // Clears the layout first, so the StartApp banner becomes its only child.
        layout.removeAllViews();
        layout.addView(banner);
        banner.loadAd();
    }
}
