package com.beldelin.platform.android.gamecenter.zme;

import com.android.zing.api.ZME_RequestListener;

/**
 * Listener of a Zing Me request; the caller gives onComplete and onZmeError.
 */
abstract class BaseRequestListener implements ZME_RequestListener {
}
