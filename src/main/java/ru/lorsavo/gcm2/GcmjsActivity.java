/*
 * Handles a launch from a notification or deep link. The constructor records whether the app
 * already had a current activity, and onCreate turns the intent's URI path or extras into a
 * deep-link message for the module. It then finishes itself and starts the app's launcher activity
 * with flags chosen from that recorded state.
 */
package ru.lorsavo.gcm2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

import org.appcelerator.titanium.TiApplication;

public class GcmjsActivity extends Activity {
	public GcmjsActivity() {
		AndroidGCM2Module.logd("constructor");
		// если вдруг прилетело при запуске программы
		if (TiApplication.getAppCurrentActivity()==null) {
			AndroidGCM2Module.logd("Starting gcm_activity.js, app is NOT running.");
			AppStateListener.appWasNotRunning = true;
		} else {
			AndroidGCM2Module.logd("Starting gcm_activity.js, app IS running.");
			AppStateListener.appWasNotRunning = false;			
		}
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		AndroidGCM2Module.logd("onCreate");

	   TiApplication tiapp = TiApplication.getInstance();

		Intent intent = getIntent();
		AndroidGCM2Module.logd("srcintent "+intent.toString());
		Uri uri = intent.getData();
		String entity = intent.getStringExtra("entity");

		String item_id = intent.getStringExtra("item_id");
		String extra = intent.getStringExtra("extra");

		// The launcher intent of the app's own package is started at the end, whether or not any
		// deep-link data arrived.
		Intent resultIntent = getPackageManager().getLaunchIntentForPackage(tiapp.getPackageName());
        if(uri != null || entity != null) {
            if(uri != null) {
                AndroidGCM2Module.logd(uri.toString());

                // Path segments override the extras by position, and segment 0 is skipped: for the
                // path /x/news/42 the entity becomes news, item_id becomes 42, and extra keeps its
                // extra value because there is no fourth segment.
                List<String> urlst = uri.getPathSegments();
                int n = urlst.size();
                if(n > 1) entity = urlst.get(1);
                if(n > 2) item_id = urlst.get(2);
                if(n > 3) extra = urlst.get(3);
            }
            AndroidGCM2Module.logd(entity + " | " + item_id + " | " + extra);

        		AndroidGCM2Module module = AndroidGCM2Module.getInstance();
            if (module!=null) {
            	AndroidGCM2Module.logd("got the module!");
            } else {
            	// With no live module, a new instance is built so that setData can still be
            	// called.
            	module = new AndroidGCM2Module();
            	AndroidGCM2Module.logd("module instance not found.");
            }

			HashMap<String, Object> messageData = new HashMap<String, Object>();
			messageData.put("action_", "deep_link");
			messageData.put("type", entity);
			messageData.put("el_id", item_id);
			messageData.put("extra", extra);

			module.setData(messageData);
        }

		// If the app was not running, CLEAR_TASK is added; otherwise RESET_TASK_IF_NEEDED and
		// SINGLE_TOP are added, so an activity already on top is reused rather than stacked again.
		if (AppStateListener.appWasNotRunning) {
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);			
		} else {
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		
		this.finish();
		
        // The launch goes through the application object after this activity has been asked to
        // finish.
        tiapp.startActivity(resultIntent);
    }

}
