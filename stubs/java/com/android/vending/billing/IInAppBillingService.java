/*
 * Stand-in for the store app's billing service interface: what the store's bound service answers,
 * and the keys of its answers. In this process the binder is the service itself.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {
    String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    String RESPONSE_CODE = "RESPONSE_CODE";
    String BUY_INTENT = "BUY_INTENT";
    String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /** 0 when the store sells items of type ("inapp" or "subs") with this version. */
    int isBillingSupported(int apiVersion, String packageName, String type);

    /** RESPONSE_CODE, and on 0 the BUY_INTENT: the store's screen that buys sku. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload);

    /** RESPONSE_CODE, and the owned items' data and signatures. */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    /** 0 when the owned item under purchaseToken is used up. */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken);

    abstract class Stub extends Binder implements IInAppBillingService {
        public Stub() {
            attachInterface(this, ACTION);
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(ACTION);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
