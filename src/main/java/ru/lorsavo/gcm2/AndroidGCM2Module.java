package ru.lorsavo.gcm2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;

/**
 * Push messages: starts RegService for registration and topics and hands its results, incoming
 * messages and deep-link data on to the script.
 */
@Kroll.module(name="AndroidGCM2", id="ru.lorsavo.gcm2")
public class AndroidGCM2Module extends KrollModule {

    // Standard Debugging variables
    private static final String LCAT = "AndroidGCM2Module";

    /** App properties: the sender id, test mode and the global topic's name. */
    public static final String PROPERTY_SENDER_ID = "gcm.senderId";
    public static final String PROPERTY_TEST = "gcm.test";
    public static final String PROPERTY_GLOBAL_TOPIC = "gcm.globalTopic";

    private static AndroidGCM2Module instance;
    /**
     * Deep-link data; static, so a module that GcmjsActivity created when none was alive hands it to
     * the one the script uses later.
     */
    private static HashMap<String, Object> data;

    private KrollFunction messageCallback;

    public AndroidGCM2Module() {
        super();
        // Each new module replaces the one that getInstance returns, so the most recently
        // constructed module wins.
        instance = this;
        // This call does nothing for an application already registered, so creating several
        // modules adds no extra listeners.
        AppStateListener.register(TiApplication.getInstance());
    }

    public static AndroidGCM2Module getInstance() {
        return instance;
    }

    public static void logd(String msg) {
        Log.d(LCAT, msg);
    }

    public static boolean isTest() {
        // The property is read on every call, so switching test mode applies to the next request.
        return TiApplication.getInstance().getAppProperties().getBool(PROPERTY_TEST, false);
    }

    public static String getGlobalTopic() {
        // Falls back to "global" when the property is not set.
        return TiApplication.getInstance().getAppProperties().getString(PROPERTY_GLOBAL_TOPIC, "global");
    }

    public boolean isInFg() {
        return AppStateListener.isInFg();
    }

    public void setData(HashMap<String, Object> data) {
        // The field is static, so data set through one module is visible from every module,
        // including ones created later.
        AndroidGCM2Module.data = data;
    }

    @Kroll.getProperty
    public HashMap<String, Object> getData() {
        return data;
    }

    public void fireMessage(HashMap<String, Object> messageData) {
        // Messages are dropped until register has supplied a callback, and also when that callback
        // is null.
        if (messageCallback != null) messageCallback.call(getKrollObject(), messageData);
    }

    /**
     * Gets a token and subscribes the global topic; success gets "deviceToken", error gets "error".
     * callback gets the messages that arrive while the app is in the foreground.
     */
    @Kroll.method
    public void register(final KrollFunction success, final KrollFunction error, KrollFunction callback) {
        // A later register replaces this callback, so only one script function gets foreground
        // messages.
        messageCallback = callback;
        startRegService("register", null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                HashMap<String, Object> dir = new HashMap<String, Object>();
                // Any value other than "success", including a missing extra, goes to the error
                // callback.
                if ("success".equals(intent.getStringExtra("REGISTRATION_COMPLETE"))) {
                    dir.put("deviceToken", intent.getStringExtra("deviceToken"));
                    if (success != null) success.call(getKrollObject(), dir);
                } else {
                    dir.put("error", intent.getStringExtra("error"));
                    if (error != null) error.call(getKrollObject(), dir);
                }
            }
        });
    }

    @Kroll.method
    public void unregister() {
        startRegService("unregister", null, null);
    }

    @Kroll.method
    public void subscribe(String topic, KrollFunction callback) {
        startRegService("subscribe", topic, topicReceiver(topic, callback));
    }

    @Kroll.method
    public void unsubscribe(String topic, KrollFunction callback) {
        startRegService("unsubscribe", topic, topicReceiver(topic, callback));
    }

    /** Hands callback the topic and "success" or "error". */
    private BroadcastReceiver topicReceiver(final String topic, final KrollFunction callback) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                HashMap<String, Object> dir = new HashMap<String, Object>();
                dir.put("topic", topic);
                dir.put("result", intent.getStringExtra("TOPIC_COMPLETE"));
                if (callback != null) callback.call(getKrollObject(), dir);
            }
        };
    }

    /** Starts RegService with action; receiver, if any, gets the one result that it broadcasts. */
    private void startRegService(String action, String topic, final BroadcastReceiver receiver) {
        final Context ctx = TiApplication.getInstance();
        // With no receiver, as for unregister, nothing listens and no script callback fires.
        if (receiver != null) {
            // Each topic gets its own action, for example "TOPIC_COMPLETEnews", so a topic's
            // receiver hears only that topic; registration uses a fixed action.
            String result = topic == null ? "REGISTRATION_COMPLETE" : "TOPIC_COMPLETE" + topic;
            LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The receiver unregisters itself before delivering, so each request's
                    // callback runs at most once.
                    LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this);
                    receiver.onReceive(c, intent);
                }
            }, new IntentFilter(result));
        }
        // The receiver is registered before the service starts, so the result cannot arrive before
        // anyone listens. The topic extra is null for register and unregister.
        ctx.startService(new Intent(ctx, RegService.class).putExtra("action", action).putExtra("topic", topic));
    }
}
