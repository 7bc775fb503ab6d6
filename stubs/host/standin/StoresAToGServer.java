/*
 * Appota's and Anzhi's servers, part of the stand-in server program: Appota's check of an
 * in-app transaction (one that its SDK gave) and the user of its game SDK's access token, and Anzhi's binding of a game
 * account to an Anzhi user (3DES with the app's secret, as the wrapper sends it). Each answers
 * from what it is sent.
 */
package standin;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.appota.asdk.core.AppotaSDK;
import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV3;
import com.beldelin.platform.android.gamecenter.anzhi.Des3Util;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi;

import org.json.JSONObject;

final class StoresAToGServer {

    static void register(Server server) {
        server.route("/appota/payment/inapp", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                JSONObject reply = new JSONObject();
                if (request.param("access_token").isEmpty()) {
                    return reply.put("error_code", 401).put("message", "no access token").toString();
                }
                if (!AppotaSDK.transactions.containsKey(request.param("inapp_id"))) {
                    return reply.put("error_code", 404).put("message", "no such transaction").toString();
                }
                return reply.put("error_code", 0).put("message", "Success").put("data",
                        new JSONObject().put("inapp_id", request.param("inapp_id"))).toString();
            }
        });
        AppotaSdkApi.INAPP_URL = server.url + "/appota/payment/inapp";
        // the game SDK's login sends its access token alone, "user.nonce": the token's user
        PlatformServer.stores.put("appota", credentials -> {
            String token = credentials.optString("token");
            if (!credentials.has("uid") && token.indexOf('.') > 0) {
                credentials.put("uid", token.substring(0, token.indexOf('.')));
            }
        });

        server.route("/anzhi/web/api/sdk/1/user-create-bind", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                // the secret of the game that the Anzhi SDK was set up for
                CPInfo game = AnzhiUserCenter.getInstance().getCPInfo();
                JSONObject token;
                try {
                    token = new JSONObject(Des3Util.decrypt(request.body, game.getSecret()));
                } catch (Exception e) {
                    return new JSONObject().put("sc", 401).put("msg", "not the app's data").toString();
                }
                if (!game.getAppKey().equals(token.getJSONObject("head").optString("appkey"))) {
                    return new JSONObject().put("sc", 403).put("msg", "unknown app").toString();
                }
                JSONObject user = new JSONObject(token.getJSONObject("body").getJSONObject("msg")
                        .getString("gameUser"));
                String sid = "az-" + game.getAppKey() + "-" + user.getString("id");
                return new JSONObject().put("sc", 200).put("msg", Des3Util.encrypt(
                        new JSONObject().put("sid", sid).toString(), game.getSecret())).toString();
            }
        });
        AnzhiSdkV3.USER_BIND_URL = server.url + "/anzhi/web/api/sdk/1/user-create-bind";
    }
}
