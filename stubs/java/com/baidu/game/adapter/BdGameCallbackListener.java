/* Stand-in for the Baidu game SDK's listener (com.baidu.game.adapter): logins and payments. */
package com.baidu.game.adapter;

public class BdGameCallbackListener {
    public void callback(int resultCode, UserInfo userInfo) {
    }

    public void callback(int resultCode, OrderInfo orderInfo) {
    }
}
