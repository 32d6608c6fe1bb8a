/*
 * Measures download speed by reading the speed-test URL to its end on a background thread, then
 * shows megabits per second, or an error text, in the splash layout's status view. The network
 * work stays off the main thread, and the result is posted back with runOnUiThread because views
 * may only be changed there.
 */
package com.galrira.beefvpn;

import android.os.Bundle;
import android.widget.TextView;

import com.galrira.beefvpn.activity.BaseActivity;

import java.io.InputStream;
import java.net.URL;

public class SpeedTester extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.status)).setText(R.string.speed_testing);
        final String url = getString(R.string.url_speed_test);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try (InputStream in = new URL(url).openStream()) {
                    // Timing starts after the stream opens, so connection setup is not counted.
                    long start = System.nanoTime();
                    long bytes = 0;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                        bytes += n;
                    // Clamping to 1 ns avoids a division by zero.
                    double seconds = Math.max(System.nanoTime() - start, 1) / 1e9;
                    // Example: 12500000 bytes in 2 s give 100000000 bits / 2 / 1e6 = 50 Mbit/s.
                    result = getString(R.string.speed_result, bytes * 8 / seconds / 1e6);
                } catch (Exception e) {
                    result = getString(R.string.speed_error);
                }
                final String text = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) findViewById(R.id.status)).setText(text);
                    }
                });
            }
        }).start();
    }
}
