// Stand-in for another publisher's framework module that the app loads by name (not served by any registry).
package ti.playservices;

import org.appcelerator.kroll.KrollExternalModule;

public class PlayServicesBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap()
	{
	}
}
