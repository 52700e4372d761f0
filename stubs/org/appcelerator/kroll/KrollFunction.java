// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll;

import java.util.HashMap;

/** A script function handed to native code. */
public interface KrollFunction
{
	Object call(KrollObject krollObject, HashMap args);
}
