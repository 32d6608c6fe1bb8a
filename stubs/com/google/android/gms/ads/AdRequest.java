// Stand-in for the AdMob SDK, see README.
package com.google.android.gms.ads;

public class AdRequest {
    /** Set by a test only: no fill. */
    public static boolean noFill;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
