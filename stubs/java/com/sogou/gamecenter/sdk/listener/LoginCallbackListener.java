/*
 * Stand-in for the Sogou game SDK's listener told when a login ends, with a code
 * (SogouPlatform.SUCCESS, CANCELLED, FAILED) and the user.
 */
package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

public interface LoginCallbackListener {
    void onComplete(int code, UserInfo user);
}
