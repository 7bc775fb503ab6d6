/*
 * Stand-in for the expansion downloader library: only the members that com.melrolio.xapk.google
 * calls. Progress of a running download.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
    /** Bytes in all. */
    public long a;
    /** Bytes so far. */
    public long b;
    /** Milliseconds left. */
    public long c;
}
