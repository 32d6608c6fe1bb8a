/*
 * Maps every ISO country code to its name in the device's default language; the TreeMap keeps
 * entries sorted by code, not by name.
 */
package com.galrira.beefvpn.VPNUtils.networkutils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CountriesNames {

    public static Map<String, String> getCountries() {
        Map<String, String> countries = new TreeMap<>();
        for (String code : Locale.getISOCountries())
            countries.put(code, new Locale("", code).getDisplayCountry());
        return countries;
    }
}
