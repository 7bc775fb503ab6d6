/*
 * Stand-in for the secure-pay app's service interface: it takes a signed order string and
 * answers resultStatus={..};memo={..};result={..}. In this process the binder is the service
 * itself.
 */
package com.alipay.securepay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ISecurePay extends IInterface {
    String ACTION = "com.alipay.securepay.PAY";

    String pay(String orderInfo);

    abstract class Stub extends Binder implements ISecurePay {
        public Stub() {
            attachInterface(this, ACTION);
        }

        public static ISecurePay asInterface(IBinder binder) {
            return binder == null ? null : (ISecurePay) binder.queryLocalInterface(ACTION);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
