/*
 * Stand-in for the Zing Me SDK's error of its own pages.
 */
package com.android.zing.dialog;

public class ZME_DialogError extends Exception {
    public ZME_DialogError(String message) {
        super(message);
    }
}
