package com.melrolio.beldelin;

/**
 * Receives the result of a platform or sign-in call.
 */
public interface ResultCallback {
    void onResult(Object value);
}
