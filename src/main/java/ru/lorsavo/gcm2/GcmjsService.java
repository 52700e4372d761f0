/*
 * Background service that runs the gcm.js script through Titanium's JavaScript service.
 */
package ru.lorsavo.gcm2;

import ti.modules.titanium.android.TiJSService;

public final class GcmjsService extends TiJSService
{
	public GcmjsService()
	{
		super("gcm.js");
	}
}
