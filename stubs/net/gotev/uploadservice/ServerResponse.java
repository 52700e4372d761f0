// Stand-in for the upload library (not served by any registry): a small working replacement, written from AndroidUplSrvModule's calls.
package net.gotev.uploadservice;

import java.nio.charset.StandardCharsets;

/** The server's answer to an upload. */
public class ServerResponse
{
	private final int httpCode;
	private final byte[] body;

	ServerResponse(int httpCode, byte[] body)
	{
		this.httpCode = httpCode;
		this.body = body;
	}

	public int getHttpCode()
	{
		return httpCode;
	}

	public String getBodyAsString()
	{
		return new String(body, StandardCharsets.UTF_8);
	}
}
