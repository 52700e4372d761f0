/*
 * Checks under Robolectric that the app starts as it would on a device. It checks the application
 * class and app info, which native and CommonJS modules the runtime registers and in what order,
 * and that the launch activity becomes current. Two more tests drive the camera module and the
 * example view proxies of two modules directly. openLaunchActivity is the shared way to show the
 * real launch activity, which the layout test also needs as a context.
 */
package de.landanor.app3200;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.lorsavo.cameraview.CustomAndroidCameraModule;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private static Activity openLaunchActivity()
	{
		TiApplication app = TiApplication.getInstance();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails at once if the launcher entry names another activity, because both callers build
		// CdDvdActivity with this intent.
		assertEquals(CdDvdActivity.class.getName(), launch.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so it is shown and current
		// when returned.
		return Robolectric.buildActivity(CdDvdActivity.class, launch).setup().get();
	}

	@Test
	public void startBuildsTheRuntimeAndOpensTheLaunchActivity()
	{
		TiApplication app = TiApplication.getInstance();
		assertTrue(app instanceof CdDvdApplication);
		// Name, version and id are joined by single spaces, so a change to any of the three fails
		// this.
		assertEquals("CD-DVD 1.8.1.9 de.landanor.app3200", app.getAppInfo().getName() + " " + app.getAppInfo().getVersion() + " " + app.getAppInfo().getId());

		V8Runtime runtime = (V8Runtime) KrollRuntime.getInstance();
		// Comparing lists checks the order the map iterates in, not only which module ids are
		// present.
		assertEquals(Arrays.asList("ti.map", "org.iotashan.TiTouchImageView", "fh.imagefactory", "ru.lorsavo.cameraview",
			"ru.lorsavo.androidPM", "ru.lorsavo.uplsrv", "ru.lorsavo.gcm2", "ti.playservices"),
			new ArrayList<>(runtime.getExternalModules().keySet()));
		assertEquals("ru.lorsavo.gcm2.GcmjsBootstrap", runtime.getExternalModules().get("ru.lorsavo.gcm2").getName());
		assertEquals("ti.playservices.CommonJsSourceProvider", V8Runtime.getExternalCommonJsModules().get("ti.playservices").getName());

		ArrayList<String> names = new ArrayList<>();
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfoList()) {
			// Modules that are JS-only get " (js)" appended, which is how playservices appears in
			// the expected list.
			names.add(info.getName() + (info.isJSModule() ? " (js)" : ""));
		}
		assertEquals(Arrays.asList("map", "titouchimageview", "fhimagefactory", "custom_android_camera", "androidPM",
			"androidUplSrv", "AndroidGCM2", "playservices (js)"), names);

		// assertSame checks that the runtime tracks the very activity object that was built as its
		// current one.
		assertSame(openLaunchActivity(), TiApplication.getAppCurrentActivity());
	}

	@Test
	public void cameraModuleAnswersItsPermissionAndProperty()
	{
		CustomAndroidCameraModule camera = new CustomAndroidCameraModule();
		assertTrue(camera.testPermission());
		camera.setExampleProp("other");
		// The getter still answers "hello world" after the setter got "other"; the test pins that
		// answer.
		assertEquals("hello world", camera.getExampleProp());
	}

	@Test
	public void exampleProxiesMakeAFillingLayoutInTheNamedArrangement()
	{
		Activity activity = openLaunchActivity();
		String[] layouts = {"vertical", "horizontal", "composite"};
		// The two arrays pair by index: "composite" maps to DEFAULT, and the other two map to the
		// arrangement of the same name.
		LayoutArrangement[] arrangements = {LayoutArrangement.VERTICAL, LayoutArrangement.HORIZONTAL, LayoutArrangement.DEFAULT};
		for (int i = 0; i < layouts.length; i++) {
			// Each layout is tried on both modules' ExampleProxy, so six views are built in all.
			for (TiViewProxy proxy : new TiViewProxy[] {new ru.lorsavo.uplsrv.ExampleProxy(), new ru.lorsavo.gcm2.ExampleProxy()}) {
				KrollDict options = new KrollDict();
				options.put("layout", layouts[i]);
				options.put("message", "hi");
				// The options go in before createView, as a script's creation dictionary would.
				proxy.handleCreationDict(options);
				TiUIView view = proxy.createView(activity);
				assertEquals(arrangements[i], ((TiCompositeLayout) view.getNativeView()).arrangement);
				assertSame(activity, view.getNativeView().getContext());
				// Both fill flags must hold, so each view fills its parent in width and height.
				assertTrue(view.getLayoutParams().autoFillsWidth && view.getLayoutParams().autoFillsHeight);
			}
		}
	}
}
