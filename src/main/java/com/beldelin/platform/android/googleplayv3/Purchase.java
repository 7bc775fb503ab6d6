/*
 * Parses one purchase's JSON once, in the constructor, and keeps the raw text and its signature
 * alongside the parsed fields; the SKU keys the Inventory and the token is what consuming sends.
 */
package com.beldelin.platform.android.googleplayv3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store signed it: its data (JSON) and the store's signature of it.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mOrderId;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        // productId and purchaseToken are required, so a missing one throws JSONException; orderId
        // and developerPayload become "" when missing.
        mOrderId = json.optString("orderId");
        mSku = json.getString("productId");
        mDeveloperPayload = json.optString("developerPayload");
        mToken = json.getString("purchaseToken");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "Purchase " + mOrderId + " of " + mSku;
    }
}
