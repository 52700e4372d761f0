// Stand-in for the app framework that hosts this app (not served by any registry): only what the app calls.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

import org.appcelerator.kroll.common.Log;

/**
 * The app's Application: keeps its instance, the app info the app hands it, its app properties and
 * the current activity (the one last resumed, until it is destroyed).
 */
public abstract class TiApplication extends Application
{
	private static TiApplication instance;
	protected ITiAppInfo appInfo;
	private TiProperties appProperties;
	private Activity currentActivity;

	public static TiApplication getInstance()
	{
		return instance;
	}

	public static Activity getAppCurrentActivity()
	{
		return instance == null ? null : instance.currentActivity;
	}

	void setCurrentActivity(Activity from, Activity to)
	{
		if (from == null || currentActivity == from) {
			currentActivity = to;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		appProperties = new TiProperties(this, "titanium");
	}

	public void postAppInfo()
	{
		Log.i("TiApplication", appInfo.getName() + " " + appInfo.getVersion());
	}

	public void postOnCreate()
	{
		Log.d("TiApplication", "application created");
	}

	public ITiAppInfo getAppInfo()
	{
		return appInfo;
	}

	public TiProperties getAppProperties()
	{
		return appProperties;
	}

	public abstract void verifyCustomModules(TiRootActivity rootActivity);
}
