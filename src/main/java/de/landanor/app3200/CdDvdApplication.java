/*
 * Boots the Titanium JavaScript runtime for this app when Android creates the application.
 * onCreate stores and posts the app info, installs the asset decryption hook, builds a V8 runtime,
 * registers native module bootstraps and one CommonJS source with it, and then starts the Kroll
 * runtime. After startup it calls each wired module's static onAppCreate hook and records
 * descriptive info for every module. Any failure in these steps is logged and rethrown unchecked,
 * so startup stops instead of continuing with only some modules set up.
 */
package de.landanor.app3200;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

/** The Titanium application class that's used to launch the app. */
public final class CdDvdApplication extends TiApplication
{
	/**
	 * Log tag shared by every startup error message logged below.
	 */
	private static final String TAG = "CdDvdApplication";

	/**
	 * Order matters here: the runtime is configured, then initialised, and only after postOnCreate
	 * are module hooks run and module info recorded.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The app info object returns fixed strings for id, name and version. It is stored in the
		// inherited field before postAppInfo is called.
		appInfo = new CdDvdAppInfo(this);
		postAppInfo();
		// Installed before the runtime exists, so the decryption hook is already in place when the
		// runtime is started below.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
		final V8Runtime runtime = new V8Runtime();
		try {
			// Bootstrap classes are looked up by name at run time. A missing class raises
			// ClassNotFoundException, which the catch turns into a startup failure.
			runtime.addExternalModule("ti.map", (Class) Class.forName("ti.map.MapBootstrap"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external module: " + "ti.map.MapBootstrap");
			// RuntimeExceptions pass through unchanged. Anything else, such as
			// ClassNotFoundException or NoClassDefFoundError, is wrapped in a new RuntimeException
			// so it can leave onCreate without a throws clause. Every block below follows this
			// same pattern.
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		try {
			runtime.addExternalModule("org.iotashan.TiTouchImageView", (Class) Class.forName("org.iotashan.TiTouchImageView.TiTouchImageViewBootstrap"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external module: " + "org.iotashan.TiTouchImageView.TiTouchImageViewBootstrap");
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		try {
			runtime.addExternalModule("fh.imagefactory", (Class) Class.forName("fh.imagefactory.ImagefactoryBootstrap"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external module: " + "fh.imagefactory.ImagefactoryBootstrap");
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		try {
			runtime.addExternalModule("ru.lorsavo.cameraview", (Class) Class.forName("ru.lorsavo.cameraview.CustomAndroidCameraBootstrap"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external module: " + "ru.lorsavo.cameraview.CustomAndroidCameraBootstrap");
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		try {
			runtime.addExternalModule("ru.lorsavo.androidPM", (Class) Class.forName("ru.lorsavo.androidPM.AndroidPMBootstrap"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external module: " + "ru.lorsavo.androidPM.AndroidPMBootstrap");
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		try {
			runtime.addExternalModule("ru.lorsavo.uplsrv", (Class) Class.forName("ru.lorsavo.uplsrv.AndroidUplSrvBootstrap"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external module: " + "ru.lorsavo.uplsrv.AndroidUplSrvBootstrap");
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		try {
			runtime.addExternalModule("ru.lorsavo.gcm2", (Class) Class.forName("ru.lorsavo.gcm2.GcmjsBootstrap"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external module: " + "ru.lorsavo.gcm2.GcmjsBootstrap");
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		try {
			runtime.addExternalModule("ti.playservices", (Class) Class.forName("ti.playservices.PlayServicesBootstrap"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external module: " + "ti.playservices.PlayServicesBootstrap");
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		try {
			// Unlike the instance calls above, this is a static registration. It attaches a
			// CommonJS source provider under the same module id, which matches the JS flag set on
			// that module's info at the end.
			V8Runtime.addExternalCommonJsModule("ti.playservices", (Class) Class.forName("ti.playservices.CommonJsSourceProvider"));
		} catch (Throwable ex) {
			Log.e(TAG, "Failed to add external CommonJS module: " + "ti.playservices.CommonJsSourceProvider");
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}

		// Every external module must be added before this call, because the runtime is handed over
		// here fully configured.
		KrollRuntime.init(this, runtime);
		this.postOnCreate();
		// The map module has no onAppCreate hook called here; only its info is recorded.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("map", "ti.map", "f0d8fd44-86d2-4730-b67d-bd454577aeee", "4.5.0", "External version of Map module to support new Google Map v2 sdk", "Appcelerator", "Apache Public License v2", "Copyright (c) 2013-present by Axway, Inc."));
		try {
			final Class<?> clazz = Class.forName("org.iotashan.TiTouchImageView.TiTouchImageViewModule");
			// Looks up a static onAppCreate(TiApplication) method and invokes it with a null
			// target, which works only because the method is static. The method receives this
			// application.
			clazz.getMethod("onAppCreate", TiApplication.class)
			     .invoke(null, this);
		} catch (Throwable ex) {
			Log.e(TAG, "Error invoking: " + "org.iotashan.TiTouchImageView.TiTouchImageViewModule" + "." + "onAppCreate" + "()");
			// Reflection wraps anything thrown inside onAppCreate in an InvocationTargetException.
			// Unwrapping it means, for example, that an IllegalStateException from the module is
			// rethrown as itself, while a missing method (NoSuchMethodException) is still wrapped
			// in a RuntimeException.
			if (ex instanceof InvocationTargetException && ex.getCause() != null)
				ex = ex.getCause();
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("titouchimageview", "org.iotashan.TiTouchImageView", "773f5121-35cb-47cc-9081-6d0f84bf1606", "2.0.0", "TiTouchImageView", "Alex Sample", "MIT", "Copyright (c) 2014 by Alex Sample"));
		try {
			final Class<?> clazz = Class.forName("fh.imagefactory.ImagefactoryModule");
			clazz.getMethod("onAppCreate", TiApplication.class)
			     .invoke(null, this);
		} catch (Throwable ex) {
			Log.e(TAG, "Error invoking: " + "fh.imagefactory.ImagefactoryModule" + "." + "onAppCreate" + "()");
			if (ex instanceof InvocationTargetException && ex.getCause() != null)
				ex = ex.getCause();
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("fhimagefactory", "fh.imagefactory", "eea6f1c5-368d-4684-978a-22209612e983", "3.0.1", "fhimagefactory", "Chris Sample", "Specify your license", "Freshheads"));
		try {
			final Class<?> clazz = Class.forName("ru.lorsavo.cameraview.CustomAndroidCameraModule");
			clazz.getMethod("onAppCreate", TiApplication.class)
			     .invoke(null, this);
		} catch (Throwable ex) {
			Log.e(TAG, "Error invoking: " + "ru.lorsavo.cameraview.CustomAndroidCameraModule" + "." + "onAppCreate" + "()");
			if (ex instanceof InvocationTargetException && ex.getCause() != null)
				ex = ex.getCause();
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("custom_android_camera", "ru.lorsavo.cameraview", "657f0ab4-8e24-4b18-9b26-de0bb2e5f617", "3.0.0", "custom_android_camera", "Your Name", "Specify your license", "Copyright (c) 2016 by Your Company"));
		try {
			final Class<?> clazz = Class.forName("ru.lorsavo.androidPM.AndroidPMModule");
			clazz.getMethod("onAppCreate", TiApplication.class)
			     .invoke(null, this);
		} catch (Throwable ex) {
			Log.e(TAG, "Error invoking: " + "ru.lorsavo.androidPM.AndroidPMModule" + "." + "onAppCreate" + "()");
			if (ex instanceof InvocationTargetException && ex.getCause() != null)
				ex = ex.getCause();
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("androidPM", "ru.lorsavo.androidPM", "d8849d34-c203-410a-8a2a-3fd8d5481d14", "3.0.0", "androidPM", "Your Name", "Specify your license", "Copyright (c) 2016 by Your Company"));
		try {
			final Class<?> clazz = Class.forName("ru.lorsavo.uplsrv.AndroidUplSrvModule");
			clazz.getMethod("onAppCreate", TiApplication.class)
			     .invoke(null, this);
		} catch (Throwable ex) {
			Log.e(TAG, "Error invoking: " + "ru.lorsavo.uplsrv.AndroidUplSrvModule" + "." + "onAppCreate" + "()");
			if (ex instanceof InvocationTargetException && ex.getCause() != null)
				ex = ex.getCause();
			throw (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
		}
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("androidUplSrv", "ru.lorsavo.uplsrv", "a71b7ca7-0bcf-4217-b8c0-310d3a36b6ff", "2.2.0", "androidUplSrv", "Your Name", "Specify your license", "Copyright (c) 2017 by Your Company"));
		// Info only: neither this module nor playservices below gets an onAppCreate call in this
		// method.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("AndroidGCM2", "ru.lorsavo.gcm2", "4b2faa12-f88e-4646-9e71-630b79ef2448", "2.0.0", "AndroidGCM2", "Your Name", "Specify your license", "Copyright (c) 2017 by Your Company"));
		// Marked as a JS module, which matches the CommonJS provider registered under the same id
		// before the runtime was initialised.
		final KrollModuleInfo playservicesInfo = new KrollModuleInfo("playservices", "ti.playservices", "32184149-411f-436b-92a8-c6ddb98a5fb6", "16.1.3", "Titanium Google Play Services module.", "", "Apache Public License v2", "Copyright (c) 2017-2019 by Axway Appcelerator"); playservicesInfo.setIsJSModule(true);
		KrollModule.addCustomModuleInfo(playservicesInfo);
	}

	/**
	 * Empty override: no custom module check runs from here when the root activity starts.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity rootActivity)
	{
	}
}
