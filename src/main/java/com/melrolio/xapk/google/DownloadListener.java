/*
 * Callback through which XapkDownloader passes download state codes and progress to the app.
 */
package com.melrolio.xapk.google;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

public interface DownloadListener
{
    void onStateChanged(int newState);
    void onProgress(DownloadProgressInfo progress);
}
