/*
 * Connects the NdCommplatform SDK to the BeldelinProxyStub contract. init reads the app id, app
 * key and debug flag from the proxy's metadata, starts the SDK, and shows a floating toolbar once
 * the SDK reports init complete. Login runs the SDK login, then sends the app id, session id and
 * login uin as JSON to Beldelin.thirdPartyLogin. Purchase first fetches an order id through
 * Beldelin.getOrder, then submits the payment through ndUniPayAsyn on the UI thread. beldelinProxy
 * is set only in init, so init must run before reLogin or any session-invalid callback;
 * isAppForeground links onStop to onResume.
 */
package com.beldelin.platform.android.gamecenter.nd91;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4nd91 implements BeldelinProxyStub {
    private static final String TAG = "KunlunProxyStubImpl4nd91";
    /**
     * Assigned only in init; reLogin and the session-invalid listener read it without a null
     * check.
     */
    protected BeldelinProxy beldelinProxy;

    /**
     * Kept as a field so onDestroy can call destroy on the same listener that was passed to
     * ndInit.
     */
    public OnInitCompleteListener onInitCompleteListener;
    /**
     * Stays null until the SDK's init-complete callback runs, which is why onDestroy checks it.
     */
    public NdToolBar ndToolBar;
    /**
     * Starts true. onStop clears it when the process has left the foreground, and onResume uses it
     * to call ndPause only once per return from background.
     */
    public boolean isAppForeground = true;

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd(TAG, "login");
        NdCommplatform.getInstance().ndLogin(activity, new NdMiscCallbackListener.OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code) {
                // Maps SDK result codes to listener codes: 0 goes on to the server login, -12
                // becomes -102 (cancelled), -102 becomes -101, and any other code becomes -103.
                switch (code) {  
                case 0: {
                    // Each entry already holds the inner quote-colon-quote between key and value,
                    // for example appid":"123, and leaves the outer quoting to
                    // BeldelinUtil.listToJson.
                    List<String> params = new ArrayList<String>();
                    params.add("appid\":\"" + NdCommplatform.getInstance().getAppId());
                    params.add("token\":\"" + NdCommplatform.getInstance().getSessionId());
                    params.add("uid\":\"" + NdCommplatform.getInstance().getLoginUin());
                    String str = BeldelinUtil.listToJson(params);

                    // The server's code, message and entity are passed to the caller unchanged, so
                    // on success the caller never sees the SDK's code.
                    Beldelin.thirdPartyLogin(activity, str, "91", Beldelin.DEBUG_MODE , new Beldelin.RegistListener() {

                        @Override
                        public void onComplete(int code, String msg, BeldelinEntity entity) {
                            listener.onComplete(code, msg, entity);
                        }

                    });
                    break;
                }
                case -12: {
                	listener.onComplete(-102, "取消登录", null);
                    break;
                }
                case -102: {
                	listener.onComplete(-101, "登录失败", null);
                    break;
                }
                default:
                	listener.onComplete(-103, "登录失败", null);
                    break;
                }
            }
        });
    }

    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd(TAG, "exit");
        // The caller's callback runs only when the SDK reports that its exit flow is complete.
        NdCommplatform.getInstance().ndExit(new NdPageCallbackListener.OnExitCompleteListener(activity){
            @Override
            public void onComplete(){
                callback.onComplete();
            }
        });
    }


    @Override
    public void init(final Activity activity, final Beldelin.initCallback callback) {
    	this.beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");

        // If the key is missing the flag defaults to false, and ndSetDebugMode is not called.
        if (this.beldelinProxy.getMetaData().getBoolean("Beldelin.nd91.isDebug", false)) {
            NdCommplatform.getInstance().ndSetDebugMode(0);
        }

        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(this.beldelinProxy.getMetaData().getInt("Beldelin.nd91.appId"));
        appInfo.setAppKey(this.beldelinProxy.getMetaData().getString("Beldelin.nd91.appKey"));

        // The errorCode is not checked: the toolbar is created and the callback gets 0 whatever
        // the SDK reports.
        this.onInitCompleteListener = new OnInitCompleteListener() {
            @Override
            protected void onComplete(int errorCode) {
                // 创建悬浮Toolbar, 其中参数表示Toolbar固定所在位置, 注册当前Activity
                ndToolBar = NdToolBar.create(activity, 3);
                ndToolBar.show(); // 显示悬浮Toolbar
                callback.onComplete(0, "finish");
            }
        };

        // 初始化应用, 第一个参数请使用当前Activity
        NdCommplatform.getInstance().ndInit(activity, appInfo, onInitCompleteListener);
        // Passes the activity's requested orientation so the SDK's pages use the same orientation
        // as the game.
        NdCommplatform.getInstance().ndSetScreenOrientation(activity.getRequestedOrientation());

        // Registered after ndInit. When the SDK session expires, the logout listener is told
        // "SessionInvalid", but only if one is set.
        NdCommplatform.getInstance().setOnSessionInvalidListener(new NdMiscCallbackListener.OnSessionInvalidListener() {

            @Override
            public void onSessionInvalid() {
                BeldelinUtil.logd(TAG, "onSessionInvalid");
                if (beldelinProxy.logoutListener != null){
                	beldelinProxy.logoutListener.onLogout("SessionInvalid");
                }
            }
        });
    }

    /**
     * Returns true only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND; a null process list gives false.
     */
    public boolean isAppOnForeground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null){
        	return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only logged; nothing is forwarded to the SDK.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);
    }


    @Override
    public void onCreate(Activity activity) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        // Releases the init listener, then the toolbar, then the SDK instance. Either field may
        // still be null if init never completed.
        if (onInitCompleteListener != null)
            onInitCompleteListener.destroy();

        if (ndToolBar != null)
            ndToolBar.recycle();

        NdCommplatform.getInstance().destory();
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        // Example: the user presses Home, so onStop finds the process in the background and sets
        // the flag to false. The next onResume calls ndPause with an empty listener and sets the
        // flag back to true, so later resumes skip the call.
        if (!this.isAppForeground) {
            NdCommplatform.getInstance().ndPause(new NdPageCallbackListener.OnPauseCompleteListener(activity){
                @Override
                public void onComplete(){}
            });
            this.isAppForeground = true;
        }
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
        // Switching between the app's own activities also calls onStop, but the process is still
        // in the foreground, so the flag stays true.
        if (!isAppOnForeground(activity)){
            this.isAppForeground = false;
        }
    }

    @Override
    public void purchase(final Activity activity, final String itemName,
            final int price, int count, String orderId, final Beldelin.PurchaseDialogListener listener) {
    	BeldelinUtil.logd(TAG,"purchase:" + itemName + "," + price + "," + count + "," + orderId);
    	// Records the partner's order id before the order request is sent.
    	Beldelin.setPartenersOrderId(orderId);


    	Beldelin.getOrder("91",new Beldelin.GetOrderListener() {

    	    @Override
    	    public void onComplete(int responseCode, String msg, BeldelinDataEntity ent) {
                // On success the order_id field is read from the response data; if the JSON cannot
                // be parsed, the caller gets -1 with a toast.
                if (responseCode == 0){
                    String jsonResult = ent.getData();
                    try {
                        final String orderSerial = BeldelinUtil.parseJson(jsonResult).getString("order_id");
                        // The payment call is posted to the activity's UI thread instead of
                        // running inside the getOrder callback.
                        activity.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
								// The price is cast before dividing, so hundredths become units
								// without integer truncation: 650 gives 6.5, not 6.
								double priceD = (double)price/100;
								payAsyn(activity, itemName, priceD, orderSerial, listener);
                            }
                        });
                    } catch (JSONException e) {
                    	BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        listener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                }else{
                	BeldelinToastUtil.showMessage(activity, msg);
                	listener.onComplete(responseCode, msg);
                }
    	    }
    	});
    }

    /**
     * The count is always set to 1 and the original price equals the price; the count passed to
     * purchase is not used here.
     */
    final void payAsyn(final Activity activity, final String itemName, final double price,
    		String serial ,final Beldelin.PurchaseDialogListener listener){
    	// 必须参数请确保输入合法有效
        NdBuyInfo payInfo = new NdBuyInfo();
        // 充值流水号
        payInfo.setSerial(serial);
        // 商品ID
        payInfo.setProductId(Beldelin.PRODUCT_ID);
        // 商品名称
        payInfo.setProductName(itemName);
        // 商品价格
        payInfo.setProductPrice(price);
        // 原始价格
        payInfo.setProductOrginalPrice(price);
        // 商品数量
        payInfo.setCount(1);
        // CP扩展信息(区服、ID等)
        payInfo.setPayDescription(Beldelin.SERVER_ID);
        // A nonzero return means the request was not submitted, and this is reported at once. The
        // result of a submitted payment arrives later in finishPayProcess.
        int response = NdCommplatform.getInstance().ndUniPayAsyn(payInfo, activity,
                new NdMiscCallbackListener.OnPayProcessListener() {

                    @Override
                    public void finishPayProcess(int code) {
                        // Only 0 counts as success; any other SDK code is passed to the listener
                        // unchanged, with a failure toast.
                        switch (code) {
                        case 0: {
                        	BeldelinToastUtil.showMessage(activity, "购买成功");
                        	listener.onComplete(0, "91 onPaymentCompleted");
                            break;
                        }
                        default: {
                        	BeldelinToastUtil.showMessage(activity, "购买失败");
                        	listener.onComplete(code, "购买失败");
                            break;
                        }
                        }
                    }
                });
        
        if (response != 0) {
            // 您输入参数有错，无法提交购买请求
        	BeldelinToastUtil.showMessage(activity, "您输入参数有错，无法提交购买请求");
        	listener.onComplete(-1, "您输入参数有错，无法提交购买请求");
        }
    }

    @Override
    public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
        // Logs out of the SDK with argument 1, tells the logout listener "success", then starts a
        // new login that reports to the same listener.
        BeldelinUtil.logd(TAG, "logout");
        NdCommplatform.getInstance().ndLogout(1, activity);
        if (beldelinProxy.logoutListener != null){
        	beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, listener);
    }

}
