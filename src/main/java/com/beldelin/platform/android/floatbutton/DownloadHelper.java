/*
 * Records which install to report when a downloaded package is added, then reports it.
 * startDownload stores a report URL, keyed by the lowercased package name, in private preferences
 * and opens the download URL in a viewer. setupComplete takes a package: URI, looks up that key
 * and requests the stored URL. It deletes the key only when the request completes, so a failed
 * request leaves it for a later call.
 */
package com.beldelin.platform.android.floatbutton;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class DownloadHelper {

    private static final String TAG = "com.beldelin.platform.android.floatbutton.DownloadHelper";

    public static void setupComplete(final Context context, Uri uri) {
        // "package:Com.Foo " gives key "com.foo", the key that startDownload stores it under.
        final String packageName = uri.getSchemeSpecificPart().trim().toLowerCase();
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String installUrl = prefs.getString(packageName, null);
        // Packages not started through startDownload have no stored URL and are ignored.
        if (!TextUtils.isEmpty(installUrl)) {
            Beldelin.asyncRequest(installUrl, null, "GET", new Beldelin.RequestListener() {
                @Override
                public void onMalformedURLException(MalformedURLException e) {
                }

                @Override
                public void onIOException(IOException e) {
                }

                @Override
                public void onFileNotFoundException(FileNotFoundException e) {
                }

                @Override
                public void onComplete(String s) {
                    SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
                    prefs.edit().remove(packageName).commit();
                }
            });
        }
    }

    public static void startDownload(Context context, String packageName, String url) {
        String installUrl = Configs.InstallActUrl + "&packageName=" + packageName + Utility.getDeviceAndUserInfo(context);
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The key is trimmed and lowercased to match setupComplete's lookup, while the report URL
        // keeps the raw name.
        prefs.edit().putString(packageName.trim().toLowerCase(), installUrl).commit();
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
