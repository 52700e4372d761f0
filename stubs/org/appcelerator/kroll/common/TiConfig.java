// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll.common;

/** Build settings of the framework. */
public class TiConfig
{
	public static final boolean LOGD = true;
}
