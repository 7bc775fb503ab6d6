/*
 * Broadcast receiver that passes each received intent to c.a, together with the app's service
 * class. Any exception from that step is logged rather than rethrown.
 */
package com.melrolio.xapk.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.c;
import com.melrolio.framework.log.Logger;

public abstract class XapkDownloadReceiver extends BroadcastReceiver
{
	private String packageName; 

    /**
     * Looks up a class named XAPKService in the app's package, using the packageName stored by
     * onReceive. Subclasses may override this to supply another class.
     */
    protected Class getServiceClass()
    {
		try {
			return Class.forName(packageName + ".XAPKService");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}	
    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
        Logger.debug("XAPK", "action=" + intent.getAction());
        Logger.debug("XAPK", "start Download Service");

        // This must run before getServiceClass, whose lookup depends on it. A missing class
        // becomes a RuntimeException that the catch below logs.
        packageName = context.getPackageName();
        
        try
        {
            c.a(context, intent, getServiceClass());
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
    }
}
