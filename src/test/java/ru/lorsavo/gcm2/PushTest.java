/*
 * Drives the push module end to end with RegService run in the test process. It covers
 * registration and topics against the in-memory token and topic stores, message routing from
 * ListService, and deep links through GcmjsActivity. setUp gives every test the sender id 4711 and
 * a new module. register() is the common path that runs one registration and returns the token
 * taken from the success callback.
 */
package ru.lorsavo.gcm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import de.landanor.app3200.CdDvdActivity;

import java.util.Set;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends PushCase
{
	private AndroidGCM2Module module;

	@Before
	public void setUp()
	{
		// Without a sender id the token is refused, so it is set before the module is built.
		app.getAppProperties().setString(AndroidGCM2Module.PROPERTY_SENDER_ID, "4711");
		module = new AndroidGCM2Module();
	}

	private String register()
	{
		// callback() starts a fresh list for its name, so each register() sees only its own
		// success and error calls.
		module.register(callback("success"), callback("error"), null);
		runRegService();
		assertEquals("[]", calls("error"));
		// The regex cuts the token out of the printed list, e.g. "[{deviceToken=abc}]" gives
		// "abc".
		return calls("success").replaceAll(".*deviceToken=(.*)}]", "$1");
	}

	@Test
	public void registrationDropsTheOtherModesGlobalTopicAndSubscribesThisOnes()
	{
		app.getAppProperties().setBool(AndroidGCM2Module.PROPERTY_TEST, true);
		String token = register();
		// In test mode the global topic gets the tst suffix.
		assertTrue(GcmPubSub.getInstance(app).getTopics(token).contains("/topics/globaltst"));

		app.getAppProperties().setBool(AndroidGCM2Module.PROPERTY_TEST, false);
		// The token is reused, since InstanceID keeps one per sender and scope until it is
		// deleted.
		assertEquals(token, register());
		Set<String> topics = GcmPubSub.getInstance(app).getTopics(token);
		assertTrue(topics.contains("/topics/global") && !topics.contains("/topics/globaltst"));
	}

	@Test
	public void topicsInTestModeGetTheSuffixAndAnswerPerTopic() throws Exception
	{
		app.getAppProperties().setBool(AndroidGCM2Module.PROPERTY_TEST, true);
		// Both subscribes queue a service start before either runs; each answer reaches only its
		// own topic's callback because the broadcast action ends with the topic.
		module.subscribe("news", callback("news"));
		module.subscribe("sport", callback("sport"));
		runRegService();
		runRegService();
		// This callback("news") replaces the list, and the old callback also adds to the current
		// list, so the single call asserted below is the unsubscribe's answer.
		module.unsubscribe("news", callback("news"));
		runRegService();
		assertEquals("[{result=success, topic=news}]", calls("news"));
		assertEquals("[{result=success, topic=sport}]", calls("sport"));
		String token = InstanceID.getInstance(app).getToken("4711", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
		Set<String> topics = GcmPubSub.getInstance(app).getTopics(token);
		assertTrue(topics.contains("/topics/sporttst") && !topics.contains("/topics/sport") && !topics.contains("/topics/newstst"));
	}

	@Test
	public void unregisteringDeletesTheToken()
	{
		String token = register();
		module.unregister();
		runRegService();
		// After deleteToken, getToken makes a new random token.
		assertNotEquals(token, register());
	}

	@Test
	public void messagesGoToTheScriptInTheForegroundAndToGcmjsServiceOtherwise()
	{
		Bundle data = new Bundle();
		data.putString("data.title", "Hi");
		data.putString("type", "news");
		ListService listener = Robolectric.buildService(ListService.class).create().get();

		// No activity has resumed yet, so the app counts as in the background and the message goes
		// to GcmjsService as extras, with "data.title" arriving as "title".
		listener.onMessageReceived("4711", data);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmjsService.class.getName(), started.getComponent().getClassName());
		assertEquals("Hi news", started.getStringExtra("title") + " " + started.getStringExtra("type"));

		// Resuming the launch activity makes AppStateListener report the foreground.
		Robolectric.buildActivity(CdDvdActivity.class).setup();
		module.register(null, null, callback("message"));
		listener.onMessageReceived("4711", data);
		// In the foreground the message reaches the script callback as a map with the same keys.
		assertEquals("[{title=Hi, type=news}]", calls("message"));
	}

	@Test
	public void deepLinksReachTheModuleAndRestartTheLaunchActivity()
	{
		// The path segments after push give type, element id and extra: news, 42 and gallery.
		Intent link = new Intent(app, GcmjsActivity.class).setData(Uri.parse("cddvd://open/push/news/42/gallery"));
		Robolectric.buildActivity(GcmjsActivity.class, link).create();
		assertTrue(AppStateListener.appWasNotRunning);
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(CdDvdActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// data is static, so a newly created module reads what GcmjsActivity stored.
		assertEquals("{action_=deep_link, el_id=42, extra=gallery, type=news}", new TreeMap<>(new AndroidGCM2Module().getData()).toString());

		Robolectric.buildActivity(CdDvdActivity.class).setup();
		// A tap carries the extras entity and item_id instead of a URI; they become type and
		// el_id, and extra stays null.
		Intent tap = new Intent(app, GcmjsActivity.class).putExtra("entity", "offer").putExtra("item_id", "7");
		Robolectric.buildActivity(GcmjsActivity.class, tap).create();
		assertFalse(AppStateListener.appWasNotRunning);
		relaunch = shadowOf(app).getNextStartedActivity();
		int flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		// Masking with CLEAR_TASK as well checks that the two flags are set and that CLEAR_TASK is
		// not, now that the app was running.
		assertEquals(flags, relaunch.getFlags() & (flags | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		assertEquals("{action_=deep_link, el_id=7, extra=null, type=offer}", new TreeMap<>(module.getData()).toString());
	}
}
