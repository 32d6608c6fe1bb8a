/*
 * Keeps the first-launch flag in the private "session" preferences file; it reads true until
 * setFirstTimeLaunch(false) has been stored.
 */
package com.galrira.beefvpn;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private final SharedPreferences preferences;

    public Constant(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        return preferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // commit writes synchronously, so the flag is on disk before the next screen opens.
        preferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).commit();
    }
}
