/*
 * Stores the country-priority flag and the chosen country code in the preferences that
 * App.onCreate assigns; any call made before that assignment throws NullPointerException. Writes
 * use apply, so they show in memory at once and reach disk later.
 */
package com.galrira.beefvpn.VPNUtils.networkutils;

import android.content.SharedPreferences;

public class PropertiesService {

    public static SharedPreferences preferences;

    public static boolean getCountryPriority() {
        return preferences.getBoolean("countryPriority", false);
    }

    public static void setCountryPriority(boolean countryPriority) {
        preferences.edit().putBoolean("countryPriority", countryPriority).apply();
    }

    public static String getSelectedCountry() {
        return preferences.getString("selectedCountry", null);
    }

    public static void setSelectedCountry(String country) {
        preferences.edit().putString("selectedCountry", country).apply();
    }
}
