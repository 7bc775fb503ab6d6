/*
 * Stand-in for the expansion downloader library: turns the service's messenger into a handle.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class f {
    static final int REGISTER = 1;

    public static j a(final Messenger service) {
        return new j() {
            @Override
            public void a(Messenger client) {
                Message msg = Message.obtain(null, REGISTER);
                msg.replyTo = client;
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    // the service is gone; the client hears nothing more
                }
            }
        };
    }
}
