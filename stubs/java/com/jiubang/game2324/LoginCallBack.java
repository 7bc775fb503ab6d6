/* Stand-in for the 2324 SDK's login listener (com.jiubang.game2324); result 1 is signed in. */
package com.jiubang.game2324;

public interface LoginCallBack {
    void callback(int result, String UID, String Token);
}
