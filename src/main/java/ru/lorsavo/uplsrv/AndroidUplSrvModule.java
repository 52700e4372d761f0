/*
 * Queues multipart POST uploads from JavaScript and runs them one at a time through the upload
 * service. insertImg builds each request with its callbacks and notification text and adds it to
 * pList. startRequests starts the first queued request on a new thread, and each request's
 * completion or error callback polls and starts the next, so the queue drains in order. The
 * startet flag marks a running chain; it is cleared when the queue runs dry or a request is
 * cancelled. setServerURL and setStrings should be called before insertImg, since both values are
 * read when a request is built.
 */
package ru.lorsavo.uplsrv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.IntentProxy;
import org.appcelerator.titanium.util.TiRHelper;

@Kroll.module(name="AndroidUplSrv", id="ru.lorsavo.uplsrv")
public class AndroidUplSrvModule extends KrollModule {

    // Standard Debugging variables
    private static final String LCAT = "AndroidUplSrvModule";
    private static final boolean DBG = TiConfig.LOGD;

    /**
     * Passed to every request as its retry limit.
     */
    public final static int MAX_RETRIES = 100000;
    public final static boolean FIXED_LENGTH_STREAMING_MODE = true;

    private String serverUrl;
    private KrollDict strings;
    private Intent clickIntent;

    /**
     * True while a chain of uploads runs. It is volatile because it is set by startRequests and
     * cleared from the new thread and the upload callbacks.
     */
    private volatile boolean startet;

    /**
     * Requests not yet started. It is a concurrent queue because insertImg adds to it while the
     * starting thread and the callbacks poll it.
     */
    private final ConcurrentLinkedQueue<MultipartUploadRequest> pList = new ConcurrentLinkedQueue<MultipartUploadRequest>();
    /**
     * Holds each non-null cancel callback passed to insertImg.
     */
    private final LinkedList<KrollFunction> stopfuns = new LinkedList<KrollFunction>();

    public AndroidUplSrvModule() {
        super();

        // These are static UploadService settings, so building this module changes retry timing
        // for every upload in the process.
        UploadService.INITIAL_RETRY_WAIT_TIME = 3000; // 3 sec initial
        UploadService.BACKOFF_MULTIPLIER = 1; // means no exponential backoff
        UploadService.MAX_RETRY_WAIT_TIME = 1000; // max backoff, probably useless

        Log.i("UPLSRV", "default constructor");
    }

    @Kroll.method
    public void setServerURL(String url) {
        Log.i("UPLSRV", "setServerURL " + url);
        serverUrl = url;
    }

    @Kroll.method
    public void setStrings(KrollDict d) {
        Log.i("UPLSRV", "setStringsL ");
        strings = d;
    }

    @Kroll.method
    public void setClickIntent(IntentProxy intentProxy) {
        Log.i("UPLSRV", "setClickIntent ");
        // Only the underlying Intent is kept. It becomes the notification click action for
        // requests built after this call.
        this.clickIntent = intentProxy.getIntent();
    }

    @Kroll.method
    public void stopUpload() {
        Log.i("UPLSRV", "stopUpload ");
        // Cancelling in the service stops uploads already started. Clearing pList drops requests
        // not yet started, so no callback can chain into them.
        UploadService.stopAllUploads();
        pList.clear();
    }

    @Kroll.method
    public void insertImg(String file, KrollDict pars, KrollFunction pr,
                          KrollFunction er, KrollFunction ok, KrollFunction cl, String upl_tit, String upl_msg) {

        // Same as the full overload with autodel true, so the file is deleted after a successful
        // upload.
        insertImg(file, pars, pr, er, ok, cl, upl_tit, upl_msg, true);
    }

