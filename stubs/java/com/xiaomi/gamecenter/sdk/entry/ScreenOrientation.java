/*
 * Stand-in for the Xiaomi game center SDK's screen orientations.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
    vertical, horizontal
}
