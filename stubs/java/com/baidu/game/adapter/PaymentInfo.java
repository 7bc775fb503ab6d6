/* Stand-in for the Baidu game SDK's payment request (com.baidu.game.adapter). */
package com.baidu.game.adapter;

/**
 * Holds a payment request's amount and server; custom info is not kept.
 */
public class PaymentInfo {
    int amount;
    String serverId;
    String serverName;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCustomInfo(String customInfo) {
    }
}
