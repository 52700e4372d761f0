// Stand-in for the upload library (not served by any registry): a small working replacement, written from AndroidUplSrvModule's calls.
package net.gotev.uploadservice;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Settings of every upload in the process, and the uploads under way. */
public class UploadService
{
	/** Milliseconds before the first retry; each next wait is multiplied, up to the maximum. */
	public static int INITIAL_RETRY_WAIT_TIME = 1000;
	public static int BACKOFF_MULTIPLIER = 2;
	public static int MAX_RETRY_WAIT_TIME = 60000;

	static final Set<MultipartUploadRequest> running = new CopyOnWriteArraySet<>();

	/** Cancels the uploads under way; each one's delegate hears onCancelled. */
	public static void stopAllUploads()
	{
		for (MultipartUploadRequest request : running) {
			request.cancel();
		}
	}
}