    @Kroll.method
    public void insertImg(String file, KrollDict pars, KrollFunction pr,
                          KrollFunction er, KrollFunction ok, KrollFunction cl, String upl_tit, String upl_msg, final boolean autodel) {

        if(cl != null) stopfuns.add(cl);
        Log.i("UPLSRV", "insertImg " + file);

        // The current activity serves as the context for the request and for the error toast. The
        // request is only built and queued here, not started.
        Context context = TiApplication.getAppCurrentActivity();
        try {

            MultipartUploadRequest mpr = new MultipartUploadRequest(
                    context,
                    serverUrl
            )
                    .setMethod("POST")
                    .setUtf8Charset()
                    .setMaxRetries(MAX_RETRIES)
                    .setUsesFixedLengthStreamingMode(FIXED_LENGTH_STREAMING_MODE)
                    .setAutoDeleteFilesAfterSuccessfulUpload(autodel)
                    .setNotificationConfig(getNotificationConfig(upl_tit, upl_msg))
                    .setDelegate(new UploadStatusDelegate() {
                        @Override
                        public void onProgress(Context ctx, UploadInfo up) {
                            Log.i("UPLSRV", "onProgress ");

                            HashMap<String, String> dir = new HashMap<String, String>();
                            // Byte counts are passed as strings: 2048 total and 512 uploaded give
                            // total "2048" and uploaded "512".
                            dir.put("total", "" + up.getTotalBytes());
                            dir.put("uploaded", "" + up.getUploadedBytes());

                            if (pr != null)
                                pr.call(getKrollObject(), dir);
                        }

                        @Override
                        public void onError(Context ctx, UploadInfo up, Exception erx) {

                            Log.i("UPLSRV", "onError " + erx.getMessage());

                            HashMap<String, String> dir = new HashMap<String, String>();
                            dir.put("error", erx.getMessage());

                            if (er != null)
                                er.call(getKrollObject(), dir);

                            // A request that failed for good goes on with the next queued one.
                            MultipartUploadRequest req = pList.poll();
                            if (req != null) {
                                req.startUpload();
                            } else {
                                // With nothing left, the chain ends, so the next startRequests
                                // call can begin a new one.
                                startet = false;
                            }
                        }

                        @Override
                        public void onCompleted(Context ctx, UploadInfo up, ServerResponse srv) {
                            // ответ "success" -- успешно сыграло
                            // иное -- ошибка

                            int code = srv.getHttpCode();
                            String rsp = srv.getBodyAsString();

                            Log.i("UPLSRV", "onCompleted:" + rsp);

                            HashMap<String, String> dir = new HashMap<String, String>();

                            // Polling before the callbacks lets dir report under last whether
                            // another request follows: "true" if one was queued, "false" after the
                            // final upload.
                            MultipartUploadRequest req = pList.poll();

                            Log.i("UPLSRV", "onCompleted callback");
                            dir.put("code", code + "");
                            dir.put("last", (req != null) + "");

                            // Only a body of exactly "success" counts as success; any other body
                            // goes to er with the body under "error".
                            if ("success".equals(rsp)) {
                                dir.put("response", rsp);
                                if (ok != null)
                                    ok.call(getKrollObject(), dir);
                            } else {
                                // For example, HTTP 200 with body ok and an empty queue calls er
                                // with code 200, last false and error ok, because only the body
                                // decides the branch.
                                dir.put("error", rsp);
                                if (er != null)
                                    er.call(getKrollObject(), dir);
                            }

                            // The next request starts whether this one counted as success or
                            // error.
                            if (req != null) {
                                Log.i("UPLSRV", "start next upload");
                                req.startUpload();
                            } else {
                                Log.i("UPLSRV", "end last upload");
                                startet = false;
                            }


                        }

                        @Override
                        public void onCancelled(Context ctx, UploadInfo up) {
                            Log.i("UPLSRV", "onCancelled");
                            HashMap<String, String> dir = new HashMap<String, String>();
                            if(cl != null) cl.call(getKrollObject(), dir);
                            // Cancelling starts no further request, so anything still queued waits
                            // for another startRequests call.
                            startet = false;
                        }
                    });

            // Each value is turned into a string by concatenation, so a null value is sent as
            // null. A null pars map throws and ends in the toast below.
            for (Map.Entry<String, Object> par : pars.entrySet()) {
                mpr.addParameter(par.getKey(), par.getValue() + "");
            }
            if (!("".equals(file)) && file != null) { // to support empty uploads
                // Any other path is sent under the form field name file.
                mpr.addFileToUpload(file, "file");
            }

            // The request runs after startRequests, or later in a chain if one is already running.
            pList.add(mpr);

        } catch(Exception exc) {
            // Any failure while building, such as strings not having been set, is shown as a
            // toast. The request is then not queued and no callback runs.
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Kroll.method
    public boolean startRequests() {
        // A call made while a chain runs returns false and starts nothing; requests queued
        // meanwhile are picked up by the running chain.
        if(startet) {
            return false;
        } else {
            startet = true;
        }
        // Only the first upload is started on this new thread; each later one is started from the
        // callbacks of the one before it.
        new Thread() {
            @Override
            public void run() {

                try {

                    MultipartUploadRequest mpr = pList.poll();

                    if (mpr != null) {
                        Log.i("UPLSRV", "start first upload");
                        mpr.startUpload();
                    } else {
                        // Nothing queued: the run ends at once.
                        startet = false;
                    }

                } catch(Exception ex) {
                    startet = false;
                    Log.i("UPLSRV", ex.getMessage());
                }
            }
        }.start();

        // True means a run was begun, not that an upload succeeded. An empty queue still returns
        // true and clears startet on the thread.
        return true;
    }

    /**
     * Builds each request's notification text. With upl_msg Photo and a complete string of Done,
     * the completed message is Photo Done [[ELAPSED_TIME]], and the bracketed tokens are left for
     * the upload library. A missing key adds the text null; if setStrings was never called, this
     * throws.
     */
    UploadNotificationConfig getNotificationConfig(String upl_tit, String upl_msg) throws TiRHelper.ResourceNotFoundException {

        UploadNotificationConfig cfg = new UploadNotificationConfig();

        cfg.setTitle(upl_tit)
                .setErrorIconColor(Color.RED)
                .setInProgressMessage(upl_msg + " [[UPLOAD_RATE]] - [[PROGRESS]]")
                .setCompletedMessage(upl_msg + " " + strings.get("complete") + " [[ELAPSED_TIME]]")
                .setErrorMessage(upl_msg + " " + strings.get("haserror"))
                .setCancelledMessage(upl_msg + " " + strings.get("cancelled"))
                .setClearOnAction(true)
                .setAutoClearOnSuccess(true)
                .setAutoClearOnCancel(true)
                .setRingToneEnabled(true);

        if (clickIntent != null) {
            cfg.setClickIntent(clickIntent);
        }

        return cfg;
    }

    // methods
    @Kroll.method
    public String example()
    {
        // Always returns this constant and changes nothing.
        Log.d(LCAT, "example called");
        return "hello world";
    }

    // Properties
    @Kroll.getProperty
    public String getExampleProp()
    {
        // Always returns this constant; the setter below only logs the value.
        Log.d(LCAT, "get example property");
        return "hello world";
    }

    @Kroll.setProperty
    public void setExampleProp(String value) {
        Log.d(LCAT, "set example property: " + value);
    }

    // Lifecycle

    public static void onAppCreate(TiApplication app)
    {
        // Runs with the application at creation and only logs.
        Log.d(LCAT, "inside onAppCreate");
        // put module init code that needs to run when the application is created
    }

}
