/*
 * The tracking server's stand-in, one part of the stand-in server program. It answers the
 * tracking start from what the app sends: the app's status (1 for the app id that the start sets,
 * 0 for another), no SSL (it speaks plain HTTP), the device identifiers it wants, and its collector
 * script when the app's version differs. It takes events and keeps them in memory. A request
 * without an app id or key gets 404.
 */
package standin;

import it.dorlatro.sdk.init.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TrackingServer {
    /** The app id and key that the start sets; no real ones exist. */
    private static final String APP_ID = "1";
    private static final String APP_KEY = "standin";
    private static final String[] IDENTIFIERS = { "android_id", "model", "os_version" };
    private static final String COLLECTOR_VERSION = "1.0";
    private static final String COLLECTOR = "/* collector " + COLLECTOR_VERSION + " */";

    /** The events taken, each as JSON text, in the order they came. */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    static void register(Server server) {
        server.route("/tracking", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                return TrackingServer.answer(request);
            }
        });
        Util.trackingUrl = server.url + "/tracking";
        Util.appId = APP_ID;
        Util.appKey = APP_KEY;
    }

    private static String answer(Server.Request request) throws Exception {
        if (request.param("app_id").isEmpty() || request.param("app_key").isEmpty()) {
            return null;
        }
        if (request.params.containsKey("events")) {
            JSONArray taken = new JSONArray(request.param("events"));
            for (int i = 0; i < taken.length(); i++) {
                events.add(taken.get(i).toString());
                System.out.println("tracking: event " + taken.get(i));
            }
            return new JSONObject().put("status", 1).put("received", taken.length()).toString();
        }
        JSONObject answer = new JSONObject();
        answer.put("status", APP_ID.equals(request.param("app_id")) ? 1 : 0);
        answer.put("ssl", 0);
        answer.put("identifiers", new JSONArray(IDENTIFIERS));
        if (!COLLECTOR_VERSION.equals(request.param("adtruth_js_collector_version"))) {
            answer.put("adtruth_js_collector_version", COLLECTOR_VERSION);
            answer.put("adtruth_js_collector", COLLECTOR);
        }
        return answer.toString();
    }
}
