/*
 * Declares a Titanium module whose members are placeholders: the permission check always answers
 * true, and the example property's setter only logs.
 */
package ru.lorsavo.cameraview;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

@Kroll.module(name="CustomAndroidCamera", id="ru.lorsavo.cameraview")
public class CustomAndroidCameraModule extends KrollModule {

    // Standard Debugging variables
    private static final String TAG = "CustomAndroidCameraModule";
    /**
     * Resolution codes are consecutive ints from 0 through 6, one per preset.
     */
    public static final int RESOLUTION_HIGH = 0, RESOLUTION_LOW = 1, RESOLUTION_SCREEN = 2, RESOLUTION_480 = 3, RESOLUTION_720 = 4, RESOLUTION_1080 = 5, RESOLUTION_2560 = 6;
    public static void onAppCreate(TiApplication app) {
        Log.d(TAG, "inside onAppCreate");
    }

    @Kroll.method
    public Boolean testPermission(){
        // Reports permission as granted unconditionally, without asking the system.
        return true;
    }

    @Kroll.getProperty
    public String getExampleProp() {
        Log.d(TAG, "get example property");
        return "hello world";
    }

    @Kroll.setProperty
    public void setExampleProp(String value) {
        // The value is only logged and not stored, so getExampleProp keeps returning its constant.
        Log.d(TAG, "set example property: " + value);
    }
}
