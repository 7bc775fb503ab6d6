/* Stand-in for the Baidu payment SDK's login listener (com.baifubao.mpay.ifmgr): 34950 signed in, 2183 failed. */
package com.baifubao.mpay.ifmgr;

public interface ILoginCallback {
    void onCallBack(int resultCode, String userName, long userId, String token);
}
