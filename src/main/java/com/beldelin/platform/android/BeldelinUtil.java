/*
 * Stateless static helpers shared by the platform code: debug logging, JSON parsing and building,
 * MD5 hex digests, manifest meta-data lookup, a blocking HTTP client, and device and package
 * queries. openUrl does network I/O on the calling thread, so it must not run on the main thread.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

/**
 * The platform SDK's helpers.
 */
public class BeldelinUtil {

    public static void logd(String tag, String message) {
        // Logging is skipped unless Beldelin.DEBUG_MODE is set. String.valueOf makes a null
        // message log as the text null instead of failing.
        if (Beldelin.DEBUG_MODE) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /** The object in json; no text (null) is a JSONException too. */
    public static JSONObject parseJson(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("no text");
        }
        return new JSONObject(json);
    }

    /**
     * Entries come quoted inside already, as key":"value, so ["a\":\"1", "b\":\"2"] gives
     * {"a":"1","b":"2"}.
     */
    public static String listToJson(List<String> entries) {
        StringBuilder json = new StringBuilder("{");
        for (String entry : entries) {
            // The first entry, while only the brace is present, gets just an opening quote; later
            // entries get a comma first. An empty list gives {}.
            json.append(json.length() == 1 ? "\"" : ",\"").append(entry).append('"');
        }
        return json.append('}').toString();
    }

    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes, so non-ASCII text hashes the same on every device; a null
            // text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes print as two hex digits, so byte -1 gives
                // ff and the result is 32 lowercase characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are required on every Java platform, so these checked failures are
            // wrapped as unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The application's meta-data value under key as text; null when absent. */
    public static String getMetadata(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Non-string manifest values come back via toString, so an integer 10 gives "10".
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * GET with params in the query, or POST with them as a form. The cookie, if not empty, is
     * sent with the request.
     */
    public static String openUrl(String url, String method, Bundle params, String cookie)
            throws IOException {
        String form = encode(params);
        // Only GET puts the params in the URL. The separator is & if the URL already has a query,
        // so a?x=1 plus y=2 gives a?x=1&y=2.
        if ("GET".equals(method) && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s to read; a timeout reaches the caller as an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod(method);
        if (cookie != null && cookie.length() > 0) {
            connection.setRequestProperty("Cookie", cookie);
        }
        // Any method other than GET sends the encoded params as a form body, even when that body
        // is empty.
        if (!"GET".equals(method)) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // For status 400 and up the error stream is read, so the caller gets the server's error
        // body as the return value, not an exception. A missing stream yields empty text.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream()
                : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
        }
        connection.disconnect();
        return body.toString("UTF-8");
    }

    private static String encode(Bundle params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            // Bundle key order is not defined, so parameter order may vary. Null values become
            // empty, so a=1 with b=null gives a=1&b=.
            for (String key : params.keySet()) {
                Object value = params.get(key);
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        }
        return form.toString();
    }

    public static String getLocalAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A device id that stays the same for this device. */
    public static String getDeviceUuid(Context context) {
        // A name-based UUID of the Android ID, so the same ID yields the same UUID on every call.
        return UUID.nameUUIDFromBytes(getLocalAndroidId(context).getBytes()).toString();
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getApplicationVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getApplicationIcon(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // A resource id, which is 0 when the application declares no icon.
        return info.icon;
    }

    public static Intent getLauncherIntent(Context context) {
        // This may be null when the package has no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static String getLocalSimOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony == null ? null : telephony.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static boolean hasPermiss(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
