/*
 * Contract for fetching HTTP content by URL as a bitmap, stream or string, using GET or POST with
 * a list of pairs as parameters.
 */
package com.syrodex.network;

import android.graphics.Bitmap;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface RFMNetworkConnector
{
	/**
	 * Timeout constant shared with every implementer; interface fields are implicitly static and
	 * final.
	 */
	public static final int HTTPREQUEST_TIMEOUT = 30000;
	
    public enum HTTPMETHOD 
    {
    	GET,
    	POST
    }

	Bitmap getBitmapFromURL(String urlStr, String uid) throws IOException;
	
	InputStream getResponseAsStream(String urlStr, HTTPMETHOD method, List<Pair> parameters, String userAgent) throws IOException;
	/**
	 * Takes the same inputs as the stream variant but returns the response as a String.
	 */
	String getHttpResponseForURL(String urlStr, HTTPMETHOD method, List<Pair> parameters, String userAgent) throws IOException;
	
	void close();
}
