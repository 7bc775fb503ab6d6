/*
 * The README's example of the platform facade, as a game makes its calls: a store login, then a
 * store payment. The start command runs it on the game screen with -Dexample; change the calls
 * to another store's to try that store.
 */
package standin;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.jiubang.game2324.InitCallBack;

final class FacadeExample {

    static void run(final Activity game) {
        Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = new Beldelin.PurchaseDialogListener() {
            @Override
            public void onComplete(int code, String message) {
                System.out.println("example: purchase closed: " + message);
            }
        };
        Beldelin.PAY_CALLBACK_LISTENER = new Beldelin.PayCallbackListener() {
            @Override
            public void onGame2324PayFinish(int code, String msg) {
                System.out.println("example: no order: " + code);
            }
        };

        BeldelinSdkMarket.game2324Init(game, 2324, 7, new InitCallBack() {
            @Override
            public void callback(int result) {
                System.out.println("example: store ready: " + result);
            }
        });
        BeldelinSdkMarket.game2324Login(game, true, new Beldelin.RegistListener() {
            @Override
            public void onComplete(int code, String message, BeldelinEntity user) {
                System.out.println("example: login: " + code + " "
                        + (user == null ? message : user.getUname()));
                if (code == 0) {
                    BeldelinSdkMarket.game2324Pay(game, 6.0f, "game-order-1");
                    System.out.println("example: order asked for game-order-1");
                }
            }
        });
    }
}
