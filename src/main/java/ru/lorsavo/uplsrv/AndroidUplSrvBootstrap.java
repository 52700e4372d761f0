/*
 * Hands module bootstrap, when Kroll asks for it, to a native method.
 */
package ru.lorsavo.uplsrv;

import org.appcelerator.kroll.KrollExternalModule;

public class AndroidUplSrvBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();
}
