/*
 * Runs real uploads from the upload module to an HTTP server on a free local port. It then checks
 * what the server received, which script callbacks fired and which notifications were shown. The
 * server stores each request body and answers with answer only after waiting on gate, so a test
 * can hold an upload mid-flight or change the reply. insert queues a file with one form field and
 * the four callbacks, whose calls are collected by name. startRequests runs the queue off the test
 * thread, and await polls while idling the main looper so that posted callbacks are delivered.
 */
package ru.lorsavo.uplsrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import de.landanor.app3200.CdDvdActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import net.gotev.uploadservice.UploadService;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.IntentProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private final List<String> received = new CopyOnWriteArrayList<>();
	private volatile String answer = "success";
	/**
	 * A latch of count zero lets every request through; a test that sets count one holds requests
	 * until it counts down, and tearDown always releases it so the server can stop.
	 */
	private volatile CountDownLatch gate = new CountDownLatch(0);
	private final Map<String, List<HashMap>> calls = new HashMap<>();
	private AndroidUplSrvModule module;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 makes the system pick a free port; the URL is built from the address actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", exchange -> {
			// ISO-8859-1 maps each byte to one char, so the multipart body can be searched as text
			// whatever bytes it holds.
			received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			try {
				gate.await();
				exchange.sendResponseHeaders(200, answer.length());
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer.getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				// If waiting or answering fails, the exchange is closed without a response.
				exchange.close();
			}
		});
		server.start();
		Robolectric.buildActivity(CdDvdActivity.class).setup();
		module = new AndroidUplSrvModule();
		module.setServerURL("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
		KrollDict strings = new KrollDict();
		// These are the words the module puts in notifications; the first test expects "uploaded"
		// in the text.
		strings.put("complete", "uploaded");
		strings.put("haserror", "failed");
		strings.put("cancelled", "stopped");
		module.setStrings(strings);
	}

	@After
	public void tearDown()
	{
		gate.countDown();
		server.stop(0);
	}

	private KrollFunction callback(String name)
	{
		// putIfAbsent keeps earlier calls, because insert runs repeatedly and every upload's
		// callbacks must add to the same lists.
		calls.putIfAbsent(name, new CopyOnWriteArrayList<HashMap>());
		return (krollObject, args) -> calls.get(name).add(args);
	}

	private void insert(String file, String name, String value, String message)
	{
		KrollDict pars = new KrollDict();
		pars.put(name, value);
		// The last two arguments are the notification title and the per-file message, which the
		// notification checks read back.
		module.insertImg(file, pars, callback("pr"), callback("er"), callback("ok"), callback("cl"), "Uploads", message);
	}

	private String file(String name, String content) throws Exception
	{
		File file = folder.newFile(name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private static void await(BooleanSupplier done) throws InterruptedException
	{
		// Polls every 10 ms for up to 60 s, idling the main looper each time so that posted
		// callbacks run.
		for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private List<HashMap> calls(String name)
	{
		return calls.get(name);
	}

	@Test
	public void queuedUploadsArriveInOrderWithTheirFieldsAndNotifications() throws Exception
	{
		Intent click = new Intent(Intent.ACTION_VIEW);
		module.setClickIntent(new IntentProxy(click));
		String first = file("a.jpg", "first-bytes"), second = file("b.jpg", "second-bytes");
		insert(first, "album", "1", "Photo A");
		insert(second, "album", "2", "Photo B");
		assertTrue(module.startRequests());
		await(() -> calls("ok").size() == 2);

		assertEquals(2, received.size());
		// Each form field is its own multipart part: name header, blank line, value, CRLF.
		assertTrue(received.get(0).contains("name=\"album\"\r\n\r\n1\r\n"));
		// The file part has field name file, the original file name and image/jpeg for a .jpg.
		assertTrue(received.get(0).contains("name=\"file\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nfirst-bytes\r\n"));
		assertTrue(received.get(1).contains("name=\"album\"\r\n\r\n2\r\n"));
		assertTrue(received.get(1).contains("filename=\"b.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nsecond-bytes\r\n"));
		// The success calls come with last=true first and last=false second; both carry the HTTP
		// code and the server's text.
		assertEquals("{code=200, last=true, response=success}", new TreeMap<>(calls("ok").get(0)).toString());
		assertEquals("{code=200, last=false, response=success}", new TreeMap<>(calls("ok").get(1)).toString());
		assertTrue(calls("er").isEmpty());
		HashMap progress = calls("pr").get(calls("pr").size() - 1);
		// The final progress call reports every byte as sent.
		assertEquals(progress.get("total"), progress.get("uploaded"));
		// Files are deleted after a successful upload.
		assertFalse(new File(first).exists() || new File(second).exists());

		List<Notification> shown = shadowOf(TiApplication.getInstance().getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(2, shown.size());
		for (Notification notification : shown) {
			assertEquals("Uploads", notification.extras.getString(Notification.EXTRA_TITLE));
			// The text is the message, the complete word and a duration, e.g. "Photo A uploaded 3
			// s".
			assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).matches("Photo [AB] uploaded \\d+ s"));
			assertTrue(notification.getTimeoutAfter() > 0);
			// filterEquals compares action, data, type, class and categories but not extras.
			assertTrue(click.filterEquals(shadowOf(notification.contentIntent).getSavedIntent()));
		}
	}

	@Test
	public void otherAnswersGoToErrorAndMissingFilesQueueNothing() throws Exception
	{
		answer = "no space left";
		insert(folder.getRoot() + "/missing.jpg", "album", "1", "Photo A");
		// A missing file is reported by a toast that names it and is not queued, so only b.jpg
		// reaches the server.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.jpg"));
		insert(file("b.jpg", "bytes"), "album", "2", "Photo B");
		assertTrue(module.startRequests());
		await(() -> calls("er").size() == 1);

		assertEquals(1, received.size());
		assertTrue(received.get(0).contains("filename=\"b.jpg\""));
		// Any answer other than "success" goes to the error callback even with status 200, and the
		// body becomes error.
		assertEquals("{code=200, error=no space left, last=false}", new TreeMap<>(calls("er").get(0)).toString());
		assertTrue(calls("ok").isEmpty());
	}

	@Test
	public void aRunRefusesASecondStartAndStopCancelsAndClearsTheQueue() throws Exception
	{
		// The gate holds the first request inside the server, so the run is still busy when a
		// second start is tried.
		gate = new CountDownLatch(1);
		insert(file("a.jpg", "first"), "album", "1", "Photo A");
		insert(file("b.jpg", "second"), "album", "2", "Photo B");
		assertTrue(module.startRequests());
		await(() -> received.size() == 1);
		assertFalse(module.startRequests());

		module.stopUpload();
		// Stopping fires the cancel callback; after the gate opens and 200 ms pass, the held
		// upload gives neither success nor error, and b.jpg is never sent.
		await(() -> calls("cl").size() == 1);
		gate.countDown();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
		assertTrue(calls("ok").isEmpty() && calls("er").isEmpty());
	}

	@Test
	public void anEmptyRunOrAnUploadThatFailsForGoodLetsTheQueueGoOn() throws Exception
	{
		// An empty queue still starts; the sleep lets that run end before files are added.
		assertTrue(module.startRequests());
		Thread.sleep(200);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
		// The socket closes on leaving the block, which leaves a port where connections are
		// refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			module.setServerURL("http://127.0.0.1:" + closed.getLocalPort() + "/upload");
		}
		// A zero wait makes retries of the refused upload follow at once, so it fails for good
		// quickly.
		UploadService.MAX_RETRY_WAIT_TIME = 0;
		insert(file("a.jpg", "first"), "album", "1", "Photo A");
		// The URL is taken at insert time: a.jpg keeps the closed port and b.jpg gets the live
		// server.
		module.setServerURL(url);
		insert(file("b.jpg", "second"), "album", "2", "Photo B");
		assertTrue(module.startRequests());
		await(() -> calls("ok").size() == 1);

		assertTrue(calls("er").get(0).get("error").toString().contains("Connection refused"));
		assertTrue(received.get(0).contains("filename=\"b.jpg\""));
		// Once the failed and the successful upload are done, another start is accepted.
		assertTrue(module.startRequests());
	}
}
