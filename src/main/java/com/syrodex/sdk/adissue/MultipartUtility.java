package com.syrodex.sdk.adissue;

import android.graphics.Bitmap;

import com.syrodex.util.RFMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends its parts in a single multipart/form-data POST request.
 *
 */
class MultipartUtility
{

	/** log tag */
	private final String tag = "MultipartUtility";

	/** url connection */
	private HttpURLConnection connection;

	/** output stream */
	private OutputStream outputStream;

	/** print writer */
	private PrintWriter writer;

	/** character set */
	private String charset;

	/** multipart boundary */
	private final String boundary;

	/**
	 * Instantiates a new multipart utility.
	 *
	 * @param requestURL
	 *            the request url
	 * @param charset
	 *            the charset
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	MultipartUtility(final String requestURL, final String charset, final String userAgent) throws IOException
	{
		// creates a http unique boundary based on time stamp
		this.charset = charset;
		// Every part line and the closing line must use this same boundary, as declared in the
		// Content-Type header.
		boundary = "---" + System.currentTimeMillis() + "---";
		URL url = new URL(requestURL);
		connection = (HttpURLConnection) url.openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		
		if (userAgent != null)
		{
			connection.setRequestProperty("User-Agent", userAgent);
		}

		// getOutputStream connects, so all request properties must be set before this call.
		outputStream = connection.getOutputStream();
		// Autoflush only acts on println, so the append calls below need explicit flush calls.
		writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
	}

	/**
	 * Adds the image part.
	 *
	 * @param paramName
	 *            the param name
	 * @param paramValue
	 *            the param value
	 */
	void addImagePart(final String paramName, final Bitmap paramValue, final String fileName, float density)
			throws IOException
	{
		writer.append("--" + boundary).append("\r\n");
		
		writer.append("Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\""
				+ fileName + "\"").append("\r\n");
		writer.append("Content-Type: image/jpeg")
				.append("\r\n");
		writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		writer.append("\r\n");
		// The headers are flushed before the raw image bytes go straight to outputStream, so they
		// come first in the body.
		writer.flush();

		// JPEG quality depends on screen density: 100 below 2, 80 from 2 up to under 3, and 60
		// from 3 up.
		int percent = 100;
		if (density >= 3) {
			percent = 60;
		} else if (density >= 2) {
			percent = 80;
		}

		paramValue.compress(Bitmap.CompressFormat.JPEG, percent, outputStream);
		outputStream.flush();

		writer.append("\r\n");
		writer.flush();
	}

	/**
	 * Complete the request and receive response from the server.
	 *
	 * @return a list of Strings as response in case the server returned status
	 *         OK, otherwise an empty list.
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public List<String> finish() throws IOException
	{
		List<String> response = new ArrayList<String>();
		// The closing boundary ends with "--". The writer is closed before getResponseCode, which
		// sends the request.
		writer.append("\r\n").flush();
		writer.append("--" + boundary + "--").append("\r\n");
		writer.close();

		try
		{
			int status = connection.getResponseCode();
			// A status other than 200 returns an empty list.
			if (status == HttpURLConnection.HTTP_OK)
			{
				if(RFMLog.canLogVerbose()){RFMLog.v(tag, "serverresponse", "Success");}
				// The response is read with the platform default charset, not with the charset field.
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

				String line = null;
				while ((line = reader.readLine()) != null)
				{
					response.add(line);
				}
				reader.close();
			}
			else
			{
				if(RFMLog.canLogVerbose()){RFMLog.v(tag, "serverresponse", "Server returned non-OK status: " + status );}
			}
		}
		finally
		{
			connection.disconnect();
		}

		return response;
	}

	/**
	 * Joins the strings with separator between them, for example a, b, c with "," gives "a,b,c".
	 * No strings gives "".
	 */
	static String join(Iterable<String> strs, String separator)
	{
		StringBuilder sb = new StringBuilder();

		String sep = "";
		for (String s : strs)
		{
			sb.append(sep).append(s);
			sep = separator;
		}

		return sb.toString();
	}
}
