/*
 * Stand-in for the NearMe game center SDK's payment of a fixed amount: the order, its attach
 * text, the price and the product.
 */
package com.nearme.gamecenter.open.api;

public class PayInfo {
    final String orderId;
    final String attach;
    final int price;
    String productName;
    String productDesc;
    String callbackUrl;

    public PayInfo(String orderId, String attach, int price) {
        this.orderId = orderId;
        this.attach = attach;
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
