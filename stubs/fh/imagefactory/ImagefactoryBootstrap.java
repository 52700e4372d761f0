// Stand-in for another publisher's framework module that the app loads by name (not served by any registry).
package fh.imagefactory;

import org.appcelerator.kroll.KrollExternalModule;

public class ImagefactoryBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
