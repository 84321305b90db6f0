/*
 * Builds a multipart/form-data POST over an HttpURLConnection and collects the response as a list
 * of lines. The constructor opens the connection and its output stream. Header text goes through a
 * PrintWriter, while raw file bytes go straight to the same OutputStream. Callers add file parts,
 * then call readResponse, which writes the closing boundary and closes the writer. Opening the
 * connection and fetching its streams go through advice methods. When NetworkDiagnostics tracking
 * is enabled, these register the connection or wrap the stream, reporting any failure and falling
 * back to the plain result.
 */
package com.admarvel.android.ads.internal.util;

import com.zenrolio.foundation.android.advertising.diagnostics.NetworkDiagnostics;
import com.zenrolio.foundation.android.advertising.diagnostics.aspects.UrlAspect;
import com.zenrolio.foundation.android.advertising.diagnostics.aspects.UrlConnectionAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 */
public class MultipartUtility {
	/**
	 * Separator written before each part and, with a trailing "--", after the last one. It is also
	 * sent in the Content-Type header so the server can split the body.
	 */
	private final String boundary;
	private java.net.HttpURLConnection connection;
	private String charset;
	/**
	 * Shared by the writer and by the raw byte copy in addFilePart, so each must be flushed before
	 * the other writes, or the body comes out of order.
	 */
	private java.io.OutputStream outputStream;
	private java.io.PrintWriter writer;
	
	/**
	 * This constructor initializes a new HTTP POST request with content type
	 * is set to multipart/form-data
	 */
	public MultipartUtility(String requestURL, String charset)
			throws java.io.IOException {
		this.charset = charset;
		
		// creates a unique boundary based on time stamp
		boundary = "===" + System.currentTimeMillis() + "===";
		
		java.net.URL url = new java.net.URL(requestURL);
		// The join point holds this object and the URL as its target; openConnectionAdvice reads
		// that target back to log the request URL.
		JoinPoint openConnectionPoint = Factory.makeJP(openConnectionJoinPoint, this, url);
		connection = (java.net.HttpURLConnection) openConnectionAdvice(this, url, openConnectionPoint,
				UrlAspect.aspectOf(), (ProceedingJoinPoint) openConnectionPoint);
		connection.setUseCaches(false);
		connection.setDoOutput(true); // indicates POST method
		connection.setDoInput(true);
		// Both timeouts are in milliseconds, so connecting, and each later read, give up after two
		// seconds.
		connection.setConnectTimeout(2000);
		connection.setReadTimeout(2000);
		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		java.net.HttpURLConnection outputConnection = connection;
		JoinPoint getOutputStreamPoint = Factory.makeJP(getOutputStreamJoinPoint, this, outputConnection);
		outputStream = getOutputStreamAdvice(this, outputConnection, getOutputStreamPoint,
				UrlConnectionAspect.aspectOf(), (ProceedingJoinPoint) getOutputStreamPoint);
		// Autoflush only reacts to println, printf and format, so the append calls elsewhere flush
		// explicitly.
		writer = new java.io.PrintWriter(new java.io.OutputStreamWriter(outputStream, charset),
				true);
	}
	
	
	
	/**
	 * Adds a upload file section to the request
	 * @param fieldName
	 *            name attribute in <input type="file" name="..." />
	 * @param uploadFile
	 *            a File to be uploaded
	 */
	public void addFilePart(String fieldName, java.io.File uploadFile)
			throws java.io.IOException {
		// Part headers: the boundary line, a disposition naming the field and file, a content type
		// guessed from the file name (an unknown type is concatenated as the text "null"), the
		// binary encoding and a blank line.
		String fileName = uploadFile.getName();
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + fieldName
				+ "\"; filename=\"" + fileName + "\"").append("\r\n");
		writer.append("Content-Type: " + java.net.URLConnection.guessContentTypeFromName(fileName)).append(
				"\r\n");
		writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		writer.append("\r\n");
		// Pushes the headers out of the writer before raw bytes reach the shared stream; otherwise
		// buffered header text would land after the file contents.
		writer.flush();
		
		java.io.FileInputStream inputStream = new java.io.FileInputStream(uploadFile);
		byte[] buffer = new byte[4096];
		int bytesRead = -1;
		// Copies in chunks of up to 4096 bytes; a 10000-byte file is read as 4096, 4096 and 1808
		// bytes, and then read returns -1.
		while ((bytesRead = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, bytesRead);
		}
		outputStream.flush();
		inputStream.close();
		
