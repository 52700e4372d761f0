// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package ti.modules.titanium.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that runs one of the app's scripts; this stand-in runs no script. */
public class TiJSService extends Service
{
	protected final String url;

	public TiJSService(String url)
	{
		this.url = url;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
