// Stand-in for another publisher's framework module that the app loads by name (not served by any registry).
package org.iotashan.TiTouchImageView;

import org.appcelerator.kroll.KrollExternalModule;

public class TiTouchImageViewBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
