/*
 * Stand-in for the NearMe game center SDK's callback: the end of a login or a payment.
 */
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
    void onSuccess(String message, int code);

    void onFailure(String message, int code);
}
