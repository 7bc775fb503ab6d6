/*
 * The device's store apps, run in this process: binds the app's bindService calls to the billing
 * stand-in (com.android.vending.billing) and the secure-pay stand-in (com.alipay.securepay), as
 * a device would bind the installed apps' services. The host and the tests call it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.alipay.securepay.ISecurePay;
import com.alipay.securepay.SecurePayService;
import com.android.vending.billing.BillingService;
import com.android.vending.billing.IInAppBillingService;

import org.robolectric.Robolectric;

public final class Stores {

    public static void install(Application app) {
        bind(app, IInAppBillingService.ACTION, BillingService.class);
        bind(app, ISecurePay.ACTION, SecurePayService.class);
    }

    private static void bind(Application app, String action, Class<? extends Service> type) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), Robolectric.setupService(type).onBind(intent));
    }
}
