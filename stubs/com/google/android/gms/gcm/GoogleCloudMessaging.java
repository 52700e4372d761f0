// Stand-in for Google's push messaging (a server that commands devices, not served by any registry).
package com.google.android.gms.gcm;

public class GoogleCloudMessaging
{
	public static final String INSTANCE_ID_SCOPE = "GCM";
}
