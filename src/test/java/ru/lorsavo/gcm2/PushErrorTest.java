package ru.lorsavo.gcm2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** With no sender id in the app properties, the push service refuses the token. */
public class PushErrorTest extends PushCase
{
	@Test
	public void aRefusedTokenReachesTheErrorCallbackAndFailsTopics()
	{
		AndroidGCM2Module module = new AndroidGCM2Module();
		module.register(callback("success"), callback("error"), null);
		module.subscribe("news", callback("news"));
		// The first run is register; the second is subscribe, which gets no token without a sender
		// id either.
		runRegService();
		runRegService();
		assertEquals("[{error=INVALID_SENDER}]", calls("error"));
		assertEquals("[]", calls("success"));
		assertEquals("[{result=error, topic=news}]", calls("news"));
	}
}
