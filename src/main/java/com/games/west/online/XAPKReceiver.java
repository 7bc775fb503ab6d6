/*
 * Points the expansion download receiver at XAPKService, which in turn names this class as its
 * receiver.
 */
package com.games.west.online;

import com.melrolio.xapk.google.XapkDownloadReceiver;

public class XAPKReceiver extends XapkDownloadReceiver {
    @Override
    protected Class getServiceClass() {
        return XAPKService.class;
    }
}
