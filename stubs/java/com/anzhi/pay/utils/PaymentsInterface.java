/* Stand-in for the Anzhi payments SDK's listener (com.anzhi.pay.utils). */
package com.anzhi.pay.utils;

public interface PaymentsInterface {
    void onPaymentsBegin();

    void onPaymentsSuccess(int which, String orderID, float payMoney);

    void onPaymentsFail(int which, String orderID, float payMoney, String ercode);

    void onPaymentsWaiting(int which, String orderID, float payMoney, String ercode);

    void onPaymentsEnd();
}
