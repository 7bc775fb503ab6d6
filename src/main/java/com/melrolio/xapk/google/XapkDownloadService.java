/*
 * Abstract base for the app's download service that names the app's XAPKReceiver class and
 * supplies the values the superclass asks for through h(), i() and j().
 */
package com.melrolio.xapk.google;

import com.google.android.vending.expansion.downloader.a.i;

public abstract class XapkDownloadService extends i
{
    // Placeholder salt bytes
    private final static byte[] salt = new byte[]
    { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * The class is loaded by name from getPackageName(), so the app must define XAPKReceiver in
     * its own package or the lookup throws a RuntimeException.
     */
    protected Class getReceiverClass()
    {
		try {
			return Class.forName(getPackageName() + ".XAPKReceiver");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}	
	}

    @Override
    public String h()
    {
        return null;
    }

    @Override
    public byte[] i()
    {
        return salt;
    }

    /**
     * Because this method is final, subclasses can change the receiver only by overriding
     * getReceiverClass.
     */
    @Override
    public final String j()
    {
        return getReceiverClass().getName();
    }
}
