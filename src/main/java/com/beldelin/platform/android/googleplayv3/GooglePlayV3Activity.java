/*
 * Runs one Google Play in-app purchase for the SKU and order id passed in its launch intent.
 * onCreate sets orientation and layout, then starts helper setup. A successful setup queries
 * inventory, which either consumes an owned purchase of the SKU or launches a purchase flow. The
 * flow's result comes back through onActivityResult to the helper and the purchase listener, which
 * consumes the item. The consume listener reports it to Beldelin.googlePlayPurchasePlatForm and
 * caches it if that call fails. Every failure path ends in complain, whose OK button finishes the
 * activity and calls Beldelin.purchaseClose.
 */
package com.beldelin.platform.android.googleplayv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.List;

public class GooglePlayV3Activity extends Activity {
    static final String TAG =
            "com.beldelin.platform.android.googleplayv3.GooglePlayV3Activity";
    // The helper object
    IabHelper mHelper;
    /**
     * Set to this activity in onCreate before setup starts, because the listeners and dialogs
     * below use it.
     */
    Activity context;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    /**
     * Both are read from the "sku" and "orderId" extras; orderId is sent as the developer payload
     * of a new purchase.
     */
    String SKU;
    String orderId;

    /**
     * The progress dialog currently shown, or null when none is shown.
     */
    private ProgressDialog waiting = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The helper takes the purchase-flow result it started; without this forwarding, the
        // purchase listener would never be called. Other results go to the default handling.
        if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
            BeldelinUtil.logd(TAG, "onActivityResult handled by IABUtil.");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A negative value means the manifest fixed no orientation, so the "isLandscape" extra
        // decides, with portrait as the default.
        if (getRequestedOrientation() < 0) {
            super.setRequestedOrientation(
                    getIntent().getBooleanExtra("isLandscape", false) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // make the window transparent & set the content view
        final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(getIntent(),
                PackageManager.GET_INTENT_FILTERS);
        // A dialog-themed activity gets a transparent window with only a spinner; any other theme
        // gets a titled, full-screen white layout.
        if (activities.size() > 0 && activities.get(0).activityInfo.theme == android.R.style.Theme_Dialog) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(new ProgressBar(this));
        } else {
            this.setTitle("Google play Purchase");
            RelativeLayout relativeLayout = new RelativeLayout(this);
            relativeLayout.setBackgroundColor(Color.WHITE);
            setContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));   
        }


        context = this;

        Intent intent = getIntent();
        SKU = intent.getStringExtra("sku");
        orderId = intent.getStringExtra("orderId");

        BeldelinUtil.logd(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, "");
        mHelper.enableDebugLogging(Beldelin.DEBUG_MODE);

        BeldelinUtil.logd(TAG, "Starting setup.");
        // Setup finishes asynchronously; a failure ends in complain, and only a success moves on
        // to the inventory query.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                BeldelinUtil.logd(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                BeldelinUtil.logd(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any wait dialog left open, then disposes the helper, ignoring any exception so
        // that destruction completes.
        setWaitScreen(false);
        BeldelinUtil.logd(TAG, "Destroying helper.");
        try {
            if (mHelper != null) mHelper.dispose();

            mHelper = null;
        } catch (Exception e) {
        }
    }

    /**
     * Passing true shows a new dialog and keeps its reference. Passing false dismisses the kept
     * one and clears it, and does nothing when none is kept.
     */
    void setWaitScreen(boolean set) {
        if (set) {
            waiting = ProgressDialog.show(context, "", "please wait...");
        } else {
            try {
                if (waiting != null) {
                    waiting.dismiss();
                    waiting = null;
                }
            } catch (Exception e) {
            }
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
                public void
                        onQueryInventoryFinished(IabResult result ,Inventory inventory) {
                    BeldelinUtil.logd(TAG, "Query inventory finished.");

                    // Is it a failure?
                    if (result.isFailure()) {
                        complain("Failed to query inventory: " + result);
                        return;
                    }

                    BeldelinUtil.logd(TAG, "Query inventory was successful.");

                    /*
                     * An already owned purchase of this SKU is consumed first;
                     * otherwise a new purchase flow is started.
                     */

                    Purchase purchase = inventory.getPurchase(SKU);
                    // The owned purchase goes straight to the consume listener, which reports it
                    // to the platform as it would a new one.
                    if (purchase != null && verifyDeveloperPayload(purchase)) {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } else {
                        setWaitScreen(true);
                        // The wait screen stays up through the purchase flow until a later failure
                        // or the platform's reply hides it, and orderId travels as the payload.
                        mHelper.launchPurchaseFlow(context, SKU, RC_REQUEST, mPurchaseFinishedListener, orderId);
                    }
                }

            };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    BeldelinUtil.logd(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

                    // Each failure branch hides the wait screen as well as showing the alert.
                    if (result.isFailure()) {
                        complain("Error purchasing: " + result);
                        setWaitScreen(false);
                        return;
                    }
                    if (!verifyDeveloperPayload(purchase)) {
                        complain("Error purchasing. Authenticity verification failed.");
                        setWaitScreen(false);
                        return;
                    }

                    BeldelinUtil.logd(TAG, "Purchase successful.");

                    // Only a purchase of the requested SKU is consumed.
                    if (purchase.getSku().equals(SKU)) {

                        // consume the purchased item
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    }
                }
            };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    BeldelinUtil.logd(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                    if (result.isSuccess()) {
                        // successfully consumed, so report the purchase to the platform
                        BeldelinUtil.logd(TAG, "Consumption successful. Provisioning.");

                        final String originalJson = purchase.getOriginalJson();
                        final String signature = purchase.getSignature();
                        // The goods id joins SKU and payload with three underscores; SKU "gem_100"
                        // with payload "A17" gives "gem_100___A17".
                        final String goodsId =
                                purchase.getSku() + "___" + purchase.getDeveloperPayload();
                        final String partnerOrderId = Beldelin.PAY_PARTENERS_ORDER_ID + "";

                        Beldelin.googlePlayPurchasePlatForm(originalJson, signature, goodsId,
                                partnerOrderId, new Beldelin.PurchaseListener() {
                                    public void onComplete(int errorCode, String error) {
                                        // Error code 0 means the platform accepted the purchase;
                                        // any other code saves the receipt data through
                                        // doSaveUnFinishedGooglePlayPurchase.
                                        if (errorCode == 0) {
                                            BeldelinUtil.logd(TAG, "Beldelin Google Play Pay Success.");
                                        } else {
                                            // cache it for later checking.
                                            Beldelin.doSaveUnFinishedGooglePlayPurchase(
                                                    originalJson, signature, goodsId,
                                                    partnerOrderId);

                                            BeldelinUtil.logd(TAG, "Beldelin Google Play Pay error:"
                                                    + error);
                                        }
                                        // Whatever the platform replies, the purchase is closed,
                                        // the wait screen is hidden and an alert shows the
                                        // outcome, and its OK button then finishes the activity.
                                        Beldelin.purchaseClose("Google Play onPurchaseStateChange onComplete");
                                        setWaitScreen(false);
                                        complain(errorCode == 0 ? "Pay Success" : "Pay error: " + error);
                                    }
                                });
                    } else {
                        complain("Error while consuming: " + result);
                        setWaitScreen(false);
                    }

                    // This is logged as soon as the platform call is started, before its reply
                    // arrives.
                    BeldelinUtil.logd(TAG, "End consumption flow.");
                }
            };

    boolean verifyDeveloperPayload(Purchase p) {
        BeldelinUtil.logd(TAG, "verifyDeveloperPayload:" + p.getDeveloperPayload());
        return true;
    }

    /**
     * The alert's OK button finishes the activity unless it is already finishing, then passes the
     * same message to Beldelin.purchaseClose; an exception from finish is ignored so the close
     * still happens.
     */
    void complain(final String message) {
        BeldelinUtil.logd(TAG, "complain:" + message);
        alert(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (context != null && !context.isFinishing()) {
                        context.finish();
                    }
                } catch (Exception e) {
                }
                Beldelin.purchaseClose(message);
            }
        });
    }

    /**
     * Posting to the UI thread lets this be called from any thread. The dialog cannot be
     * cancelled, so it closes only through OK, and that always runs the given listener.
     */
    void alert(final String message, final DialogInterface.OnClickListener listener) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder bld = new AlertDialog.Builder(context);
                bld.setMessage(message);
                bld.setNeutralButton("OK", listener);
                bld.setCancelable(false);
                bld.create().show();
            }
        });
    }
}
