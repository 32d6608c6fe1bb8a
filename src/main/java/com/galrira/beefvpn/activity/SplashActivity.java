/*
 * First screen after the intro. It passes its action to actionItemClicked, which AppTest expects
 * to run it once after the interstitial closes or fails. The action picks a random server, opens
 * that server's connection screen and closes the splash; when there is no server, the splash stays
 * open and shows a message.
 */
package com.galrira.beefvpn.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galrira.beefvpn.R;
import com.galrira.beefvpn.model.Server;
import com.galrira.beefvpn.permaksc.listener.ActionClickItem;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        actionItemClicked(new ActionClickItem() {
            @Override
            public void runClick() {
                Server server = getRandomServer();
                if (server == null) {
                    ((TextView) findViewById(R.id.status)).setText(R.string.no_server);
                } else {
                    // The second argument sets fastConnection, which makes VPNConnect connect as
                    // soon as it opens.
                    newConnecting(server, true, false);
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean useHomeButton() {
        return false;
    }
}
