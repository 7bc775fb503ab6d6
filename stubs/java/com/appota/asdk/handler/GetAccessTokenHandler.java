/* Stand-in for the Appota SDK's access token listener (com.appota.asdk.handler). */
package com.appota.asdk.handler;

import com.appota.asdk.model.AppotaAccessToken;

public interface GetAccessTokenHandler {
    void onGetAccessTokenSuccess(AppotaAccessToken appotaAccessToken);

    void onGetAccessTokenError(int errorCode);
}
