/*
 * Hands the app's default preferences to PropertiesService and TotalTraffic when the process
 * starts, before any activity runs, because both read only these static fields.
 */
package com.galrira.beefvpn;

import android.app.Application;
import android.preference.PreferenceManager;

import com.galrira.beefvpn.VPNUtils.networkutils.PropertiesService;
import com.galrira.beefvpn.VPNUtils.networkutils.TotalTraffic;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PropertiesService.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        TotalTraffic.preferences = PropertiesService.preferences;
    }
}
