/*
 * Loads pictures from web addresses into image views and keeps an optional process-wide cache
 * keyed by address. setThumbnailView either answers at once from the cache on the calling thread,
 * or shows a default picture and starts a thread. That thread downloads and decodes the picture,
 * caches it when asked, and posts it to the callback on the main thread.
 */
package com.beldelin.platform.android.floatbutton.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beldelin.platform.android.BeldelinUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Pictures loaded from the web into image views.
 */
public class ImageUtil {

    private static final String TAG = "com.beldelin.platform.android.floatbutton.common.ImageUtil";
    /**
     * Shared by every call and every worker thread, so each read and write locks on it; nothing in
     * this class ever removes an entry.
     */
    private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public interface ImageCallback {
        void loadImage(Bitmap bitmap, String imageUrl, ImageView imageView);
    }

    /**
     * Shows the default picture, then loads imageUrl on a worker thread and hands the picture to
     * the callback on the main thread; a picture that cannot be loaded leaves the default. With
     * useCache, a picture loaded before is handed on at once.
     */
    public static void setThumbnailView(final String imageUrl, final ImageView imageView,
            Context context, final ImageCallback callback, final boolean useCache, Bitmap defaultImage) {
        // A cache hit calls the callback on the caller's thread, instead of showing the default
        // picture first.
        synchronized (cache) {
            if (useCache && cache.containsKey(imageUrl)) {
                callback.loadImage(cache.get(imageUrl), imageUrl, imageView);
                return;
            }
        }
        imageView.setImageBitmap(defaultImage);
        // Bound to the main looper, so the callback runs on the UI thread whichever thread called
        // this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // A connection taking over 15 s or a read stalling over 30 s throws, and the
                    // exception is only logged, so the default picture stays.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = Utility.decodeStream(new BufferedInputStream(in));
                    connection.disconnect();
                    // A body that does not decode stops here without a callback and is not cached,
                    // so the view keeps the default.
                    if (bitmap == null) {
                        return;
                    }
                    if (useCache) {
                        synchronized (cache) {
                            cache.put(imageUrl, bitmap);
                        }
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            callback.loadImage(bitmap, imageUrl, imageView);
                        }
                    });
                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, imageUrl + ": " + e.getMessage());
                }
            }
        }).start();
    }
}
