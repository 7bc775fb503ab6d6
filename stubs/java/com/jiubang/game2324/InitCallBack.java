/* Stand-in for the 2324 SDK's init listener (com.jiubang.game2324); 1 means ready. */
package com.jiubang.game2324;

public interface InitCallBack {
    void callback(int result);
}
