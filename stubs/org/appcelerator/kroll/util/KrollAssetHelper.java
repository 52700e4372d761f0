// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.kroll.util;

/** Reads the app's assets, through the decryptor the app sets. */
public class KrollAssetHelper
{
	/** Answers an asset's text, or null where it holds none for that path. */
	public interface AssetCrypt
	{
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt)
	{
		// Stored but never read here; the framework reads assets through it.
		assetCrypt = crypt;
	}
}
