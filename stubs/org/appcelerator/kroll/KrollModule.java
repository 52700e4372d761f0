// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** A module that the script can require; the class keeps the module infos added to it, by id. */
public class KrollModule extends KrollProxy
{
	private static final LinkedHashMap<String, KrollModuleInfo> customModuleInfos = new LinkedHashMap<>();

	public static void addCustomModuleInfo(KrollModuleInfo info)
	{
		customModuleInfos.put(info.getId(), info);
	}

	public static List<KrollModuleInfo> getCustomModuleInfoList()
	{
		return new ArrayList<>(customModuleInfos.values());
	}
}
