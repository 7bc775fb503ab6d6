/*
 * Stand-in for the game server (a game's server is not rebuilt here): the part of the server
 * program that answers the action codes the game's client NetClient posts to /game. The chat
 * (801 versions, 805 send, 802 the messages newer than the versions sent) keeps the messages it
 * was sent, from the one player that the client plays as; 1721 answers the purchase list kept in
 * this file's data.
 */
package standin;

import com.melrolio.framework.net.NetClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class GameServer {

    /** The player that the client plays as, and the profile the server keeps of them. */
    static final String PLAYER = "Player";
    private static final String PROFILE = "{\"VipLv\":0,\"LdLayer\":3}";

    /** The chat's channels, in the client's order (ChatRoom 1..4), and their tags. */
    private static final String[] CHANNELS = { "Chat1", "Chat2", "Chat3", "Chat4" };
    private static final int PRIVATE = 2;

    /** The purchase list: ID, ItemKey, Coin, PresentCoin, Tip, Name, EnDesc, ZhDesc, Cost. */
    private static final Object[][] ITEMS = {
        { 1, "westol.coins.60", 60, 0, "", "60 Coins", "A pouch of 60 coins.", "一袋60金币。", 6.0 },
        { 2, "westol.coins.300", 300, 30, "Popular", "300 Coins", "A chest of 300 coins and 30 more.",
                "一箱300金币，另送30。", 30.0 },
        { 3, "westol.coins.980", 980, 150, "Best value", "980 Coins",
                "A strongbox of 980 coins and 150 more.", "一个保险箱980金币，另送150。", 98.0 },
    };

    /** Each channel's messages; a message's NO is its place in the list, from 1. */
    private final List<List<JSONObject>> messages = new ArrayList<List<JSONObject>>();

    private GameServer() {
        for (int i = 0; i < CHANNELS.length; i++) {
            messages.add(new ArrayList<JSONObject>());
        }
    }

    static void register(Server server) {
        final GameServer game = new GameServer();
        server.route("/game", new Server.Route() {
            @Override
            public String answer(Server.Request request) throws Exception {
                return game.answer(Integer.parseInt(request.param("action")),
                        new JSONObject(request.body));
            }
        });
        NetClient.serverUrl = server.url + "/game";
    }

    private synchronized String answer(int action, JSONObject request) throws Exception {
        JSONObject reply = new JSONObject().put("ACTION_COM", 0);
        switch (action) {
        case 801: {
            JSONObject versions = new JSONObject();
            for (int i = 0; i < CHANNELS.length; i++) {
                versions.put(CHANNELS[i], messages.get(i).size());
            }
            return reply.put("ChatVersions", versions).toString();
        }
        case 802: {
            JSONObject versions = request.getJSONObject("ChatVersions");
            JSONObject info = new JSONObject();
            for (int i = 0; i < CHANNELS.length; i++) {
                List<JSONObject> channel = messages.get(i);
                int from = Math.max(0, Math.min(versions.optInt(CHANNELS[i]), channel.size()));
                info.put(CHANNELS[i], new JSONArray(channel.subList(from, channel.size())));
            }
            return reply.put("ChatInfo", info).toString();
        }
        case 805: {
            int channel = request.getInt("ChatRoom") - 1;
            List<JSONObject> list = messages.get(channel);
            String side = channel == PRIVATE ? "2" : "1";
            list.add(new JSONObject().put("NO", list.size() + 1)
                    .put("Time", System.currentTimeMillis() / 1000).put("Myself", 1)
                    .put("From", PLAYER).put("To", request.opt("To"))
                    .put("Data", request.getString("Message")).put("ST" + side, 0)
                    .put("Info" + side, channel == PRIVATE ? new JSONObject() : new JSONObject(PROFILE)));
            return reply.toString();
        }
        case 1721: {
            JSONArray list = new JSONArray();
            for (Object[] item : ITEMS) {
                list.put(new JSONObject().put("ID", item[0]).put("ItemKey", item[1])
                        .put("Coin", item[2]).put("PresentCoin", item[3]).put("Tip", item[4])
                        .put("Name", item[5]).put("EnDesc", item[6]).put("ZhDesc", item[7])
                        .put("Cost", item[8]));
            }
            return reply.put("IAP", list).toString();
        }
        default:
            return null;
        }
    }
}
