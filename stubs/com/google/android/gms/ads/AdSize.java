// Stand-in for the AdMob SDK, see README.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);
    public static final AdSize SMART_BANNER = new AdSize(50);
    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
