/*
 * Sets up the SDKs, the engine and the chat session on creation, shows the engine's view inside
 * the card layout, and keeps the chat session in step with resume and pause. It publishes itself
 * and a Handler in static fields, so static code can reach the activity and its thread. It also
 * holds one piece of news until showPendingNews shows it.
 */
package com.games.west.online;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.games.west.ol.iap.IapManager;
import com.games.west.ol.ui.DialogHelper;
import com.games.westol.R;
import com.melrolio.app.ActivityMarker;
import com.melrolio.app.BaseActivity;
import com.melrolio.framework.chat.ChatSession;
import com.melrolio.gameframework.GameFramework;
import com.melrolio.util.ActivityHelper;

/**
 * The game screen: the engine's view, and the Java parts that the game calls on.
 */
public class CardActivity extends BaseActivity implements ActivityMarker {

    public static CardActivity instance;
    public static GameFramework gameFramework;
    public static Handler handler;

    private String newsTitle;
    private String newsMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.setup(this, GameConfig.APP_KEY);
        super.onCreate(savedInstanceState);
        // The Handler binds to the main looper, since onCreate runs on the main thread.
        instance = this;
        handler = new Handler();
        Beldelin.init(this);
        BeldelinSdkMarket.lineInit(this);
        gameFramework = new GameFramework(this);
        setContentView(R.layout.card);
        ((ViewGroup) findViewById(R.id.gameView)).addView(gameFramework.getView());
        ChatSession.getInstance().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatSession.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatSession.getInstance().pause();
    }

    /**
     * The purchase list has loaded: it goes to the game with the local prices.
     */
    public void startPurchase() {
        IapManager.sendPurchaseList(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityHelper.onWindowFocus(this);
    }

    void setPendingNews(String title, String message) {
        newsTitle = title;
        newsMessage = message;
    }

    /**
     * Shows the news held back until now, once.
     */
    void showPendingNews() {
        // Only the message decides; the title may be null. Both are cleared, so the news shows
        // once for each setPendingNews.
        if (newsMessage != null) {
            DialogHelper.showMessage(this, newsTitle, newsMessage);
            newsTitle = null;
            newsMessage = null;
        }
    }
}
