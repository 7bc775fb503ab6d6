/*
 * Stand-in for the Zing Me SDK's login page listener.
 */
package com.android.zing;

import android.os.Bundle;

import com.android.zing.dialog.ZME_DialogError;

public interface ZME_DialogListener {
    void onComplete(Bundle values);

    void onCancel();

    void onError(ZME_DialogError error);

    void onZmeError(ZME_Error error);
}
