/* Stand-in for the Appota SDK's user listener (com.appota.asdk.handler). */
package com.appota.asdk.handler;

import com.appota.asdk.model.User;

public interface UserInfoHandler {
    void onGetUserInfoSuccess(User user);

    void onGetUserInfoError(int errorCode);
}
