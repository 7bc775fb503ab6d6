/* Stand-in for the DuoKu SDK's listeners (com.duoku.platform). */
package com.duoku.platform;

public class DkProCallbackListener {
    public interface OnLoginProcessListener {
        void onLoginProcess(int code);
    }

    public interface OnUserLogoutLister {
        void onUserLogout();
    }

    public interface OnExitChargeCenterListener {
        void doOrderCheck(boolean paid, String orderId);
    }
}
