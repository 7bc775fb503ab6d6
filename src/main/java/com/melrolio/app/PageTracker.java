package com.melrolio.app;

import com.melrolio.framework.log.Logger;

/**
 * Notes each page of the game that comes up.
 */
public final class PageTracker {

    public static void onPageShown(Class page) {
        Logger.debug("page", "shown " + page.getSimpleName());
    }
}
