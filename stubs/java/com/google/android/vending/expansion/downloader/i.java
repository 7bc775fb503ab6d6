/*
 * Stand-in for the expansion downloader library: the client side that hears the download
 * service (states as the library numbers them: 5 completed, 15 unlicensed, 16 URL not found).
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface i {
    void a(int state);

    /** The service is connected: m reaches it. */
    void a(Messenger m);

    void a(DownloadProgressInfo progress);
}
