/*
 * Provides a view proxy that JavaScript can create from the gcm2 module. createView builds an
 * inner view whose native view is a composite layout, arranged by the proxy's layout property and
 * set to fill its parent. The other members only log or return a fixed string.
 */
package ru.lorsavo.gcm2;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule=AndroidGCM2Module.class)
public class ExampleProxy extends TiViewProxy
{
	// Standard Debugging variables
	private static final String LCAT = "ExampleProxy";
	private static final boolean DBG = TiConfig.LOGD;

	/**
	 * Name doesn't matter. Just that it extending TiUIView.
	 */
	private class ExampleView extends TiUIView {
		public ExampleView(TiViewProxy proxy)
		{
			super(proxy);
			LayoutArrangement arrangement = LayoutArrangement.DEFAULT;

			if (proxy.hasProperty("layout")) {
				String layoutProperty = TiConvert.toString(proxy.getProperty("layout"));

				// Only the exact strings horizontal and vertical change the arrangement; any other
				// value, such as Horizontal or an empty string, keeps DEFAULT.
				if (layoutProperty.equals("horizontal")) {
					arrangement = LayoutArrangement.HORIZONTAL;

				} else if (layoutProperty.equals("vertical")) {
					arrangement = LayoutArrangement.VERTICAL;
				}
			}

			setNativeView(new TiCompositeLayout(proxy.getActivity(), arrangement));
		}

		@Override
		public void processProperties(KrollDict d) {
			super.processProperties(d);
		}
	}

	@Override
	public TiUIView createView(Activity activity) {
		TiUIView view = new ExampleView(this);
		// With both flags set, the view fills its parent in width and height instead of sizing to
		// its content.
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}


	@Override
    public void handleCreationDict(KrollDict options) {
        super.handleCreationDict(options);

        // The message option is only logged here; anything else in the creation dictionary is left
        // to the superclass.
        if (options.containsKey("message")) {
            Log.d(LCAT, "example created with message: " + options.get("message"));
        }
    }

	// Methods
	public void printMessage(String message)
	{
		Log.d(LCAT, "printing message: " + message);
	}

	// Properties
	public String getMessage() {
		// Always returns this constant; setMessage only logs and never changes it.
		return "Hello World from my module";
	}

	public void setMessage(String message) {
		Log.d(LCAT, "Tried setting module message to: " + message);
	}

}
