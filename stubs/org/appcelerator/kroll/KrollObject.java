// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll;

/** The script-side object of a proxy; this stand-in runs no script, so it holds nothing. */
public class KrollObject
{
}
