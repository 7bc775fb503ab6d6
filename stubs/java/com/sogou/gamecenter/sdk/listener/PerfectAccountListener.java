/*
 * Stand-in for the Sogou game SDK's listener told when the user has completed the account
 * (SogouPlatform.SUCCESS), or not.
 */
package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

public interface PerfectAccountListener {
    void onComplete(int code, UserInfo user);
}
