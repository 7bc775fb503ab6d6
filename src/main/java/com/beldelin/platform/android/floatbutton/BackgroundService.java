/*
 * Keeps a floating button and its popup menu on screen only while one of the host app's own
 * activities is in front. onCreate builds both views and a background looper. Each start request
 * is queued on that looper, whose handler runs doWork: a loop that reads the top task every 200 ms
 * and shows or hides the button. Once a logged-in user's button is shown, doGetMsg starts a second
 * thread that polls a message URL and hands changed responses to mHandler, which swaps the button
 * image and refills the popup items. The button and popup sit in static fields shared by these
 * threads and by the click listener.
 */
package com.beldelin.platform.android.floatbutton;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.floatbutton.common.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundService extends Service {
    /**
     * Guards the polling thread. doGetMsg starts a thread only while this is false, and clearing
     * it in onDestroy ends that loop after its current sleep.
     */
    volatile boolean isRunning = false;

    private final String TAG = "com.beldelin.platform.android.floatbutton.BackgroundService";
    /**
     * Written only by the polling thread. lastRetString holds the previous response so that an
     * unchanged reply is not sent to mHandler again.
     */
    String retString, lastRetString;

    /**
     * Built without a Looper argument, so it binds to the thread that creates the service, the
     * main thread, and its callbacks run there. That is why doWork posts its popup calls here.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 0: {
                    if (msg.obj == null || msg.obj.equals("")) {
                        break;
                    }

                    JSONObject jsonObject = BeldelinUtil.parseJson((String) msg.obj);
                    // A missing or nonzero retcode selects the message image, and retcode 0
                    // restores the default one.
                    if (jsonObject.has("retcode") == false || jsonObject.getInt("retcode") != 0) {
                        floatBtn.setDefaultImage(Utility.getBitmapFromAssets(getApplicationContext(),
                                "/floatButtonMessage.png"));
                    } else {
                        floatBtn.setDefaultImage(Utility.getBitmapFromAssets(getApplicationContext(),
                                "/floatButtonDefault.png"));
                    }
                    floatBtn.flushImage();

                    if (jsonObject.has("items")) {
                        String items = jsonObject.getString("items");

                        // An empty items string leaves the popup's current list in place.
                        if (items == null || items.equals("") || popWindow == null) {
                            break;
                        }
                        popWindow.setData(getItemsData(items));
                    }
                }
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        }
    };

    /**
     * Static, so one button and one popup are shared by every thread here, and each call to
     * showFloatButton replaces them.
     */
    public static FloatButtonView floatBtn;
    public static PopWindow popWindow = null;

    /**
     * Runs queued start requests on the HandlerThread made in onCreate. stopSelf is reached only
     * after onHandleIntent returns, which happens when doWork's loop ends or its permission check
     * fails.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Notification ntf = new Notification();
            ntf.setLatestEventInfo(BackgroundService.this, "", "", null);
            onHandleIntent((Intent) msg.obj);
            stopSelf(msg.arg1);
        }
    }

    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private String mName;

    /**
     * Starts a polling thread only if none is marked running, so repeated calls from doWork and
     * showFloatButton do not stack threads.
     */
    private void doGetMsg() {

        if (!isRunning) {
            isRunning = true;
            new Thread(new Runnable() {
                public void run() {
                    // Poll for new messages and notify the UI handler only when the response changes
                    while (isRunning) {
                        try {
                            String url = Configs.GetNewMsgUrl + Utility.getScreenParams(getApplicationContext())
                                    + Utility.getDeviceAndUserInfo(getApplicationContext());
                            // If this returns null, the equals call below throws, the catch logs
                            // it, and the loop still sleeps and retries.
                            retString = BeldelinUtil.openUrl(url, "GET", null, "");
                            if (!retString.equals(lastRetString)) {
                                mHandler.obtainMessage(0, retString).sendToTarget();
                            }
                            // On the first pass lastRetString is null, so the first response
                            // always differs and is sent to mHandler.
                            lastRetString = retString + "";
                        } catch (Exception e) {
                            BeldelinUtil.logd(TAG, e.getMessage());
                        }
                        try {
                            Thread.sleep(Configs.GetNewMsgTime);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                    return;
                }
            }).start();
        }
    }

    /**
     * The name only labels the HandlerThread, giving IntentService[BackgroundService].
     */
    public BackgroundService() {
        this(BackgroundService.class.getSimpleName());
    }

    public BackgroundService(String name) {
        super();
        mName = name;
    }

    protected void onHandleIntent(Intent intent) {
        mWorker.run();
    }
    
    private Runnable mWorker = new Runnable() {
        public void run() {
            // Raises the handler thread to foreground priority before it enters the long-running
            // watch loop.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            doWork();
        }
    };
    
    private volatile boolean isWorking = false;
    public static String lastOpenPkg = "";
    public static String lastTopActivity = "";

    /**
     * Blocks its thread in a loop until onDestroy clears isWorking. The synchronized block makes a
     * second caller wait rather than run a parallel loop. Each pass reads the top task, compares
     * it with lastOpenPkg and lastTopActivity from the previous pass, and stores the new values at
     * the end.
     */
    final void doWork() {
        if (!BeldelinUtil.hasPermiss(getApplicationContext(), "android.permission.GET_TASKS")) {
            Log.e(TAG, "Please add uses-permission:android.permission.GET_TASKS");
            return;
        }
        if (!isWorking) {
            isWorking = true;
        }
        synchronized (this) {
            do {
                try {
                    boolean isLogined = (Beldelin.BELDELIN_USER_ENTITY != null && !TextUtils.isEmpty(Beldelin.BELDELIN_USER_ENTITY
                            .getUserId()));
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

                    // Only the single top task is read. An empty list throws at get(0), and the
                    // catch skips that pass.
                    List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                    String openPackageName = runningTaskInfos.get(0).topActivity.getPackageName();
                    String topActivity = runningTaskInfos.get(0).topActivity.getClassName();

                    // The button belongs on this app's own screens, except WebviewActivity, where
                    // it is hidden.
                    if (getApplication().getPackageName().equals(openPackageName)
                            && !topActivity.equals(WebviewActivity.class.getName())) {
                        // The && binds before the ||, so the empty check guards only the package
                        // test. The alert shows when returning from another package, except on the
                        // first pass when lastOpenPkg is still empty, or when leaving
                        // WebviewActivity.
                        if (!lastOpenPkg.equals(openPackageName) && !lastOpenPkg.equals("")
                                || lastTopActivity.equals(WebviewActivity.class.getName())) {
                            floatBtn.showAlertMsg();
                            BeldelinUtil.logd(TAG, "showAlertMsg");
                        }

                        // The show-status check stops show and doGetMsg from being called again on
                        // every 200 ms pass.
                        if (floatBtn != null && !floatBtn.getFloatButtonIsShowStatus() && isLogined) {
                            doGetMsg();
                            floatBtn.show();
                            BeldelinUtil.logd(TAG, "floatButton show|" + openPackageName + "|" + topActivity + "|"
                                    + lastTopActivity);
                        }
                    } else {
                        if (popWindow != null) {
                            // The popup's window belongs to the main thread.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    popWindow.disMissPopWindow();
                                    popWindow.setDisMiss(true);
                                }
                            });
                        }
                        if (floatBtn != null && floatBtn.getFloatButtonIsShowStatus()) {
                            floatBtn.hide();
                        }
                    }
                    // Hides the alert on the pass where focus moves from this app to another
                    // package.
                    if (lastOpenPkg.equals(getApplication().getPackageName())
                            && !openPackageName.equals(getApplication().getPackageName())) {
                        floatBtn.hideAlertMsg();
                    }
                    lastOpenPkg = openPackageName;
                    lastTopActivity = topActivity;
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage());
                }
            } while (isWorking);

        }
    }

    @Override
    public void onCreate() {
        BeldelinUtil.logd(TAG, "onCreate");
        super.onCreate();
        // ServiceHandler runs on this thread's looper, so doWork's endless loop blocks this thread
        // and not the main thread.
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        showFloatButton();
    }

    @Override
    public void onDestroy() {
        BeldelinUtil.logd(TAG, "onDestroy");
        super.onDestroy();
        try {
            floatBtn.hide();
            // Quitting the looper does not stop a running doWork. Clearing isWorking does, after
            // at most one more 200 ms pass.
            mServiceLooper.quit();
            isRunning = false;
            isWorking = false;
            floatBtn.hideAlertMsg();
            popWindow.disMissPopWindow();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void showPopWindow() {
        popWindow.stepColor(Color.parseColor("#18a4d8"), Color.parseColor("#18a4d8"), Color.parseColor("#106998"));
        // Opens the popup anchored at the button's current window position.
        popWindow.showPopWindow(getApplicationContext(), floatBtn, floatBtn.getWmParams().x, floatBtn.getWmParams().y);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Drops a start request still waiting in the queue so that only the newest intent is
        // handled. A request already inside doWork is not affected.
        if (mServiceHandler.hasMessages(0)) {
            mServiceHandler.removeMessages(0);
        }
        Message msg = mServiceHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        BeldelinUtil.logd(TAG, "onStart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_REDELIVER_INTENT asks the system to restart the service with the last intent if
        // the process is killed.
        return START_REDELIVER_INTENT;
    }

    public void showFloatButton() {
        // Creates both views anew. The popup starts with Configs.defaultTabs until the server
        // sends items.
        popWindow = new PopWindow(getApplicationContext());
        popWindow.setData(getItemsData(Configs.defaultTabs));
        popWindow.setDefaultLoadImage(Utility.getBitmapFromAssets(getApplicationContext(), "/forum.png"));

        floatBtn = new FloatButtonView(getApplicationContext());
        floatBtn.setDefaultImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonDefault.png"));
        floatBtn.setPressedLeftImage(Utility.getBitmapFromAssets(getApplicationContext(),
                "/floatButtonPressedLeft.png"));
        floatBtn.setPressedRightImage(Utility.getBitmapFromAssets(getApplicationContext(),
                "/floatButtonPressedRight.png"));
        floatBtn.setScrolledImage(Utility.getBitmapFromAssets(getApplicationContext(), "/floatButtonScrolled.png"));

        floatBtn.setOnUserEventListener(new FloatButtonView.OnUserEventListener() {
            public void onClick() {
                // A tap toggles the popup: status 1 marks it open and 0 marks it closed.
                if (popWindow.wmIsDisMiss()) {
                    floatBtn.setFloatButtonStatus(1);
                    showPopWindow();
                } else {
                    popWindow.disMissPopWindow();
                    floatBtn.setFloatButtonStatus(0);
                }
            }

            public void onMove(int x, int y) {
                // Dragging the button closes an open popup.
                if (!popWindow.wmIsDisMiss()) {
                    popWindow.disMissPopWindow();
                }
            }

            public void onAlignScreen(int position, int moveType, int wmX, int wmY) {
            }
        });

        // With no logged-in user the button stays hidden and no polling starts. doWork shows it
        // later, once a user id appears.
        if (Beldelin.BELDELIN_USER_ENTITY == null || TextUtils.isEmpty(Beldelin.BELDELIN_USER_ENTITY.getUserId())) {
            floatBtn.hide();
        } else {
            doGetMsg();
            floatBtn.show();
        }
    }

    /**
     * Parses a JSON array and keeps only objects that have name, imgUrl and locationUrl, so
     * [{name,imgUrl,locationUrl},{name}] yields one entity. Malformed JSON ends parsing early and
     * the items read so far are returned, so the result is never null.
     */
    public List getItemsData(String strItems) {
        List<FloatViewItemsEntity> items = new ArrayList<FloatViewItemsEntity>();
        try {
            JSONArray jsonArray = new JSONArray(strItems);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("name") && jsonObject.has("imgUrl") && jsonObject.has("locationUrl")) {
                    FloatViewItemsEntity popWindowItems = new FloatViewItemsEntity();
                    popWindowItems.setName(jsonObject.getString("name"));
                    popWindowItems.setImgUrl(jsonObject.getString("imgUrl"));
                    popWindowItems.setLocationUrl(jsonObject.getString("locationUrl"));
                    items.add(popWindowItems);
                }
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
        return items;
    }
}
