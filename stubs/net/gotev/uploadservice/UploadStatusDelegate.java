// Stand-in for the upload library (not served by any registry): a small working replacement, written from AndroidUplSrvModule's calls.
package net.gotev.uploadservice;

import android.content.Context;

/** Hears how an upload goes, on the main thread. */
public interface UploadStatusDelegate
{
	void onProgress(Context context, UploadInfo uploadInfo);

	void onError(Context context, UploadInfo uploadInfo, Exception exception);

	void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

	void onCancelled(Context context, UploadInfo uploadInfo);
}
