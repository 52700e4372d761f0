package ru.lorsavo.gcm2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.titanium.TiApplication;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the push tests share: the script's callbacks, and RegService run as Android would run it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PushCase
{
	protected final TiApplication app = TiApplication.getInstance();
	private final Map<String, List<HashMap>> calls = new HashMap<>();

	protected KrollFunction callback(String name)
	{
		// Asking again for the same name discards the calls recorded so far.
		calls.put(name, new ArrayList<HashMap>());
		return (krollObject, args) -> calls.get(name).add(args);
	}

	/** The arguments of the callback's calls, each sorted by key. */
	protected String calls(String name)
	{
		List<TreeMap> sorted = new ArrayList<>();
		// A name that was never passed to callback gives null here and throws.
		for (HashMap args : calls.get(name)) {
			// A TreeMap makes the string's key order fixed, independent of HashMap ordering.
			sorted.add(new TreeMap<>(args));
		}
		return sorted.toString();
	}

	/** Runs the next request that the module started, and delivers what RegService broadcasts. */
	protected void runRegService()
	{
		// Each call consumes one started service, so requests run in the order the module started
		// them. If none is left, this throws.
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(RegService.class.getName(), request.getComponent().getClassName());
		// onHandleIntent is called directly on the test thread, so the request finishes before the
		// next line.
		Robolectric.buildService(RegService.class, request).create().get().onHandleIntent(request);
		// Local broadcasts are posted to the main looper, so they reach the receivers only once it
		// is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
