package com.games.west.online;

import android.graphics.Color;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.games.west.ol.chat.ChatDialog;
import com.games.west.ol.iap.IapManager;
import com.games.westol.R;
import com.melrolio.beldelin.SocialManager;
import com.melrolio.framework.cache.Cache;
import com.melrolio.framework.chat.ChatMessage;
import com.melrolio.framework.log.Logger;
import com.melrolio.gameframework.NativeEngine;

import it.dorlatro.sdk.init.Event;
import it.dorlatro.sdk.init.StartupTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls between the game engine and the Java side. The engine sends its commands to
 * dispatchCommand, on the main thread.
 */
public final class CrossDelegate {

    /** {Title, Message, Delay}: the news shows when the countdown of Delay ms ends. */
    public static final int CMD_PENDING_NEWS = 1001;
    /** {Name, Result, Error}: the outcome of a share, shown in a dialog. */
    public static final int CMD_SHARE_RESULT = 1002;
    /** {Command, Params, Delay}: runs another command Delay ms later. */
    public static final int CMD_RUN_LATER = 1003;
    /** {...}: an event of the game, sent to the tracking server with these fields. */
    public static final int CMD_TRACK_EVENT = 1040;

    /** {}: the platform's login; the game gets command 2007 once the player has logged in. */
    public static final int CMD_PLATFORM_LOGIN = 1050;
    /** {OrderId}: the platform's payment page for the game's order OrderId. */
    public static final int CMD_PLATFORM_PURCHASE = 1051;

    /** {}: signs in with the sign-in SDK, then the platform; the game gets 2009 {result}. */
    public static final int CMD_SIGN_IN = 1030;
    /** {}: whether the sign-in still holds; the game gets 2009 {result}. */
    public static final int CMD_CHECK_SIGN_IN = 1031;
    /** {Start, Display}: a page of the player's friends; the game gets 2008 {FriendList}. */
    public static final int CMD_FRIENDS = 1032;
    /** {Mids, TemplateID}: an event to friends; the game gets 2010 {mids0, templateID, result}. */
    public static final int CMD_POST_EVENT = 1033;

    /** {Level, RequiredLevel, Target, Channel}: opens the chat (Channel, a ChatChannel, optional). */
    public static final int CMD_CHAT_SHOW = 1010;
    /** {}: asks the game server for the purchase list, which goes to the game once loaded. */
    public static final int CMD_PURCHASE_LIST_LOAD = 1020;
    /** {UpdateTx}: sends the purchase list to the game, with the local prices if UpdateTx. */
    public static final int CMD_PURCHASE_LIST_SEND = 1021;

    /** The rank type of the ladder, whose levels are layers. */
    static final int RANK_LADDER = 0;

    private static final int[] RANK_COLORS = { Color.LTGRAY, 0xffcd7f32, 0xffc0c0c0,
            0xffffd700, 0xff7fdbff, 0xffb388ff };

    private static Cache layerNames;

    public static void dispatchCommand(int command, JSONObject params) throws Exception {
        Logger.debug("cross", "command " + command + " " + params);
        switch (command) {
        case CMD_PENDING_NEWS:
            CardActivity.instance.setPendingNews(params.getString("Title"),
                    params.getString("Message"));
            new CardCountdownTimer(CardActivity.instance, params.getLong("Delay"), 1000L).start();
            break;
        case CMD_SHARE_RESULT:
            new StringResultListener(params.getString("Name")).onStatus(params.getInt("Result"),
                    params.optString("Error"));
            break;
        case CMD_RUN_LATER:
            CardActivity.handler.postDelayed(new CrossCallRunnable(params.getInt("Command"),
                    params.optJSONObject("Params")), params.getLong("Delay"));
            break;
        case CMD_PLATFORM_LOGIN:
            Beldelin.doLogin(CardActivity.instance, new LoginDialogListener());
            break;
        case CMD_PLATFORM_PURCHASE:
            Beldelin.purchase(CardActivity.instance, params.optString("OrderId"), null);
            break;
        case CMD_TRACK_EVENT:
            new StartupTask(new Event(params)).start();
            break;
        case CMD_SIGN_IN:
            SocialManager.login(CardActivity.instance, new BoolResultCallback());
            break;
        case CMD_CHECK_SIGN_IN:
            SocialManager.checkLogin(new BoolResultCallback());
            break;
        case CMD_FRIENDS:
            SocialManager.getFriends(params.optInt("Start"), params.optInt("Display"),
                    new FriendListCallback());
            break;
        case CMD_POST_EVENT: {
            JSONArray to = params.getJSONArray("Mids");
            String[] mids = new String[to.length()];
            for (int i = 0; i < mids.length; i++) {
                mids[i] = to.getString(i);
            }
            String templateId = params.getString("TemplateID");
            SocialManager.postEvent(mids, templateId, new TemplateResultCallback(mids, templateId));
            break;
        }
        case CMD_CHAT_SHOW:
            GameState.getInstance().setChat(params);
            ChatDialog.showChat(CardActivity.instance);
            break;
        case CMD_PURCHASE_LIST_LOAD:
            IapManager.sendPlatformLogin();
            break;
        case CMD_PURCHASE_LIST_SEND:
            IapManager.sendPurchaseList(params.optBoolean("UpdateTx"));
            break;
        default:
            Logger.debug("cross", "no part serves command " + command);
            break;
        }
    }

    /**
     * The engine's answer; an empty object when it gives none.
     */
    public static JSONObject invokeNativeJson(int id, JSONObject params) {
        try {
            return new JSONObject(NativeEngine.invoke(id, params.toString()));
        } catch (Exception e) {
            Logger.error(e);
            return new JSONObject();
        }
    }

    public static String getRankString(Integer level, int rankType) {
        if (level == null || level <= 0) {
            return "";
        }
        return rankType == RANK_LADDER ? "Lv." + level : String.valueOf(level);
    }

    public static String getShareMessage(int result, String err) {
        return result == 0 ? CardActivity.instance.getString(R.string.ShareDone)
                : CardActivity.instance.getString(R.string.ShareFailed, err);
    }

    /**
     * The sender's ladder layer as "Name Lv.n"; the name comes from the engine through a cache.
     */
    public static void showLdRank(TextView view, ChatMessage message) {
        int layer = message.info.optInt("LdLayer");
        view.setText("");
        if (layer > 0) {
            if (layerNames == null) {
                layerNames = Cache.create(32, 1, new LayerQueryHandler());
            }
            layerNames.get(layer, new ResourceTextUpdater(RANK_LADDER, view));
        }
    }

    public static int getRankColor(int layer) {
        return RANK_COLORS[Math.max(0, Math.min(layer, RANK_COLORS.length - 1))];
    }
}
