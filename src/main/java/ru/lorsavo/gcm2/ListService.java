package ru.lorsavo.gcm2;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.HashMap;

import org.appcelerator.titanium.TiApplication;

/**
 * Foreground messages go straight to the module; otherwise the payload is handed to GcmjsService.
 */
public class ListService extends GcmListenerService {
    /*
    The parameter of onMessageReceived (data) of the GCM Listener Service is slightly different from that of GCM Intent Service (intent extra).
    The first is a bundle while the second is an intent (not to mention some slight difference in keys).
    */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        TiApplication tiapp = TiApplication.getInstance();
        AndroidGCM2Module module = AndroidGCM2Module.getInstance();

        if (module != null) {
            AndroidGCM2Module.logd("onMessage: got the module!");

            // Only a live module that reports foreground gets the message directly; the method
            // returns here, so no service is started.
            if (module.isInFg()) {
                AndroidGCM2Module.logd("onMessage: app is in foreground, no need for notifications.");
                HashMap<String, Object> messageData = new HashMap<String, Object>();

                String newkey;
                for (String key: data.keySet()) {
                    // Strips the "data." prefix, e.g. "data.title" becomes "title"; keys without
                    // it keep their name. If both forms arrive, the later one in iteration order
                    // wins.
                    if (key.startsWith("data.")) {
                        newkey = key.substring(5);
                    } else {
                        newkey = key;
                    }
                    messageData.put(newkey, data.getString(key));
                }

                module.fireMessage(messageData);
                return;
            }
        } else {
            AndroidGCM2Module.logd("onMessage: module instance not found.");
        }

        // Reached when the module is missing or the app is in the background.
        Intent intent = new Intent(tiapp, GcmjsService.class);
        String newkey;

        for (String key: data.keySet()) {
            if (key.startsWith("data.")) {
                newkey = key.substring(5);
            } else {
                newkey = key;
            }
            intent.putExtra(newkey, data.getString(key));
        }

        tiapp.startService(intent);
    }
}
