package de.landanor.app3200;

/** Titanium Android build's version of the "android.Manifest" class. */
public final class Manifest
{
	public final static class permission
	{
		/**
		 * The permission name is the application ID followed by ".permission.C2D_MESSAGE".
		 * Changing the ID requires changing this string too.
		 */
		public final static String C2D_MESSAGE = "de.landanor.app3200.permission.C2D_MESSAGE";
	}
}
