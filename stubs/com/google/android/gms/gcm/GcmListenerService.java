// Stand-in for Google's push messaging (a server that commands devices, not served by any registry).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** Receives the push messages sent to this device; the subclass says what to do with one. */
public abstract class GcmListenerService extends Service
{
	public void onMessageReceived(String from, Bundle data)
	{
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
