/*
 * Wraps the store's billing service for one-time "inapp" items. startSetup must run first: it
 * binds the service and sets mService, which the query, purchase and consume calls all go through.
 * A purchase goes out through launchPurchaseFlow, which stores the request code and listener, and
 * comes back through handleActivityResult, which the host activity has to feed its results to.
 * Query and consume run on new threads and post their listener calls to mMainHandler. Each
 * purchase the store returns passes verifyPurchase before it becomes a Purchase, and dispose
 * unbinds and drops the service and any pending listener.
 */
package com.beldelin.platform.android.googleplayv3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.alipay.Rsa;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing through the store app's billing service (version 3): binds the service, lists
 * the owned items, runs the store's buy screen and uses items up. Listeners are called on the
 * main thread. With a public key, every purchase's signature is checked with it; with "" none is.
 */
public class IabHelper {
    private static final String TAG = "com.beldelin.platform.android.googleplayv3.IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Billing API version passed to every service call; setup fails unless the service answers 0
     * for it with inapp items.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String ITEM_TYPE_SUBS = "subs";

    /**
     * The application context, so binding and unbinding go through one long-lived context and no
     * Activity is held.
     */
    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so the worker threads post their listener calls here and listeners
     * run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    private boolean mSubscriptionsSupported;
    /**
     * Null until the connection arrives, and again after a disconnect or dispose.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Set together with mPurchaseListener only when a buy intent is granted; handleActivityResult
     * matches incoming request codes against it.
     */
    private int mRequestCode;
    /**
     * The pending purchase's listener; it is cleared before it is called, so each buy screen's
     * result reaches it at most once.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            BeldelinUtil.logd(TAG, message);
        }
    }

    /** Binds the store's billing service and checks that it sells items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent(IInAppBillingService.ACTION);
        // An empty list means nothing on the device answers the billing action, and the listener
        // hears of it at once, on the calling thread.
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        // Pins the intent to the first matching service's package, so the bind goes to that app
        // only.
        intent.setPackage(services.get(0).serviceInfo.packageName);
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                logDebug("Billing service connected.");
                mService = IInAppBillingService.Stub.asInterface(binder);
                // A null stub counts as unavailable (3); otherwise the service's code for inapp
                // support decides, and any code but 0 ends setup with that code.
                int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                        : mService.isBillingSupported(API_VERSION, mContext.getPackageName(),
                                ITEM_TYPE_INAPP);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    listener.onIabSetupFinished(new IabResult(response,
                            "Error checking for billing v3 support."));
                    return;
                }
                // Subscription support is recorded but does not change the setup result; the
                // listener gets success either way.
                mSubscriptionsSupported = mService.isBillingSupported(API_VERSION,
                        mContext.getPackageName(), ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        // When the bind is refused, the connection is cleared so that dispose does not unbind a
        // connection that never bound.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public boolean subscriptionsSupported() {
        return mSubscriptionsSupported;
    }

    public void dispose() {
        // A second dispose call finds the connection null and only clears the fields again.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /** Lists the owned items on a worker thread. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result;
                try {
                    // Any exception here, such as a null service before setup or after dispose, a
                    // missing list, or purchase JSON without productId or purchaseToken, ends the
                    // query with -1002.
                    Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(),
                            ITEM_TYPE_INAPP, null);
                    int response = owned.getInt(IInAppBillingService.RESPONSE_CODE);
                    ArrayList<String> data = owned.getStringArrayList(
                            IInAppBillingService.INAPP_PURCHASE_DATA_LIST);
                    ArrayList<String> signatures = owned.getStringArrayList(
                            IInAppBillingService.INAPP_DATA_SIGNATURE_LIST);
                    // Lists are read only when the code is 0, pairing data and signature by index.
                    // Purchases that fail verification are left out without failing the query, and
                    // a later entry for the same SKU replaces the earlier one.
                    for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < data.size(); i++) {
                        if (verifyPurchase(data.get(i), signatures.get(i))) {
                            inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                        }
                    }
                    result = new IabResult(response, "Inventory refresh");
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory: " + e);
                }
                // The posted Runnable can only capture a final variable, hence the copy.
                final IabResult done = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(done, inventory);
                    }
                });
            }
        }.start();
    }

    /** Starts the store's buy screen for sku; handleActivityResult takes its answer. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        // Runs on the calling thread. A non-zero code reaches the listener at once and leaves any
        // earlier pending request code and listener as they were.
        Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                ITEM_TYPE_INAPP, extraData);
        int response = buy.getInt(IInAppBillingService.RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        // Stored before the buy screen starts so the answer can be matched; a second launch before
        // the first answers replaces both.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startActivityForResult((Intent) buy.getParcelable(IInAppBillingService.BUY_INTENT),
                requestCode);
    }

    /** True when the result is the buy screen's; the purchase listener then hears of it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or any that arrive after the pending one was handled,
        // return false for the caller to handle.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                    "Null data in IAB result"), null);
            return true;
        }
        // A missing response code reads as 0.
        int response = data.getIntExtra(IInAppBillingService.RESPONSE_CODE, 0);
        String purchaseData = data.getStringExtra(IInAppBillingService.INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(IInAppBillingService.INAPP_DATA_SIGNATURE);
        // For example, RESULT_OK with code 0 and a passing signature gives success; RESULT_OK with
        // a non-zero code such as 1 passes that code on; RESULT_CANCELED gives -1005; any other
        // result code gives -1006.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            Purchase purchase = null;
            // Starts as a verification failure, so a false verifyPurchase leaves purchase null
            // with -1003; a JSON error in Purchase replaces it with -1002.
            IabResult result = new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed");
            try {
                if (verifyPurchase(purchaseData, signature)) {
                    purchase = new Purchase(purchaseData, signature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                }
            } catch (Exception e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
            listener.onIabPurchaseFinished(result, purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED,
                    "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /** Uses the purchased item up on a worker thread, so that it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread() {
            @Override
            public void run() {
                int response;
                try {
                    // Consumes by the purchase's token. Any exception, including a null service,
                    // becomes -1002, and the listener gets back the same Purchase it was given.
                    response = mService.consumePurchase(API_VERSION, mContext.getPackageName(),
                            purchase.getToken());
                } catch (Exception e) {
                    response = IABHELPER_BAD_RESPONSE;
                }
                final IabResult result = new IabResult(response, response
                        == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku "
                        : "Error consuming sku " + purchase.getSku());
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }.start();
    }

    /** True when no key was given, or the signature is the key holder's signature of data. */
    private boolean verifyPurchase(String data, String signature) {
        // Missing data or a missing signature fails even when no key is set. With a null or empty
        // key, any non-null pair passes; otherwise Rsa.doCheck with the stored Base64 key decides.
        if (data == null || signature == null) {
            return false;
        }
        return mSignatureBase64 == null || mSignatureBase64.length() == 0
                || Rsa.doCheck(data, signature, mSignatureBase64);
    }
}
