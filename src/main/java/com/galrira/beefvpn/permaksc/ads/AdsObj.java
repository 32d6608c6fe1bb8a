/*
 * Immutable holder of four ad settings: the active provider name, the AdMob banner and
 * interstitial unit ids, and the StartApp app id, which AdsAssistants.getSessionAdsObj reads from
 * string resources on each call.
 */
package com.galrira.beefvpn.permaksc.ads;

public class AdsObj {

    private final String currentActivatedAds, admobBanner, admobInterstitials, startAppAppId;

    public AdsObj(String currentActivatedAds, String admobBanner, String admobInterstitials, String startAppAppId) {
        this.currentActivatedAds = currentActivatedAds;
        this.admobBanner = admobBanner;
        this.admobInterstitials = admobInterstitials;
        this.startAppAppId = startAppAppId;
    }

    public String getCurrentActivatedAds() {
        return currentActivatedAds;
    }

    public String getADS_ADMOB_BANNER() {
        return admobBanner;
    }

    public String getADS_ADMOB_INTERSTITIALS() {
        return admobInterstitials;
    }

    public String getADS_STARTAPP_APPID() {
        return startAppAppId;
    }
}
