/*
 * Stand-in for the expansion downloader library: the client's connection to the service.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface k {
    /** The client's own messenger, which the service sends states and progress to. */
    Messenger a();

    void a(Context context);

    void b(Context context);
}
