// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll;

/** A native module's bootstrap, which the runtime keeps by name. */
public interface KrollExternalModule
{
	void bootstrap();
}
