/*
 * Shows one server's ip, country and city and toggles the VPN tunnel for it. The server comes from
 * the intent extra, or, when the extra is missing, from BaseActivity's connected server, which
 * connect sets so other screens can reopen this one. The city is shown at once from the Server
 * object and again through ipInfoResult once getIpInfo finishes its lookup.
 */
package com.galrira.beefvpn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrira.beefvpn.R;
import com.galrira.beefvpn.model.Server;

import de.blinkt.openvpn.core.VpnStatus;

public class VPNConnect extends BaseActivity {

    private Server server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppTest expects the current-server menu item to be hidden on this screen.
        hideCurrentConnection = true;
        setContentView(R.layout.activity_vpnconnect);
        server = (Server) getIntent().getSerializableExtra(Server.class.getCanonicalName());
        if (server == null)
            server = connectedServer;
        ((TextView) findViewById(R.id.serverIp)).setText(server.getIp());
        ((TextView) findViewById(R.id.serverCountry)).setText(localeCountries.get(server.getCountryShort()));
        ipInfoResult();
        findViewById(R.id.connectButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VpnStatus.isVPNActive())
                    VpnStatus.stopTunnel();
                else
                    connect();
                showStatus();
            }
        });
        // Either extra connects on open; newConnecting decides which one is set.
        if (getIntent().getBooleanExtra("fastConnection", false) || getIntent().getBooleanExtra("autoConnection", false))
            connect();
        showStatus();
        getIpInfo(server);
    }

    private void connect() {
        // Recorded before the tunnel starts, so the current-server menu item on other screens can
        // reopen this server.
        connectedServer = server;
        VpnStatus.startTunnel();
    }

    private void showStatus() {
        boolean active = VpnStatus.isVPNActive();
        ((TextView) findViewById(R.id.status)).setText(active ? R.string.connected : R.string.disconnected);
        ((TextView) findViewById(R.id.connectButton)).setText(active ? R.string.disconnect : R.string.connect);
    }

    @Override
    protected void ipInfoResult() {
        ((TextView) findViewById(R.id.serverCity)).setText(server.getCity());
    }
}
