package ru.lorsavo.gcm2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.appcelerator.titanium.TiApplication;

/**
 * Follows the app's activities, so the module knows whether the app is in the foreground; also
 * keeps whether the app was running when GcmjsActivity was opened.
 */
public class AppStateListener implements Application.ActivityLifecycleCallbacks {
	/**
	 * This class never writes the field.
	 */
	public static boolean appWasNotRunning;

	private static Application listenedTo;
	private static boolean inFg;

	/**
	 * Registers once on the application. The module is created from the app's script, while an
	 * activity is shown, so the app counts as in the foreground when it has a current activity.
	 */
	static void register(Application app) {
		// A repeated call for the same application returns here, so lifecycle callbacks are never
		// registered twice for it.
		if (app == null || app == listenedTo) return;
		listenedTo = app;
		// Only the foreground state is set here. Later changes come from resume and pause alone.
		inFg = TiApplication.getAppCurrentActivity() != null;
		app.registerActivityLifecycleCallbacks(new AppStateListener());
	}

	static boolean isInFg() {
		return inFg;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		inFg = true;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// When one activity hands over to another, it pauses before the next resumes, so the flag
		// ends up true again.
		inFg = false;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityStarted(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
