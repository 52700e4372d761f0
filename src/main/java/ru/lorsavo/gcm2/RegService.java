package ru.lorsavo.gcm2;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.appcelerator.titanium.TiApplication;

/**
 * Handles "register", "unregister", "subscribe" and "unsubscribe" requests off the main thread;
 * results go back as local broadcasts.
 */
public class RegService extends IntentService {
    private static final String TAG = "RegIntentService";
    /**
     * Read once when the class loads; a missing property gives an empty sender id.
     */
    private static final String senderId = TiApplication.getInstance().getAppProperties().getString(AndroidGCM2Module.PROPERTY_SENDER_ID, "");

    public RegService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AndroidGCM2Module.logd("onHandleIntent RegService");

        String action = intent.getStringExtra("action");
        AndroidGCM2Module.logd("action: "+action);

        if ("register".equals(action)) {
            register();
        } else if ("unregister".equals(action)) {
            unregister();
        } else if ("subscribe".equals(action) || "unsubscribe".equals(action)) {
            // One branch for both actions; the flag tells which one.
            handleTopic(intent.getStringExtra("topic"), "subscribe".equals(action));
        } else {
            AndroidGCM2Module.logd("unknown action: "+action);
        }
    }

    /*
      Handle topic sub/unsub
      topic   -- topic name to handle
        subscribe -- true if we are currently subscribing/false if unsubcribing
     */
    private void handleTopic(String topic, boolean subscribe) {
        // The action name includes the topic, e.g. "TOPIC_COMPLETEnews", so each topic's listener
        // gets only its own result.
        Intent resultIntent = new Intent("TOPIC_COMPLETE"+topic);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // generic topic
            if (subscribe) {
                // In test mode the topic gets a "tst" suffix, keeping test and production
                // subscribers apart.
                subscribeTopic(token, (AndroidGCM2Module.isTest() ? topic+"tst" : topic));
            } else {
                unsubscribeTopic(token, (AndroidGCM2Module.isTest() ? topic+"tst" : topic));
            }

            resultIntent.putExtra("TOPIC_COMPLETE", "success");
        } catch (Exception e) {
            // Any failure, token or pub/sub, turns into an "error" extra; the broadcast is still
            // sent.
            AndroidGCM2Module.logd("Failed to complete token refresh"+e.getMessage());
            resultIntent.putExtra("TOPIC_COMPLETE", "error");
        }

        // Notify UI that the topic request has completed.
        AndroidGCM2Module.logd("sendBroadcast(resultIntent)");
        // Sent on both paths, so a waiting listener always receives a result.
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
    }

    private void register() {
        Intent resultIntent = new Intent("REGISTRATION_COMPLETE");

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            AndroidGCM2Module.logd("GCM Registration Token received");

            sendRegistrationToServer(token);

            // drop the global topic of the other (test/production) mode, then subscribe to the current one
            unsubscribeTopic(token, (AndroidGCM2Module.isTest() ? AndroidGCM2Module.getGlobalTopic() : AndroidGCM2Module.getGlobalTopic()+"tst"));

            // Order matters: the other mode's global topic is dropped first, so switching modes
            // never leaves a device in both.
            subscribeTopic(token, (AndroidGCM2Module.isTest() ? AndroidGCM2Module.getGlobalTopic()+"tst" : AndroidGCM2Module.getGlobalTopic()));

            resultIntent.putExtra("REGISTRATION_COMPLETE", "success");
            // The token is only included on success; on failure "error" carries the exception
            // message.
            resultIntent.putExtra("deviceToken", token);
        } catch (Exception e) {
            AndroidGCM2Module.logd("Failed to complete token refresh"+e.getMessage());
            resultIntent.putExtra("REGISTRATION_COMPLETE", "error");
            resultIntent.putExtra("error", e.getMessage());
        }

        // Notify UI that registration has completed, so the progress indicator can be hidden.
        AndroidGCM2Module.logd("sendBroadcast(resultIntent)");
        LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
    }

    private void unregister() {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Failures are only logged and nothing is broadcast, so callers get no result either
            // way.
            instanceID.deleteToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
        } catch (Exception e) {
            AndroidGCM2Module.logd("Failed to unregister"+e.getMessage());
        }
    }

    /**
     * Placeholder for sending the registration token to the app's server; does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Subscribe to a GCM topic.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopic(String token, String topic) throws IOException {
        // The "/topics/" prefix is added here; callers pass bare topic names.
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        
        AndroidGCM2Module.logd("subcribe to: "+topic);

        // topic names need the "/topics/" prefix
        pubSub.subscribe(token, "/topics/" + topic, null);
    }

    private void unsubscribeTopic(String token, String topic) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);

        AndroidGCM2Module.logd("unsubcribe from: "+topic);

        pubSub.unsubscribe(token, "/topics/" + topic);
    }

}
