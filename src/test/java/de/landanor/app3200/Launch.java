/*
 * Starts the app under Robolectric and prints what it loaded instead of asserting. The output
 * covers name, version and application class, the runtime's native and CommonJS modules, each
 * module's info, and the activity shown after launch.
 */
package de.landanor.app3200;

import android.app.Activity;
import android.content.Intent;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as a device would: `mvn -B test -Dtest=Launch`. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		TiApplication app = TiApplication.getInstance();
		System.out.println("Started " + app.getAppInfo().getName() + " " + app.getAppInfo().getVersion() + " (" + app.getClass().getName() + ")");
		System.out.println("Runtime modules: " + ((V8Runtime) KrollRuntime.getInstance()).getExternalModules().keySet()
			+ ", CommonJS: " + V8Runtime.getExternalCommonJsModules().keySet());
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfoList()) {
			System.out.println("Module info: " + info.getName() + " (" + info.getId() + ")" + (info.isJSModule() ? " JS" : ""));
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads whatever class the launcher intent names, so the printout follows the manifest;
		// asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> shown = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() resumes the activity, which makes it the current one printed next.
		Robolectric.buildActivity(shown, launch).setup();
		System.out.println("Shown: " + TiApplication.getAppCurrentActivity().getClass().getName());
	}
}
