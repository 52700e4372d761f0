// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.titanium.proxy;

import android.content.Intent;

import org.appcelerator.kroll.KrollProxy;

/** An Android intent that the script made. */
public class IntentProxy extends KrollProxy
{
	private final Intent intent;

	public IntentProxy(Intent intent)
	{
		this.intent = intent;
	}

	public Intent getIntent()
	{
		return intent;
	}
}
