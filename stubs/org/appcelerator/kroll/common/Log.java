// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll.common;

/** The framework's log, written to Android's log. */
public class Log
{
	public static int d(String tag, String msg)
	{
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	public static int i(String tag, String msg)
	{
		return android.util.Log.i(tag, String.valueOf(msg));
	}
}
