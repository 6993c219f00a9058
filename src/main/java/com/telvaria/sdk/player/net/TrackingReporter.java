/*
 * Runs GET requests against report URLs. report hands fetch to the executor from
 * SdkInitializer.getInstance() and turns any IOException into a warning log. fetch throws for any
 * status other than 200 and otherwise returns the whole body held in memory.
 */
package com.telvaria.sdk.player.net;

import android.content.Context;
import android.util.Log;

import com.telvaria.sdk.player.helper.SdkInitializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends tracking and click reports off the main thread; a failed report is only logged.
 */
public final class TrackingReporter {

    public static void report(Context context, final String url) {
        SdkInitializer.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url);
                } catch (IOException e) {
                    Log.w("TrackingReporter", "report " + url + " failed: " + e);
                }
            }
        });
    }

    /**
     * The body of a GET; an answer other than 200 fails.
     */
    public static byte[] fetch(String url) throws IOException {
        // openConnection only prepares the request; the network exchange starts at
        // getResponseCode.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 only at end of stream; each pass copies just the n bytes it got,
                // at most 8192.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        } finally {
            // In finally so the connection is released after the body is read and also after the
            // non-200 throw.
            connection.disconnect();
        }
    }
}
