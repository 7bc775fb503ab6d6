/*
 * Stand-in for the expansion downloader library: starts the download service and connects a
 * client to it, in this process.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public final class c {
    static final String EXTRA_NOTIFICATION = "xapk.notification";
    public static final int STATE = 2;

    /**
     * 0 when this version of the app has had its download started already, 2 when the service
     * is started now.
     */
    public static int a(Context context, PendingIntent notification, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        int version = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode;
        com.google.android.vending.expansion.downloader.a.k db =
                com.google.android.vending.expansion.downloader.a.k.a(context);
        if (db.b() == version) {
            return 0;
        }
        db.a(version, 0);
        context.startService(new Intent(context, serviceClass)
                .putExtra(EXTRA_NOTIFICATION, notification));
        return 2;
    }

    /** From the alarm receiver: the same start, with the notification the alarm carries. */
    public static int a(Context context, Intent alarm, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return a(context, (PendingIntent) alarm.getParcelableExtra(EXTRA_NOTIFICATION),
                serviceClass);
    }

    public static k a(final i client, Class<?> serviceClass) {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == STATE) {
                    client.a(msg.arg1);
                }
            }
        };
        final Messenger own = new Messenger(handler);
        return new k() {
            @Override
            public Messenger a() {
                return own;
            }

            @Override
            public void a(Context context) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        client.a(com.google.android.vending.expansion.downloader.a.i.SERVICE);
                    }
                });
            }

            @Override
            public void b(Context context) {
                com.google.android.vending.expansion.downloader.a.i.unregister(own);
            }
        };
    }
}
