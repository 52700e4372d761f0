// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll;

/** What a module says of itself. */
public class KrollModuleInfo
{
	private final String name, id;
	private boolean isJSModule;

	public KrollModuleInfo(String name, String id, String guid, String version, String description, String author, String license, String copyright)
	{
		this.name = name;
		// Keeps only name and id, unlike the framework's class.
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public String getId()
	{
		return id;
	}

	public boolean isJSModule()
	{
		return isJSModule;
	}

	public void setIsJSModule(boolean value)
	{
		isJSModule = value;
	}
}
