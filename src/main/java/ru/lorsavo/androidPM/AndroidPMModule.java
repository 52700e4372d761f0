/*
 * Registers the AndroidPM script module with the runtime; the only behaviour shown here is a debug
 * log entry written when the application is created.
 */
package ru.lorsavo.androidPM;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module(name="AndroidPM", id="ru.lorsavo.androidPM")
public class AndroidPMModule extends KrollModule {

    // Standard Debugging variables
    private static final String TAG = "AndroidPMModule";

    public static void onAppCreate(TiApplication app) {
        Log.d(TAG, "inside onAppCreate");
    }
}
