package com.galrira.beefvpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galrira.beefvpn.Constant;
import com.galrira.beefvpn.R;

public class IntroActivity extends AppCompatActivity {

    private Constant session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introvpn);
        // Session reads and the next activity start happen off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Go to second activity
                session = new Constant(IntroActivity.this);

                // On a repeat launch, the app goes to the splash screen; on a first launch,
                // the intro slides open. Either way this activity finishes.
                if (!session.isFirstTimeLaunch()) {
                    launchHomeScreen();

                } else {
                    Intent mainIntent = new Intent(IntroActivity.this, IntroViewHolder.class);
                    IntroActivity.this.startActivity(mainIntent);
                    finish();
                }
            }
        }).start();
    }

    private void launchHomeScreen() {
        session.setFirstTimeLaunch(false);
        startActivity(new Intent(IntroActivity.this, SplashActivity.class));
        finish();
    }
}
