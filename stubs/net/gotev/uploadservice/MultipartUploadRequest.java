// Stand-in for the upload library (not served by any registry): a small working replacement, written from AndroidUplSrvModule's calls.
package net.gotev.uploadservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A multipart/form-data upload to an http or https URL, sent on its own thread; a connection that
 * fails is tried again as UploadService's settings say. The delegate hears it on the main thread,
 * and its notification config shows it as an Android notification.
 */
public class MultipartUploadRequest
{
	private static final AtomicInteger lastId = new AtomicInteger();
	private static final String CHANNEL = "uploads", CHANNEL_DONE = "uploads_done";
	/** How long a finished notification that clears itself stays. */
	private static final long CLEAR_AFTER = 5000;

	private final Context context;
	private final URL url;
	private final int id = lastId.incrementAndGet();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<String[]> parameters = new ArrayList<>(), files = new ArrayList<>();
	private String method = "POST";
	private Charset charset = StandardCharsets.US_ASCII;
	private int maxRetries;
	private boolean fixedLength, autoDelete;
	private UploadStatusDelegate delegate;
	private UploadNotificationConfig notificationConfig;

	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;
	private long startTime, totalBytes, uploadedBytes;
	private int percent = -1;

	public MultipartUploadRequest(Context context, String serverUrl) throws MalformedURLException
	{
		this.context = context;
		url = new URL(serverUrl);
		if (!"http".equals(url.getProtocol()) && !"https".equals(url.getProtocol())) {
			throw new MalformedURLException("Not an http or https URL: " + serverUrl);
		}
	}

	public MultipartUploadRequest setMethod(String method)
	{
		this.method = method;
		return this;
	}

	public MultipartUploadRequest setUtf8Charset()
	{
		charset = StandardCharsets.UTF_8;
		return this;
	}

	public MultipartUploadRequest setMaxRetries(int maxRetries)
	{
		this.maxRetries = maxRetries;
		return this;
	}

