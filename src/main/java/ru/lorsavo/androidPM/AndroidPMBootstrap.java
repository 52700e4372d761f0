/*
 * Hands the module's bootstrap over to native code when the runtime calls it.
 */
package ru.lorsavo.androidPM;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidPMBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
