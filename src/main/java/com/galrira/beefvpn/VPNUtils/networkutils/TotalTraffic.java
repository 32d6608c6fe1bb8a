/*
 * Adds up device-wide received and sent bytes across saves in the preferences App assigns, keeping
 * the last raw counter and a running total for each direction.
 */
package com.galrira.beefvpn.VPNUtils.networkutils;

import android.content.SharedPreferences;
import android.net.TrafficStats;

public class TotalTraffic {

    public static SharedPreferences preferences;

    public static void saveTotal() {
        SharedPreferences.Editor editor = preferences.edit();
        add(editor, "Rx", TrafficStats.getTotalRxBytes());
        add(editor, "Tx", TrafficStats.getTotalTxBytes());
        editor.apply();
    }

    private static void add(SharedPreferences.Editor editor, String name, long counter) {
        long last = preferences.getLong("last" + name, 0);
        // A counter smaller than at the last save means the device restarted: count from zero.
        if (counter < last)
            last = 0;
        // Example: saves at 1000, 1500 and 200 give totals 1000, 1500 and then 1700, since 200 is
        // below 1500 and counts from zero.
        editor.putLong("total" + name, preferences.getLong("total" + name, 0) + counter - last);
        editor.putLong("last" + name, counter);
    }
}
