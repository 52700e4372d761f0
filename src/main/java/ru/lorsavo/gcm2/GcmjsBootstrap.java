/*
 * Hands module bootstrap, when Kroll asks for it, to a native method.
 */
package ru.lorsavo.gcm2;

import org.appcelerator.kroll.KrollExternalModule;

public class GcmjsBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
