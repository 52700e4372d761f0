package de.landanor.app3200;

import org.appcelerator.kroll.util.KrollAssetHelper;

/** The asset decryptor. This app ships no hidden assets, so it holds none and every asset is read plainly. */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	@Override
	public String readAsset(String path)
	{
		// Gives null for every path, because this class holds no asset data.
		return null;
	}
}
