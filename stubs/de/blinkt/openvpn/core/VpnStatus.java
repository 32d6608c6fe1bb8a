// Stand-in for the OpenVPN engine, see README.
package de.blinkt.openvpn.core;

public class VpnStatus {
    private static boolean active;

    public static boolean isVPNActive() {
        return active;
    }

    public static void startTunnel() {
        active = true;
    }

    public static void stopTunnel() {
        active = false;
    }
}
