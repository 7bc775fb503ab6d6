/*
 * Stand-in for the Appota SDK's account API (com.appota.asdk.core), only the members that the
 * wrapper calls: the user of an access token that the SDK gave, and the token's refresh. The item
 * calls take no part in a purchase here and answer nothing.
 */
package com.appota.asdk.core;

import android.app.Activity;

import com.appota.asdk.handler.BuyItemHandler;
import com.appota.asdk.handler.CheckItemBoughtHandler;
import com.appota.asdk.handler.GetAccessTokenHandler;
import com.appota.asdk.handler.GetBoughtItemListHandler;
import com.appota.asdk.handler.GetItemListHandler;
import com.appota.asdk.handler.UserInfoHandler;
import com.appota.asdk.model.AppotaAccessToken;
import com.appota.asdk.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Tokens live in AppotaSDK.users, mapped to their user, and both getUserInfo and refreshToken post
 * their answer to AppotaSDK.main, so handlers run later on that thread, not inside the call.
 */
public class AppotaFactory {
    private static final AppotaFactory instance = new AppotaFactory();

    public static AppotaFactory getInstance() {
        return instance;
    }

    public AppotaFactory init(Activity activity) {
        return this;
    }

    /** A new access token of user, valid for an hour. */
    static AppotaAccessToken issue(String user) {
        String token = UUID.randomUUID().toString();
        AppotaSDK.users.put(token, user);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new AppotaAccessToken(token,
                format.format(new Date(System.currentTimeMillis() + 3600000)) + " GMT");
    }

    public void getUserInfo(String accessToken, final UserInfoHandler handler) {
        final String user = AppotaSDK.users.get(accessToken);
        AppotaSDK.main.post(new Runnable() {
            public void run() {
                if (user == null) {
                    handler.onGetUserInfoError(401);
                } else {
                    handler.onGetUserInfoSuccess(new User(user));
                }
            }
        });
    }

    public void refreshToken(String accessToken, String clientKey, String clientSecret,
            final GetAccessTokenHandler handler) {
        // The old token is removed before the answer, so it gives 401 afterwards, also on a second
        // refresh.
        final String user = AppotaSDK.users.remove(accessToken);
        AppotaSDK.main.post(new Runnable() {
            public void run() {
                if (user == null) {
                    handler.onGetAccessTokenError(401);
                } else {
                    handler.onGetAccessTokenSuccess(issue(user));
                }
            }
        });
    }

    public void buyItem(String accessToken, String itemId, int amount, int quantity,
            BuyItemHandler handler) {
    }

    public void getItemList(String accessToken, int page, int pageSize, String language,
            GetItemListHandler handler) {
    }

    public void getBoughtItemList(String accessToken, int page, int pageSize, String language,
            GetBoughtItemListHandler handler) {
    }

    public void isItemBought(String accessToken, String itemId, CheckItemBoughtHandler handler) {
    }
}
