/*
 * Stand-in for the Appota SDK (com.appota.asdk.core), only the members that the wrapper calls.
 * Its login screen signs in the device's user of the game's package (name and tokens derived from
 * them) and returns a request token to the activity given at init (request 106); its payment
 * screens answer unpaid (cancelled) unless a test sets them to pay, and return the transaction id:
 * in-app purchases to request 100 (bank 104), top-ups to 101 (bank 105). SMS payments offer the
 * SDK's SMS options in a list and pick the first when paying.
 */
package com.appota.asdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.TransactionStatusHandler;
import com.appota.asdk.model.AppotaAccessToken;
import com.appota.asdk.model.SMSOption;
import com.appota.asdk.model.SMSPayment;
import com.appota.asdk.model.TransactionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppotaSDK {
    static final int IN_APP = 100, TOPUP = 101, IN_APP_BANK = 104, TOPUP_BANK = 105, LOGIN = 106;
    /** The SDK's top-up amounts, the first of which a paying screen takes. */
    static final int[] AMOUNTS = {10000, 20000, 50000};

    private static final AppotaSDK instance = new AppotaSDK();
    static int loginAnswer = Activity.RESULT_OK;
    static boolean paying;
    /**
     * Tokens and transactions that the SDK gave: a token's user, a transaction's amount (Appota's
     * server stand-in checks the transactions).
     */
    static final Map<String, String> users = new HashMap<String, String>();
    public static final Map<String, String> transactions = new HashMap<String, String>();

    static final Handler main = new Handler(Looper.getMainLooper());
    private Activity activity;

    public static AppotaSDK getInstance() {
        return instance;
    }

    /** For tests: how the login screen ends (Activity.RESULT_OK signs in, else cancelled). */
    public static void setLoginAnswer(int resultCode) {
        loginAnswer = resultCode;
    }

    /** For tests: whether payments pay. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    public AppotaSDK init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void getTopupRequestToken(String callbackUri, List<String> scope, String language) {
        screen(activity, LOGIN, "");
    }

    public void getTopupAccessToken(final String requestToken, String language,
            final GetAccessTokenHandler handler) {
        final String user = requestToken == null ? null : users.remove(requestToken);
        main.post(new Runnable() {
            public void run() {
                if (user == null) {
                    handler.onGetAccessTokenError(401);
                } else {
                    handler.onGetAccessTokenSuccess(AppotaFactory.issue(user));
                }
            }
        });
    }

    public void checkTopupTransaction(String accessToken, String topupId, boolean sandbox,
            final TransactionStatusHandler handler) {
        final String amount = users.containsKey(accessToken) ? transactions.get(topupId) : null;
        main.post(new Runnable() {
            public void run() {
                if (amount == null) {
                    handler.onTransactionError(404);
                } else {
                    handler.onTransactionSuccess(new TransactionResult(amount));
                }
            }
        });
    }

    public void cardInApp(Context context, String token, String itemId, String platform,
            String data) {
        screen(context, IN_APP, token);
    }

    public void paypalInApp(Context context, String token, String itemId, String platform,
            String data) {
        screen(context, IN_APP, token);
    }

    public void bankInApp(Context context, String token, String platform, String data,
            String itemId) {
        screen(context, IN_APP_BANK, token);
    }

    public void cardTopup(Context context, String token, String topupId) {
        screen(context, TOPUP, token);
    }

    public void paypalTopup(Context context, String token, String topupId) {
        screen(context, TOPUP, token);
    }

    public void bankTopup(Context context, String token, String topupId) {
        screen(context, TOPUP_BANK, token);
    }

    public void smsInApp(Context context, String token, String itemId, String platform,
            String data, boolean sandbox, final SMSClickListener listener) {
        List<SMSOption> options = smsOptions(transaction(AMOUNTS[0]));
        final SMSPayment payment = new SMSPayment(options);
        smsScreen(context, options, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> list, android.view.View view, int position,
                    long id) {
                listener.onSMSClick(payment, position);
            }
        });
    }

    public void smsTopup(Context context, String token, boolean sandbox,
            AdapterView.OnItemClickListener listener) {
        smsScreen(context, smsOptions(null), listener);
    }

    /** The SDK's screen for request, answered by AppotaScreenActivity. */
    private static void screen(Context context, int request, String token) {
        ((Activity) context).startActivityForResult(new Intent(context, AppotaScreenActivity.class)
                .putExtra("request", request).putExtra("token", token), request);
    }

    /** A transaction of amount, paid by SMS or on a payment screen. */
    static String transaction(int amount) {
        String id = "ap-" + UUID.randomUUID().toString().substring(0, 8);
        transactions.put(id, String.valueOf(amount));
        return id;
    }

    /** The SMS options: of one transaction, or each of its own amount when that is null. */
    private static List<SMSOption> smsOptions(String transaction) {
        List<SMSOption> options = new ArrayList<SMSOption>();
        for (int amount : AMOUNTS) {
            String id = transaction == null ? transaction(amount) : transaction;
            options.add(new SMSOption("8" + amount / 10000 + "77", "APPOTA " + id, id));
        }
        return options;
    }

    /** The SMS options as a list; a paying user picks the first, else leaves the list. */
    private static void smsScreen(Context context, List<SMSOption> options,
            AdapterView.OnItemClickListener listener) {
        final ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<SMSOption>(context,
                android.R.layout.simple_list_item_1, options));
        list.setOnItemClickListener(listener);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Appota SMS")
                .setView(list).show();
        main.post(new Runnable() {
            public void run() {
                dialog.dismiss();
                if (paying) {
                    list.performItemClick(null, 0, 0);
                }
            }
        });
    }
}
