/*
 * Stand-in for the NearMe game center SDK's payment of a fixed amount: the order, the price and
 * the product.
 */
package com.nearme.gamecenter.open.api;

public class PayInfo {
    final String orderId;
    final int price;
    String productName;
    String productDesc;

    public PayInfo(String orderId, String attach, int price) {
        this.orderId = orderId;
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCallbackUrl(String callbackUrl) {
    }
}
