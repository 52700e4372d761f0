/*
 * Passes the Kroll runtime's bootstrap call straight to a native method, with no work done in
 * Java.
 */
package ru.lorsavo.cameraview;

import org.appcelerator.kroll.KrollExternalModule;

public class CustomAndroidCameraBootstrap implements KrollExternalModule
{
    @Override
    public void bootstrap()
    {
        nativeBootstrap();
    }

    private native void nativeBootstrap();
}
