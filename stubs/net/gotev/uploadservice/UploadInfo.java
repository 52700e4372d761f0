// Stand-in for the upload library (not served by any registry): a small working replacement, written from AndroidUplSrvModule's calls.
package net.gotev.uploadservice;

/** How much of an upload's body has gone out. */
public class UploadInfo
{
	private final long totalBytes, uploadedBytes;

	UploadInfo(long totalBytes, long uploadedBytes)
	{
		this.totalBytes = totalBytes;
		this.uploadedBytes = uploadedBytes;
	}

	public long getTotalBytes()
	{
		return totalBytes;
	}

	public long getUploadedBytes()
	{
		return uploadedBytes;
	}
}
