/*
 * Stand-in for the 91 incentive wall's result listener: a code (0 = done) and the user's score.
 */
package com.nd.incentive;

public interface NdCallbackListener {
    void callback(int code, int score);
}
