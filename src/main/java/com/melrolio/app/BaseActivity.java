package com.melrolio.app;

import android.app.Activity;

/**
 * Base of the game's activities.
 */
public class BaseActivity extends Activity {
}
