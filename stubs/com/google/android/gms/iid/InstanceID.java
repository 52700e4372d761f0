// Stand-in for Google's push messaging (a server that commands devices, not served by any registry).
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Hands this device a token for each sender id, until it is deleted. */
public class InstanceID
{
	private static final InstanceID instance = new InstanceID();
	private final Map<String, String> tokens = new HashMap<>();

	public static InstanceID getInstance(Context context)
	{
		return instance;
	}

	public synchronized String getToken(String senderId, String scope, android.os.Bundle extras) throws IOException
	{
		if (senderId == null || senderId.isEmpty()) {
			throw new IOException("INVALID_SENDER");
		}
		// The token is made locally; the real InstanceID gets tokens from Google's servers.
		return tokens.computeIfAbsent(senderId + "/" + scope, key -> UUID.randomUUID().toString());
	}

	public synchronized void deleteToken(String senderId, String scope)
	{
		tokens.remove(senderId + "/" + scope);
	}
}
