/* Stand-in for the 2324 SDK's recharge listener (com.jiubang.game2324); no id means unpaid. */
package com.jiubang.game2324;

public interface RechargeCallBack {
    void callback(String transId);
}
