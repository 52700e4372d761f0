// Stand-in for the upload library (not served by any registry): a small working replacement, written from AndroidUplSrvModule's calls.
package net.gotev.uploadservice;

import android.content.Intent;

/**
 * What an upload's notification shows. Messages may hold [[UPLOAD_RATE]], [[PROGRESS]] and
 * [[ELAPSED_TIME]], filled as the upload goes.
 */
public class UploadNotificationConfig
{
	String title, inProgressMessage, completedMessage, errorMessage, cancelledMessage;
	int errorIconColor;
	boolean clearOnAction, autoClearOnSuccess, autoClearOnCancel, ringToneEnabled;
	Intent clickIntent;

	public UploadNotificationConfig setTitle(String title)
	{
		this.title = title;
		return this;
	}

	public UploadNotificationConfig setErrorIconColor(int color)
	{
		errorIconColor = color;
		return this;
	}

	public UploadNotificationConfig setInProgressMessage(String message)
	{
		inProgressMessage = message;
		return this;
	}

	public UploadNotificationConfig setCompletedMessage(String message)
	{
		completedMessage = message;
		return this;
	}

	public UploadNotificationConfig setErrorMessage(String message)
	{
		errorMessage = message;
		return this;
	}

	public UploadNotificationConfig setCancelledMessage(String message)
	{
		cancelledMessage = message;
		return this;
	}

	/** Whether a tap on the notification clears it. */
	public UploadNotificationConfig setClearOnAction(boolean clear)
	{
		clearOnAction = clear;
		return this;
	}

	public UploadNotificationConfig setAutoClearOnSuccess(boolean clear)
	{
		autoClearOnSuccess = clear;
		return this;
	}

	public UploadNotificationConfig setAutoClearOnCancel(boolean clear)
	{
		autoClearOnCancel = clear;
		return this;
	}

	/** Whether the notification's sound plays when the upload ends. */
	public UploadNotificationConfig setRingToneEnabled(boolean enabled)
	{
		ringToneEnabled = enabled;
		return this;
	}

	/** What a tap on the notification starts. */
	public UploadNotificationConfig setClickIntent(Intent intent)
	{
		clickIntent = intent;
		return this;
	}
}
