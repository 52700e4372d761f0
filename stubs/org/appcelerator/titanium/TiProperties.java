// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.titanium;

import android.content.Context;
import android.content.SharedPreferences;

/** The app properties, kept in the app's preferences. */
public class TiProperties
{
	private final SharedPreferences preferences;

	public TiProperties(Context context, String name)
	{
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def)
	{
		return preferences.getString(key, def);
	}

	public void setString(String key, String value)
	{
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBool(String key, boolean def)
	{
		return preferences.getBoolean(key, def);
	}

	public void setBool(String key, boolean value)
	{
		preferences.edit().putBoolean(key, value).apply();
	}
}
