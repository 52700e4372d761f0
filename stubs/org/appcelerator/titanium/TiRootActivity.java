// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

/** The app's launch activity, which the app's script would fill; it shows nothing. */
public class TiRootActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TiApplication.getInstance().verifyCustomModules(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TiApplication.getInstance().setCurrentActivity(null, this);
	}

	@Override
	protected void onDestroy()
	{
		TiApplication.getInstance().setCurrentActivity(this, null);
		super.onDestroy();
	}
}
