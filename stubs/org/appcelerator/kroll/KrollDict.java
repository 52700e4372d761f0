// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll;

import java.util.HashMap;

/** A script object handed to native code, as a map of its properties. */
public class KrollDict extends HashMap<String, Object>
{
}
