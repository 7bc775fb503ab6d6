package com.melrolio.framework.net;

import android.os.Handler;
import android.os.Looper;

import com.melrolio.framework.log.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The client to the game server. A request posts its JSON to serverUrl with the action code, off
 * the UI thread; the reply's JSON, or null when the request failed, goes to the listener on the UI
 * thread.
 */
public class NetClient {

    /** The game server's address; set once at start. */
    public static String serverUrl;

    /** The timeout in ms of a request that asks for one and gives -1. */
    static final int DEFAULT_TIMEOUT = 15000;

    private static NetClient instance;

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NetClient getInstance() {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    /**
     * quiet: a failure is not logged. delay: ms before the request goes out. verifyTimeout: the
     * request fails when the server has not answered within timeout ms (-1: the default).
     * retryTimes: how often a failed request is sent again before the listener gets null.
     */
    public void send(final int actionCode, final JSONObject data, final ResponseListener listener,
            final boolean quiet, int delay, final boolean verifyTimeout, final int retryTimes,
            final int timeout) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                for (int attempt = 0; reply == null && attempt <= retryTimes; attempt++) {
                    try {
                        reply = post(actionCode, data,
                                verifyTimeout ? (timeout < 0 ? DEFAULT_TIMEOUT : timeout) : 0);
                    } catch (Exception e) {
                        if (!quiet) {
                            Logger.error("net", "request " + actionCode + " failed", e);
                        }
                    }
                }
                final JSONObject response = reply;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(actionCode, response, data);
                    }
                });
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private static JSONObject post(int actionCode, JSONObject data, int timeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "?action="
                + actionCode).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                body.write(chunk, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
