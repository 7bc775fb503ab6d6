package com.melrolio.callback;

/**
 * A result code with its error text.
 */
public interface StatusCallback {
    void onStatus(int result, String err);
}
