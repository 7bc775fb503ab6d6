/*
 * Stand-in for the expansion downloader library: the download service. The files come from
 * addresses that the store's licence server gives; that server is not here, and its stand-in
 * refuses every check, so a download ends in state 15 (unlicensed).
 */
package com.google.android.vending.expansion.downloader.a;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

public abstract class i extends Service {
    private static final ArrayList<Messenger> clients = new ArrayList<Messenger>();
    private static int state = 1;

    public static final Messenger SERVICE = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.replyTo != null) {
                clients.add(msg.replyTo);
                send(msg.replyTo, state);
            }
        }
    });

    /** The app's public key for the licence check. */
    public abstract String h();

    /** The salt of the licence answer's cache. */
    public abstract byte[] i();

    /** The receiver that the service's retry alarm goes to. */
    public abstract String j();

    public static void unregister(Messenger client) {
        clients.remove(client);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return SERVICE.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        report(2);
        if (!licensed(h(), i())) {
            report(15);
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    /** The licence server's stand-in: it refuses every check. */
    private static boolean licensed(String publicKey, byte[] salt) {
        return false;
    }

    private static void report(int newState) {
        state = newState;
        for (Messenger client : new ArrayList<Messenger>(clients)) {
            send(client, newState);
        }
    }

    private static void send(Messenger client, int newState) {
        try {
            client.send(Message.obtain(null, com.google.android.vending.expansion.downloader.c.STATE, newState, 0));
        } catch (RemoteException e) {
            clients.remove(client);
        }
    }
}
