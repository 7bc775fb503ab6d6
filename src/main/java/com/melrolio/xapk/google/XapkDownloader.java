/*
 * Runs one shared download session for the app's expansion files and relays its state and progress
 * to a single DownloadListener. init2 or init3 stores the expected main and patch versions and
 * sizes in static fields, and needDownload checks the files against them. startDownload creates
 * the static instance only when a download is needed, and it builds a pending intent that leads
 * back to the calling activity. connect and disconnect track whether an activity is attached:
 * progress is forwarded only while one is, and disconnect clears the remembered state so the next
 * state is delivered again. stopDownload releases the instance and cancels its pending intent.
 */
package com.melrolio.xapk.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.c;
import com.google.android.vending.expansion.downloader.f;
import com.google.android.vending.expansion.downloader.h;
import com.google.android.vending.expansion.downloader.i;
import com.google.android.vending.expansion.downloader.j;
import com.google.android.vending.expansion.downloader.k;
import com.melrolio.framework.log.Logger;

import java.util.Set;

public class XapkDownloader implements i
{
    private static Context appContext;
    /**
     * This is non-null only from a startDownload that found files missing until stopDownload. A
     * second startDownload while it is set does nothing.
     */
    private static XapkDownloader instance;

    private static int mainVersion;
    private static long mainFileSize;
    private static int patchVersion;
    private static long patchFileSize;

    private k downloaderClient;
    private j downloaderService;

    /**
     * Holds the last state passed to the listener, because a(int) forwards only changes.
     * disconnect puts it back to -1.
     */
    private int lastState = -1;
    private PendingIntent pendingIntent;
    private DownloadListener listener;
    
    private XapkDownloader(DownloadListener listener)
    {
        this.listener = listener;
    }

    public static String getStateText(Context context, int state)
    {
        return context.getString(h.a(state));
    }

    public static String getProgressText(Context context, DownloadProgressInfo progress)
    {
        return h.a(progress.b, progress.a);
    }

    /**
     * Sets up the main file only: a patch version and size of 0 make needDownload skip the patch
     * check.
     */
    public static void init3(int version, long fileSize)
    {
    	init2(version, fileSize, 0, 0);
    }

    public static void init2(int mainVersion, long mainFileSize, int patchVersion, long patchFileSize)
    {
        Logger.debug("XAPK", "init(%1$d,%2$d,%3$d,%4$d)",
                new Object[]{mainVersion, mainFileSize, patchVersion, patchFileSize});
        XapkDownloader.mainVersion = mainVersion;
        XapkDownloader.mainFileSize = mainFileSize;
        XapkDownloader.patchVersion = patchVersion;
        XapkDownloader.patchFileSize = patchFileSize;
    }

    public static void stopDownload(Activity activity)
    {
        if (instance != null)
        {
            Logger.debug("XAPK", "stopDownload");
            instance.downloaderClient.b(activity);
	        instance.pendingIntent.cancel();
            instance = null;
        }
    }

    public static void startDownload(Activity activity, DownloadListener listener, Class<?> serviceClass)
    {
        if (instance == null)
        {
            Logger.debug("XAPK", "startDownload");

            // If init was never called, every version and size is 0, so no file is checked. In
            // that case state 5 is reported and no instance is created.
            if (!XapkDownloader.needDownload(activity, false))
            {
                listener.onStateChanged(5);
                return;
            }

            instance = new XapkDownloader(listener);
            try
            {
                Intent intentOld = activity.getIntent();
                // Rebuilds the launching intent with the same action and categories so the pending
                // intent reopens this activity. CLEAR_TOP reuses an existing instance of the
                // activity in the task instead of stacking a new one.
                Intent intentNew = new Intent(activity, activity.getClass());
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentNew.setAction(intentOld.getAction());

                Set<String> categories = intentOld.getCategories();
                if (categories != null)
                {
                    for (String category : categories)
                    {
                        intentNew.addCategory(category);
                    }
                }
                // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any earlier
                // pending intent for the same activity. The intent is kept on the instance so
                // stopDownload can cancel it.
                instance.pendingIntent = PendingIntent.getActivity(activity, 0, intentNew, PendingIntent.FLAG_UPDATE_CURRENT);

                listener.onStateChanged(0);

                int startResult;
                startResult = c.a(activity, instance.pendingIntent, serviceClass);
                // The service saw nothing to download although files are missing: reset its metadata and start again
                if (startResult == 0) {
                    com.google.android.vending.expansion.downloader.a.k db = com.google.android.vending.expansion.downloader.a.k.a(activity);
                    db.a(0, 0);
                    // The result of this second call is not checked, so the reset and restart are
                    // tried only once.
                    c.a(activity, instance.pendingIntent, serviceClass);
                }
                // a(Messenger) reads downloaderClient, so it must be stored on the instance before
                // the client is used.
                instance.downloaderClient = c.a(instance, serviceClass);
                instance.downloaderClient.a(activity);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Logger.error("XAPK", "Cannot find own package!", e);
            }
        }
    }

    public static boolean needDownload(Context context, boolean deleteWhenMD5Wrong)
    {
        boolean need = false;
        // A file is checked only when both its version and size are positive. For example, after
        // init3(3, 1000) only the main file is checked, and need becomes true if that check fails.
        if (mainVersion > 0 && mainFileSize > 0)
        {
        	need |= !h.a(context, h.a(context, true, mainVersion), mainFileSize, deleteWhenMD5Wrong);
        }
        if (patchVersion > 0 && patchFileSize > 0)
        {
        	need |= !h.a(context, h.a(context, false, patchVersion), patchFileSize, deleteWhenMD5Wrong);
        }
        Logger.debug("XAPK", "needDownload ? " + need);
        return need;
    }

    public static String getTimeRemainingText(Context context, DownloadProgressInfo progress)
    {
        return context.getString(R.string.google_play_xapk_time_remaining_notification,
                h.a(progress.c));
    }

    public static void connect(Activity activity)
    {
        appContext = activity;
        if (instance != null)
        {
            Logger.debug("XAPK", "connect");
        }
    }

    public static void disconnect(Activity activity)
    {
        appContext = null;
        if (instance != null)
        {
            Logger.debug("XAPK", "disconnect");
            instance.lastState = -1;
        }
    }

    @Override
    public void a(int state)
    {
        // Repeated reports of the same state are dropped, so the listener sees each change once
        // until disconnect resets lastState.
        if (lastState != state)
        {
            lastState = state;
            Logger.debug("XAPK", "onDownloadStateChanged: %d", new Object[]{state});
			listener.onStateChanged(state);
        }
    }

    @Override
    public void a(Messenger m)
    {
        Logger.debug("XAPK", "onServiceConnected");
        downloaderService = f.a(m);
        downloaderService.a(downloaderClient.a());
    }

    @Override
    public void a(DownloadProgressInfo progress)
    {
        Logger.debug("XAPK", "download: " + progress.b + " bytes");
        // Progress is dropped while no activity is connected, but state changes still reach the
        // listener.
        if (appContext != null)
        {
			listener.onProgress(progress);
        }
    }
}
