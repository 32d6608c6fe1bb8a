/*
 * One VPN server row: ip, country code and quality are fixed, while city stays null until
 * setIpInfo fills it. It is Serializable so a whole Server can travel as an intent extra to
 * VPNConnect.
 */
package com.galrira.beefvpn.model;

import java.io.Serializable;

public class Server implements Serializable {

    private final String ip;
    private final String countryShort;
    private final int quality;
    private String city;

    public Server(String ip, String countryShort, int quality, String city) {
        this.ip = ip;
        this.countryShort = countryShort;
        this.quality = quality;
        this.city = city;
    }

    public String getIp() {
        return ip;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public int getQuality() {
        return quality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
