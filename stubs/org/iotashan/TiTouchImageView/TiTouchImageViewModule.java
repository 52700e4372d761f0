// Stand-in for another publisher's framework module that the app loads by name (not served by any registry).
package org.iotashan.TiTouchImageView;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class TiTouchImageViewModule extends KrollModule
{
	public static void onAppCreate(TiApplication app)
	{
	}
}
