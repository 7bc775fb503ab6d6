/*
 * Runs one blocking GET: execute fills statusCode and body from the answer, and on an I/O error
 * logs it and keeps what was already set, so statusCode stays 0 when no status arrived.
 */
package it.dorlatro.sdk.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET of one URL: its answer's status code (0 when none came) and body.
 */
final class HttpRequest
{
	int statusCode	= 0;
	String body		= null;

	private final String url;

	HttpRequest(String url)
	{
		this.url = url;
	}

	void execute()
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try
			{
				statusCode = connection.getResponseCode();
				// Codes of 400 and above read the error stream, which can be null; the loop then
				// reads nothing and body becomes an empty string.
				InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while(in != null && (n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
				body = buffer.toString("UTF-8");
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch(IOException e)
		{
			Util.logError("Request failed: " + e);
		}
	}
}
