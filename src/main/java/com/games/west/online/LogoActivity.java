/*
 * Splash activity that shows each logo in turn (fade in, hold, fade out) while ResourceManager
 * loads resources and, when needed, an expansion download runs. showNextLogo starts a fade-in.
 * FadeInListener then queues SHOW_NEXT_LOGO after that logo's hold time, and LogoHandler calls
 * onLogoShown, which starts the fade-out. FadeOutListener then calls showNextLogo again. The last
 * logo is held until HideResourceTextRunnable sets delayFinished one second after READY. After the
 * last logo, showNextLogo switches to CardActivity. handler and resourceStateRunnable are shared
 * with these helpers, and onDestroy clears them.
 */
package com.games.west.online;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.westol.R;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.melrolio.app.ActivityMarker;
import com.melrolio.app.BaseActivity;
import com.melrolio.framework.log.Logger;
import com.melrolio.gameframework.ResourceManager;
import com.melrolio.util.ActivityHelper;
import com.melrolio.xapk.google.DownloadListener;
import com.melrolio.xapk.google.XapkDownloader;

import it.dorlatro.sdk.init.StartupTask;
import it.dorlatro.sdk.init.Util;

public class LogoActivity extends BaseActivity implements ActivityMarker, ResourceManager.Listener,
        DownloadListener {

    /**
     * Shows the download or unpack status. onResourceState sets it to empty for states that have
     * no message, and HideResourceTextRunnable hides it after READY.
     */
    TextView resourceStateView;

    /**
     * Background color of the logo's parent view for each logo index. It needs at least logoCount
     * entries, because showNextLogo indexes it by currentIndex.
     */
    private final int[] logoBackgroundColors = new int[] { 0xff4ed000,
            0xffffffff };
    /**
     * Logo drawables in display order; their count becomes logoCount.
     */
    private final int[] logoImages = new int[] { R.drawable.line_logo,
            R.drawable.logo };
    /**
     * Hold time in milliseconds for each logo after its fade-in, indexed like logoImages.
     */
    final long[] logoDurations = new long[] { 1000L, 1000L };

    /**
     * Index of the logo on screen. -1 means none has been shown yet, which onWindowFocusChanged
     * uses to start the sequence only once.
     */
    int currentIndex = -1;
    /**
     * Field initializers run in order, so logoImages is already set here and this is 2.
     */
    private final int logoCount = logoImages.length;

    /**
     * Both fades last 200 ms. They are created in field initializers, before the constructor
     * attaches their listeners.
     */
    private Animation fadeInAnimation = createFadeAnimation(0f, 1f, 200L);
    private Animation fadeOutAnimation = createFadeAnimation(1f, 0f, 200L);

    private ImageView logoImage;

    /**
     * Only HideResourceTextRunnable sets this to true, after READY; until then onLogoShown holds
     * the last logo.
     */
    boolean delayFinished;

    /**
     * Set to a LogoHandler in the constructor and set to null in onDestroy; onStateChanged checks
     * for null before using it.
     */
    Handler handler;
    private Runnable resourceStateRunnable;

    static {
        // Sets Logger's static level once, when this class is loaded.
        Logger.level = 0;
    }

    /**
     * Runs before onCreate, so no views exist yet and logoImage stays null until onCreate looks it
     * up.
     */
    public LogoActivity() {
        fadeInAnimation.setAnimationListener(new FadeInListener(this));
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));

        logoImage = null;
        delayFinished = false;
        handler = new LogoHandler(this);

        resourceStateRunnable = new ResourceStateRunnable(this);
    }

    /**
     * Builds a linear alpha animation that plays once and keeps its final alpha, so a faded-out
     * logo stays invisible until the next fade-in.
     */
    private Animation createFadeAnimation(float from, float to,
            long durationMillis) {
        Animation fadeToAnimation = new AlphaAnimation(from, to);
        fadeToAnimation.setInterpolator(new LinearInterpolator());
        fadeToAnimation.setDuration(durationMillis);
        fadeToAnimation.setRepeatCount(0);
        fadeToAnimation.setFillAfter(true);
        return fadeToAnimation;
    }

    /**
     * Advances currentIndex, then shows that logo, sets its background color and fades it in. Once
     * the index is past the last logo, it leaves for CardActivity. With two logos, successive
     * calls move the index to 0, then 1, then 2, and the 2 triggers the switch.
     */
    final void showNextLogo() {
        currentIndex++;

        if (currentIndex < logoCount) {
            logoImage.setImageResource(logoImages[currentIndex]);
            ((View) logoImage.getParent())
                    .setBackgroundColor(logoBackgroundColors[currentIndex]);
            logoImage.startAnimation(fadeInAnimation);
        } else {
            goToCardActivity();
        }
    }

    /**
     * With progress info, the text is the progress plus the time remaining. Without it, the text
     * is the text for stateCode followed by an empty time, so the result ends with a space.
     */
    private void updateStatusText(int stateCode, DownloadProgressInfo pi) {
        String statusText = "";
        String timeText = "";
        if (pi != null) {
            statusText = XapkDownloader.getProgressText(this, pi);
            timeText = XapkDownloader.getTimeRemainingText(this, pi);
        } else {
            statusText = XapkDownloader.getStateText(this, stateCode);
        }

        resourceStateView.setText(String.format("%s %s", statusText, timeText));
    }

    /**
     * LogoHandler calls this after a logo's hold time. It fades out unless this is the last logo
     * and delayFinished is still false; in that case it checks again one second later. For
     * example, at index 1 of 2 it keeps re-posting until READY leads to delayFinished, then fades
     * out.
     */
    final void onLogoShown() {
        if (currentIndex != logoCount - 1 || delayFinished) {
            // fade out
            logoImage.startAnimation(fadeOutAnimation);
        } else {
            // keep the last logo until the resources are ready
            handler.sendEmptyMessageDelayed(LogoHandler.SHOW_NEXT_LOGO,
                    1000L);
        }
    }

    /**
     * Left empty, so the back key does nothing during the splash sequence.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * overridePendingTransition follows finish, so the fade-out applies to this activity's exit.
     */
    private void goToCardActivity() {
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
        startActivity(new Intent(this, CardActivity.class));
    }

    /**
     * Downloader state callback. It cancels the pending ten-second timeout because a state has
     * arrived, then shows that state's text. ResourceStateRunnable also calls it, with 16.
     */
    @Override
    public void onStateChanged(int newState) {
        if (handler != null) {
            handler.removeCallbacks(resourceStateRunnable);
        }
        updateStatusText(newState, null);

        if (newState == 5) {
            ResourceManager.resume();
        }
    }

    @Override
    public void onProgress(DownloadProgressInfo pi) {
        // When pi is non-null, the fixed code 4 is not read; the text comes from the progress
        // info.
        updateStatusText(4, pi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sensor landscape orientation is requested only on SDK versions above 8.
        if (Build.VERSION.SDK_INT > 8) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        ActivityHelper.setup(this, GameConfig.APP_KEY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);

        logoImage = (ImageView) findViewById(R.id.imgLogo);
        // The image stays empty over the first background color until the first window focus
        // starts the logo sequence.
        logoImage.setImageBitmap(null);
        ((View) logoImage.getParent())
                .setBackgroundColor(logoBackgroundColors[0]);

        resourceStateView = (TextView) findViewById(R.id.resourceState);
        resourceStateView.setText("");

        ResourceManager.reset();
        // This activity is registered as a listener before load is called, so states reported by
        // load reach onResourceState.
        ResourceManager.addListener(this);
        ResourceManager.load(this, AssetConfig.ASSET_SOURCE, 0, 0);

        Util.context = getApplicationContext();
        new StartupTask().start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityHelper.onWindowFocus(this);
        if (currentIndex < 0) {
            showNextLogo();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the download, then removes the timeout runnable, the resource listener and any
        // queued SHOW_NEXT_LOGO messages before setting handler to null.
        XapkDownloader.stopDownload(this);
        handler.removeCallbacks(resourceStateRunnable);
        ResourceManager.removeListener(this);
        handler.removeMessages(LogoHandler.SHOW_NEXT_LOGO);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects to the expansion downloader on start; onStop disconnects it.
        XapkDownloader.connect(this);
    }

    @Override
    protected void onStop() {
        XapkDownloader.disconnect(this);
        super.onStop();
    }

    @Override
    public void onResourceState(ResourceManager.State status, String info) {
        String msg = "";
        switch (status) {
        case SDCARD_UNMOUNTED:
            msg = getString(R.string.rm_SDCARD_UNMOUNTED);
            break;

        case UNZIPING:
            if (!TextUtils.isEmpty(info)) {
                // Info that is not numeric throws NumberFormatException here.
                double percentage = Double.parseDouble(info);
                msg = getString(R.string.rm_UNZIPING,
                        String.format("%d%%", (int) (percentage * 100.0)));
            }
            break;

        case UNZIP_ERROR:
            msg = getString(R.string.rm_UNZIP_ERROR);
            break;

        case READY:
            handler.postDelayed(new HideResourceTextRunnable(this), 1000L);
            break;

        case DOWNLOAD_FAILED:
            msg = getString(R.string.rm_DOWNLOAD_FAILED);
            break;

        case REQUEST_DOWNLOAD:
            XapkDownloader.init3(0, 0L);
            XapkDownloader.startDownload(this, this, XAPKService.class);
            handler.postDelayed(resourceStateRunnable, 10000L);
            break;

        default:
            break;
        }

        // This runs for every state, so READY, REQUEST_DOWNLOAD and UNZIPING without info set the
        // text to empty.
        resourceStateView.setText(msg);
    }
}
