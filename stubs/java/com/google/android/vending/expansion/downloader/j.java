/*
 * Stand-in for the expansion downloader library: a handle on the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface j {
    /** Registers the client that m reaches; the service answers with its current state. */
    void a(Messenger m);
}
