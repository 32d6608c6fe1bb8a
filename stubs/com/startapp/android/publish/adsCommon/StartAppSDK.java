// Stand-in for the StartApp SDK, see README.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    /** Set by a test only: no fill. */
    public static boolean noFill;

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
