/*
 * Stand-in for the 91 platform SDK's description of a purchase.
 */
package com.nd.commplatform.entry;

import android.text.TextUtils;

public class NdBuyInfo {
    private String serial;
    private String productId;
    private double productPrice;
    private int count;

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductOrginalPrice(double productOrginalPrice) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPayDescription(String payDescription) {
    }

    /** A purchase needs its serial, product, a price and a count. */
    public boolean isValid() {
        return !TextUtils.isEmpty(serial) && !TextUtils.isEmpty(productId) && productPrice > 0
                && count > 0;
    }
}
