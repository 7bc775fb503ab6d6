/*
 * Stand-in for the Zing Me SDK's listener of a request to its server: the result, or the server's
 * error.
 */
package com.android.zing.api;

import com.android.zing.ZME_Error;

public interface ZME_RequestListener {
    void onComplete(Object result);

    void onZmeError(ZME_Error error);
}
