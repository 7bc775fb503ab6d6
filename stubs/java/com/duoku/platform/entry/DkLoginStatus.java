/* Stand-in for the DuoKu SDK's login status (com.duoku.platform.entry). */
package com.duoku.platform.entry;

public enum DkLoginStatus {
    LOGGED_IN, NOT_LOGGED_IN
}
