package com.melrolio.gameframework;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.h;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The game's data is a zip: DATA_FILE in the app's assets or, when the assets do not hold it, the
 * expansion files that the store downloads. It is unpacked into the app's files folder, away from
 * the main thread. States reach the listeners on the main thread.
 */
public final class ResourceManager {

    public enum State {
        SDCARD_UNMOUNTED, UNZIPING, UNZIP_ERROR, READY, DOWNLOAD_FAILED, REQUEST_DOWNLOAD
    }

    public enum Source {
        ASSETS
    }

    public interface Listener {
        /**
         * info is the unpacked fraction, such as "0.375", for UNZIPING, else null.
         */
        void onResourceState(State state, String info);
    }

    public static final String DATA_FILE = "data.zip";

    private static final ArrayList<Listener> listeners = new ArrayList<Listener>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static Context context;
    private static int mainVersion;
    private static int patchVersion;

    public static void reset() {
        listeners.clear();
        context = null;
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * The versions name the expansion files, which are read only when the assets lack the data.
     */
    public static void load(Context ctx, Source source, int mainVersion, int patchVersion) {
        context = ctx.getApplicationContext();
        ResourceManager.mainVersion = mainVersion;
        ResourceManager.patchVersion = patchVersion;
        try {
            unpack(new InputStream[] { context.getAssets().open(DATA_FILE) });
        } catch (IOException e) {
            report(State.REQUEST_DOWNLOAD, null);
        }
    }

    /**
     * After the download: unpacks the main expansion file, then the patch file if there is one.
     */
    public static void resume() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            report(State.SDCARD_UNMOUNTED, null);
            return;
        }
        try {
            InputStream main = new FileInputStream(expansionFile(true, mainVersion));
            unpack(patchVersion > 0
                    ? new InputStream[] { main, new FileInputStream(expansionFile(false, patchVersion)) }
                    : new InputStream[] { main });
        } catch (IOException e) {
            report(State.DOWNLOAD_FAILED, null);
        }
    }

    private static File expansionFile(boolean main, int version) {
        return new File(context.getObbDir(), h.a(context, main, version));
    }

    private static void unpack(final InputStream[] zips) {
        final File dir = new File(context.getFilesDir(), "data");
        new Thread("resources") {
            @Override
            public void run() {
                try {
                    long total = 0;
                    for (InputStream zip : zips) {
                        total += zip.available();
                    }
                    long done = 0;
                    for (InputStream zip : zips) {
                        done += unzip(zip, dir, done, total);
                    }
                    report(ResourceManager.State.READY, null);
                } catch (IOException e) {
                    report(ResourceManager.State.UNZIP_ERROR, null);
                }
            }
        }.start();
    }

    /**
     * Returns the zip's size. Progress counts the compressed bytes read, after those of the
     * earlier zips.
     */
    private static long unzip(InputStream in, File dir, long before, long total)
            throws IOException {
        long size = in.available();
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
                long done = before + size - in.available();
                report(State.UNZIPING, String.valueOf((double) done / total));
            }
            return size;
        } finally {
            zip.close();
        }
    }

    private static void report(final State state, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    listener.onResourceState(state, info);
                }
            }
        });
    }
}
