/* Stand-in for the Downjoy SDK's listener (com.downjoy): each caller overrides what it hears. */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
    public void onLoginSuccess(Bundle bundle) {
    }

    public void onLoginError(DownjoyError error) {
    }

    public void onError(Error error) {
    }

    public void onLogoutSuccess() {
    }

    public void onLogoutError(DownjoyError error) {
    }

    public void onPaymentSuccess(String tradeToken) {
    }

    public void onPaymentError(DownjoyError error, String tradeToken) {
    }
}
