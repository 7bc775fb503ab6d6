/*
 * Starts one credits billing request for an activity and turns each billing outcome into a single
 * call to Beldelin.purchaseClose with a message describing it. The constructor stores every input.
 * The task's background step only posts the request to the activity's UI thread and returns at
 * once. So the billing dialog runs on the main thread, the pre, progress and post hooks do
 * nothing, and the result comes only through the billing listener.
 */
package com.beldelin.platform.android.gamecenter.zme;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.android.zing.ZME_ZC_BillingListener;
import com.android.zing.dialog.ZME_DialogError;
import com.android.zingcredits.ZC_ZCredits;
import com.beldelin.platform.android.Beldelin;

class RequestBilling extends AsyncTask<String, Void, String> {
    Activity mActivity = null;
    ZC_ZCredits mAsyncZingCredits = null;
    String mencodeData = "";
    String mappIdOfZingCredits = "";
    String mState = "";

    public RequestBilling(Activity activity, ZC_ZCredits asyncZingCredits,
            String appIdOfZingCredits, String encodeData, String state) {
        super();
        mActivity = activity;
        mAsyncZingCredits = asyncZingCredits;
        mappIdOfZingCredits = appIdOfZingCredits;
        mencodeData = encodeData;
        mState = state;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        // requestBill is given the activity and shows its dialog from it, so it is posted to the
        // UI thread instead of being called on the worker thread; the worker does not wait for the
        // billing outcome.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mAsyncZingCredits.requestBill(mActivity, mappIdOfZingCredits,
                        mencodeData, mState, new ZME_ZC_BillingListener() {

                            @Override
                            public void onError(ZME_DialogError e) {
                                // Every listener branch ends the purchase through
                                // Beldelin.purchaseClose, and only the text differs; for example,
                                // completion with bill number 77 passes "Payment success with
                                // billNo=77".
                                Beldelin.purchaseClose(e.getMessage());
                                Log.d("123", "onError=" + e.getMessage());
                            }

                            @Override
                            public void onZingCreditsCancel(String msg) {
                                Beldelin.purchaseClose("User cancel payment");
                            }

                            @Override
                            public void onZingCreditsComplete(String billNo, String timeSigned) {
                                Beldelin.purchaseClose("Payment success with billNo=" + billNo);
                            }

                            @Override
                            public void onZingCreditsError(String requestId, String message) {
                                String msg = "Error exception : " + message;
                                Beldelin.purchaseClose(msg);
                                Log.d("123", "onError=" + msg);
                            }

                            @Override
                            public void onZingCreditsNoEnoughMoney(String transId) {
                                Beldelin.purchaseClose("User don't have enough money");
                            }
                        }
                );

            }
        });

        // The task result is always null because the outcome is delivered by the listener above,
        // not through onPostExecute.
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(String result) {
    }
}
