/*
 * Expansion download service paired with XAPKReceiver; LogoActivity passes this class to
 * XapkDownloader.startDownload.
 */
package com.games.west.online;

import com.melrolio.xapk.google.XapkDownloadService;

public class XAPKService extends XapkDownloadService {
    @Override
    protected Class getReceiverClass() {
        return XAPKReceiver.class;
    }
}
