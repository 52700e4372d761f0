// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll;

import android.app.Activity;

import org.appcelerator.titanium.TiApplication;

/** A native object that the script sees, with the properties it was created with. */
public class KrollProxy
{
	private final KrollObject krollObject = new KrollObject();
	private final KrollDict properties = new KrollDict();

	public KrollObject getKrollObject()
	{
		return krollObject;
	}

	public void handleCreationDict(KrollDict options)
	{
		properties.putAll(options);
	}

	public boolean hasProperty(String name)
	{
		return properties.containsKey(name);
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public Activity getActivity()
	{
		return TiApplication.getAppCurrentActivity();
	}
}
