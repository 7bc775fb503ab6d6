/*
 * The 360 and Zing Me servers' stand-in, part of the stand-in server program: the platform asks
 * them who signed in. Their SDK stand-ins give a 360 authorization code and a Zing Me access
 * token as "userId.nonce"; the 360 server takes each code once and trades it for an access token.
 */
package standin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

final class StoresNToZServer {
    private static final Set<String> usedCodes = new HashSet<String>();

    static void register(Server server) {
        PlatformServer.stores.put("360", credentials -> {
            String code = credentials.optString("token");
            synchronized (usedCodes) {
                if (!usedCodes.add(code)) {
                    credentials.put("token", "");
                    return;
                }
            }
            credentials.put("uid", user(code)).put("token", UUID.randomUUID().toString());
        });
        PlatformServer.stores.put("zingme",
                credentials -> credentials.put("uid", user(credentials.optString("access_token"))));
    }

    private static String user(String code) {
        int dot = code.indexOf('.');
        return dot < 0 ? "" : code.substring(0, dot);
    }
}