	public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength)
	{
		this.fixedLength = fixedLength;
		return this;
	}

	public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDelete)
	{
		this.autoDelete = autoDelete;
		return this;
	}

	public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate)
	{
		this.delegate = delegate;
		return this;
	}

	public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config)
	{
		notificationConfig = config;
		return this;
	}

	public MultipartUploadRequest addParameter(String name, String value)
	{
		parameters.add(new String[] {name, value});
		return this;
	}

	public MultipartUploadRequest addFileToUpload(String path, String field) throws FileNotFoundException
	{
		if (!new File(path).isFile()) {
			throw new FileNotFoundException("Could not find file at path: " + path);
		}
		files.add(new String[] {field, path});
		return this;
	}

	public void startUpload()
	{
		UploadService.running.add(this);
		// In this stub the upload runs on a plain thread started here, unlike the library, where
		// UploadService is an Android Service and startUpload hands the upload to it.
		new Thread(this::run, "upload-" + id).start();
	}

	void cancel()
	{
		cancelled = true;
		HttpURLConnection sending = connection;
		if (sending != null) {
			sending.disconnect();
		}
	}

	private void run()
	{
		startTime = System.currentTimeMillis();
		long wait = Math.min(UploadService.INITIAL_RETRY_WAIT_TIME, UploadService.MAX_RETRY_WAIT_TIME);
		IOException error;
		for (int attempt = 0;; attempt++) {
			try {
				final ServerResponse response = send();
				UploadService.running.remove(this);
				if (autoDelete && response.getHttpCode() / 100 == 2) {
					for (String[] file : files) {
						new File(file[1]).delete();
					}
				}
				showNotification(config().completedMessage, true, false, config().autoClearOnSuccess);
				post(() -> delegate.onCompleted(context, info(), response));
				return;
			} catch (IOException e) {
				error = e;
			}
			if (cancelled || attempt >= maxRetries || !pause(wait)) {
				break;
			}
			wait = Math.min(wait * UploadService.BACKOFF_MULTIPLIER, UploadService.MAX_RETRY_WAIT_TIME);
		}
		UploadService.running.remove(this);
		if (cancelled) {
			showNotification(config().cancelledMessage, true, false, config().autoClearOnCancel);
			post(() -> delegate.onCancelled(context, info()));
		} else {
			final IOException failure = error;
			showNotification(config().errorMessage, true, true, false);
			post(() -> delegate.onError(context, info(), failure));
		}
	}

	private boolean pause(long millis)
	{
		try {
			Thread.sleep(millis);
			return !cancelled;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/** Sends the request once and answers the server's code and body. */
	private ServerResponse send() throws IOException
	{
		String boundary = "----UploadBoundary" + System.nanoTime();
		List<Object> body = new ArrayList<>();
		for (String[] parameter : parameters) {
			body.add((partHead(boundary, parameter[0], null) + parameter[1] + "\r\n").getBytes(charset));
		}
		for (String[] file : files) {
			File data = new File(file[1]);
			body.add(partHead(boundary, file[0], data.getName()).getBytes(charset));
			body.add(data);
			body.add("\r\n".getBytes(charset));
		}
		body.add(("--" + boundary + "--\r\n").getBytes(charset));
		totalBytes = 0;
		uploadedBytes = 0;
		for (Object part : body) {
			totalBytes += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
		}

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		connection = conn;
		try {
			if (cancelled) {
				throw new IOException("Upload cancelled");
			}
			conn.setDoOutput(true);
			conn.setRequestMethod(method);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary + "; charset=" + charset.name());
			if (fixedLength) {
				conn.setFixedLengthStreamingMode(totalBytes);
			} else {
				conn.setChunkedStreamingMode(0);
			}
			try (OutputStream out = conn.getOutputStream()) {
				for (Object part : body) {
					if (part instanceof File) {
						try (InputStream in = new FileInputStream((File) part)) {
							byte[] buffer = new byte[8192];
							for (int n; (n = in.read(buffer)) > 0;) {
								write(out, buffer, n);
							}
						}
					} else {
						write(out, (byte[]) part, ((byte[]) part).length);
					}
				}
			}
			int code = conn.getResponseCode();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; in != null && (n = in.read(buffer)) > 0;) {
					answer.write(buffer, 0, n);
				}
			}
			return new ServerResponse(code, answer.toByteArray());
		} finally {
			conn.disconnect();
		}
	}

	private String partHead(String boundary, String name, String fileName)
	{
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"";
		if (fileName != null) {
			String type = URLConnection.guessContentTypeFromName(fileName);
			head += "; filename=\"" + fileName + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type);
		}
		return head + "\r\n\r\n";
	}

	private void write(OutputStream out, byte[] bytes, int count) throws IOException
	{
		out.write(bytes, 0, count);
		uploadedBytes += count;
		final UploadInfo info = info();
		post(() -> delegate.onProgress(context, info));
		int done = (int) (100 * uploadedBytes / totalBytes);
		if (percent != done) {
			percent = done;
			showNotification(config().inProgressMessage, false, false, false);
		}
	}

	private UploadInfo info()
	{
		return new UploadInfo(totalBytes, uploadedBytes);
	}

	private UploadNotificationConfig config()
	{
		return notificationConfig == null ? new UploadNotificationConfig() : notificationConfig;
	}

	private void post(Runnable call)
	{
		if (delegate != null) {
			mainHandler.post(call);
		}
	}

	/** Shows the upload's notification with message, its placeholders filled. */
	private void showNotification(String message, boolean done, boolean error, boolean autoClear)
	{
		UploadNotificationConfig config = notificationConfig;
		if (config == null) {
			return;
		}
		NotificationManager manager = context.getSystemService(NotificationManager.class);
		boolean sound = done && config.ringToneEnabled;
		manager.createNotificationChannel(new NotificationChannel(sound ? CHANNEL_DONE : CHANNEL, "Uploads",
			sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
		long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
		Notification.Builder builder = new Notification.Builder(context, sound ? CHANNEL_DONE : CHANNEL)
			.setSmallIcon(done ? android.R.drawable.stat_sys_upload_done : android.R.drawable.stat_sys_upload)
			.setContentTitle(config.title)
			.setContentText(message == null ? null : message
				.replace("[[UPLOAD_RATE]]", (uploadedBytes * 8 / elapsed) + " kbit/s")
				.replace("[[PROGRESS]]", Math.max(percent, 0) + "%")
				.replace("[[ELAPSED_TIME]]", (elapsed / 1000) + " s"))
			.setOngoing(!done)
			.setAutoCancel(config.clearOnAction);
		if (!done) {
			builder.setProgress(100, Math.max(percent, 0), false);
		}
		if (error) {
			builder.setColor(config.errorIconColor);
		}
		if (autoClear) {
			builder.setTimeoutAfter(CLEAR_AFTER);
		}
		if (config.clickIntent != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, id, config.clickIntent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		}
		manager.notify(id, builder.build());
	}
}
