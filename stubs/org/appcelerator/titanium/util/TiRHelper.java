// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.titanium.util;

/** Looks up the app's resources by name. */
public class TiRHelper
{
	public static class ResourceNotFoundException extends Exception
	{
	}
}
