// Stand-in for Google's push messaging (a server that commands devices, not served by any registry).
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Keeps the topics subscribed for each token. */
public class GcmPubSub
{
	private static final GcmPubSub instance = new GcmPubSub();
	private final Map<String, Set<String>> topics = new HashMap<>();

	public static GcmPubSub getInstance(Context context)
	{
		return instance;
	}

	/**
	 * This stub only records the topic under the token in memory, whereas Google's library sends
	 * the subscription to its server.
	 */
	public synchronized void subscribe(String token, String topic, Bundle extras) throws IOException
	{
		topicsOf(token, topic).add(topic);
	}

	public synchronized void unsubscribe(String token, String topic) throws IOException
	{
		topicsOf(token, topic).remove(topic);
	}

	public synchronized Set<String> getTopics(String token)
	{
		return new HashSet<>(topics.getOrDefault(token, Collections.emptySet()));
	}

	private Set<String> topicsOf(String token, String topic) throws IOException
	{
		if (topic == null || !topic.startsWith("/topics/")) {
			throw new IOException("Invalid topic name: " + topic);
		}
		return topics.computeIfAbsent(token, key -> new HashSet<>());
	}
}