		// Ends the file data with a CRLF so the next boundary starts on its own line.
		writer.append("\r\n");
		writer.flush();
	}
	
	
	
	/**
	 * Completes the request and receives response from the server.
	 * @return a list of Strings as response in case the server returned
	 *         status OK, otherwise an exception is thrown.
	 */
	public java.util.List<String> readResponse() throws java.io.IOException {
		java.util.List<String> response = new java.util.ArrayList<String>();
		
		// A CRLF, then the boundary with a trailing "--", ends the body; with boundary ===42===
		// the last line is --===42===--.
		writer.append("\r\n").flush();
		writer.append("--" + boundary + "--").append("\r\n");
		// Closing the writer also closes the output stream, which completes the request body
		// before the status is read.
		writer.close();
		
		// checks server's status code first
		int status = connection.getResponseCode();
		// Only status 200 counts as success; any other code, including other 2xx values, throws an
		// IOException carrying the status.
		if (status == java.net.HttpURLConnection.HTTP_OK) {
			JoinPoint getInputStreamPoint = Factory.makeJP(getInputStreamJoinPoint, this, connection);
			// The lines are decoded with the platform default charset, not the charset given to
			// the constructor.
			java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(getInputStreamAdvice(
					this,
					connection,
					getInputStreamPoint,
					UrlConnectionAspect.aspectOf(),
					(ProceedingJoinPoint) getInputStreamPoint)));
			String line = null;
			while ((line = reader.readLine()) != null) {
				response.add(line);
			}
			reader.close();
			connection.disconnect();
		} else {
			throw new java.io.IOException("Server returned non-OK status: " + status);
		}
		
		return response;
	}
	
	
	private static final JoinPoint.StaticPart getInputStreamJoinPoint;
	
	// initializes the join points when the class is loaded
	static {
		// Builds the static join point descriptions once per class load. Each one records a method
		// call to openConnection, getOutputStream or getInputStream, with its declaring type,
		// thrown exception and return type.
		Factory factory = new Factory("MultipartUtility.java", MultipartUtility.class);
		openConnectionJoinPoint = factory.makeSJP("method-call",
				factory.makeMethodSig("1", "openConnection", "java.net.URL", "", "", "java.io.IOException", "java.net.URLConnection"),
				0);
		getOutputStreamJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getOutputStream",
				"java.net.HttpURLConnection",
				"",
				"",
				"java.io.IOException",
				"java.io.OutputStream"),
				0);
		getInputStreamJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getInputStream",
				"java.net.HttpURLConnection",
				"",
				"",
				"java.io.IOException",
				"java.io.InputStream"),
				0);
	}
	
	
	private static final java.io.InputStream getInputStreamBody(MultipartUtility aspectOf,
			java.net.HttpURLConnection connection,
			JoinPoint joinPoint) throws java.io.IOException {
		return connection.getInputStream();
	}
	
	
	
	private static final java.io.InputStream getInputStreamAdvice(MultipartUtility aspectOf,
			java.net.HttpURLConnection connection,
			JoinPoint joinPoint,
			UrlConnectionAspect ajc$aspectInstance,
			ProceedingJoinPoint ajc$aroundClosure) throws java.io.IOException {
		// With tracking off, the plain stream is returned untouched.
		if (!NetworkDiagnostics.isInputStreamTrackingEnabled()) {
			return (java.io.InputStream) getInputStreamBody(aspectOf, connection, ajc$aroundClosure);
		}
		java.io.InputStream ret = (java.io.InputStream) getInputStreamBody(aspectOf, connection, ajc$aroundClosure);
		// A null stream is passed back as is. If wrapping throws, the error is reported and the
		// unwrapped stream is returned so the request can go on.
		if (ret == null)
			return null;
		try {
			// The target is the connection given to makeJP in readResponse.
			java.net.URLConnection urlConnection = (java.net.URLConnection) ajc$aroundClosure.getTarget();
			return NetworkDiagnostics.wrapInputStream(ret, urlConnection);
		}
		catch (Exception ex) {
			NetworkDiagnostics.reportException(ex);
		}
		return ret;
	}
	
	
	private static final JoinPoint.StaticPart getOutputStreamJoinPoint;
	
	
	private static final java.io.OutputStream getOutputStreamBody(MultipartUtility aspectOf,
			java.net.HttpURLConnection connection,
			JoinPoint joinPoint) throws java.io.IOException {
		return connection.getOutputStream();
	}
	
	
	
	private static final java.io.OutputStream getOutputStreamAdvice(MultipartUtility aspectOf,
			java.net.HttpURLConnection connection,
			JoinPoint joinPoint,
			UrlConnectionAspect ajc$aspectInstance,
			ProceedingJoinPoint ajc$aroundClosure) throws java.io.IOException {
		// Follows the same pattern as getInputStreamAdvice, with the connection from the
		// constructor as the target.
		if (!NetworkDiagnostics.isOutputStreamTrackingEnabled()) {
			return (java.io.OutputStream) getOutputStreamBody(aspectOf, connection, ajc$aroundClosure);
		}
		java.io.OutputStream ret = (java.io.OutputStream) getOutputStreamBody(aspectOf, connection, ajc$aroundClosure);
		if (ret == null)
			return null;
		try {
			java.net.URLConnection urlConnection = (java.net.URLConnection) ajc$aroundClosure.getTarget();
			return NetworkDiagnostics.wrapOutputStream(ret, urlConnection);
		}
		catch (Exception ex) {
			NetworkDiagnostics.reportException(ex);
		}
		return ret;
	}
	
	
	private static final JoinPoint.StaticPart openConnectionJoinPoint;
	
	
	private static final java.net.URLConnection openConnectionBody(MultipartUtility aspectOf,
			java.net.URL url,
			JoinPoint joinPoint) throws java.io.IOException {
		return url.openConnection();
	}
	
	
	
	private static final java.net.URLConnection openConnectionAdvice(MultipartUtility aspectOf,
			java.net.URL url,
			JoinPoint joinPoint,
			UrlAspect ajc$aspectInstance,
			ProceedingJoinPoint ajc$aroundClosure) throws java.io.IOException {
		// With tracking on, the new connection is registered under the URL's external form. Any
		// Exception from that is reported, and the connection is still returned.
		if (!NetworkDiagnostics.isConnectionTrackingEnabled()) {
			return openConnectionBody(aspectOf, url, ajc$aroundClosure);
		}
		java.net.URLConnection ret = openConnectionBody(aspectOf, url, ajc$aroundClosure);
		try {
			java.net.URL requestUrl = (java.net.URL) ajc$aroundClosure.getTarget();
			NetworkDiagnostics.trackConnection(ret, requestUrl.toExternalForm());
		}
		catch (Exception ex) {
			NetworkDiagnostics.reportException(ex);
		}
		return ret;
	}
}
