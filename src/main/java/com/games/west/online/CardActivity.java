package com.games.west.online;

import android.os.Bundle;

import com.games.westol.R;
import com.melrolio.app.ActivityMarker;
import com.melrolio.app.BaseActivity;
import com.melrolio.util.ActivityHelper;

/**
 * The game screen.
 */
public class CardActivity extends BaseActivity implements ActivityMarker {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.setup(this, GameConfig.APP_KEY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card);
    }
}
