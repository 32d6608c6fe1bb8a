// Stand-in for Fast Android Networking, see README.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AndroidNetworking {
    private final String url;
    private String body = "";

    private AndroidNetworking(String url) {
        this.url = url;
    }

    public static AndroidNetworking post(String url) {
        return new AndroidNetworking(url);
    }

    public AndroidNetworking addJSONArrayBody(JSONArray json) {
        body = json.toString();
        return this;
    }

    /**
     * The tag is ignored in this stub; in Fast Android Networking it lets requests be cancelled by
     * tag.
     */
    public AndroidNetworking setTag(Object tag) {
        return this;
    }

    /**
     * Priority is ignored here, while the library uses it to order its request queue.
     */
    public AndroidNetworking setPriority(Priority priority) {
        return this;
    }

    public AndroidNetworking build() {
        return this;
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONArray response = new JSONArray(send());
                main.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                main.post(() -> listener.onError(new ANError(e)));
            }
        }).start();
    }

    private String send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
