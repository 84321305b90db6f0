package com.syrodex.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads one URL with GET and writes the response stream into RFMCacheManager under the
 * criteria's cache key. The handler receives a map from cache key to disk file path, or an error
 * message.
 */
public class DownloadStreamTask extends AsyncTask<String, Void, Boolean> {

	public final static String CACHE_KEY = "cachekey";
	public final static String CACHE_FILE = "cachefile";

	private final String logTag = "DownloadStreamTask";

	private String url = null;
	private List<Pair> params = null;
	private RFMUrlConnection connection = null;
	private TaskResponseHandler responseHandler = null;
	private WeakReference<Context> contextRef = null;
	private String errorMessage;
	private CacheCriteria cacheCriteria;
	private InputStream responseStream = null;
	private int contentLength = 0;

	@Override
	protected Boolean doInBackground(String... paramArrayOfParams) {
		Boolean cached = downloadInBackground(paramArrayOfParams);
		return cached;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	/**
	 * Instantiates the class for execution
	 * @param urlStr - URL to to download from
	 * @param parameters - Params to complete download
	 * @param context - Context of the calling component
	 * @param cacheCriteria - Criteria for caching the download, defaults are used if null
	 * @param responseInterface - Response handler to receive the response.
	 */
	public DownloadStreamTask(final String urlStr, final List<Pair> parameters,final WeakReference<Context> context,CacheCriteria cacheCriteria,
			final TaskResponseHandler responseInterface) {
		url = urlStr;
		params = parameters;
		responseHandler = responseInterface;
		contextRef = context;
		// A null criteria is replaced by a default CacheCriteria, so later code can use
		// cacheCriteria without null checks until cleanTask clears it.
		if(cacheCriteria!=null){
			this.cacheCriteria=cacheCriteria;
		}
		else{
			this.cacheCriteria=new CacheCriteria();
		}

	}

	/**
	 * Downloads the data from the given URL in background. The context and the
	 * response handler should not be null
	 * @param paramArrayOfParams - unused
	 * @return - if create cache was successful
	 */
	protected Boolean downloadInBackground(final String... paramArrayOfParams) {
		Boolean success = false;
		// Only the WeakReference itself is checked here; its Context is read later through
		// contextRef.get() when caching and delivering.
		if (responseHandler != null && contextRef!=null) {
			success =  downloadAndCache();
		} else {
			errorMessage = "Failed to execute download stream task, context/response handler not available";
			if(RFMLog.canLogDebug()){
				RFMLog.d(logTag, "adRequestStatus", errorMessage);
			}
			success = false;
		}
		return success;
	}

	/**
	 * This method will be called after execution of the task. Passes the cached file path
	 * or the error message to the response handler
	 * 
	 * @param success Result returned from the {@code doInBackground} method
	 * 
	 */
	protected void deliverResult(final Boolean success) {
		// A cancelled task never delivers a result. onCancelled closes any open connection, sends
		// the cancel message and clears the fields.
		if (this.isCancelled()) {
			onCancelled();
		} else {
			if (responseHandler != null) {
				// A null result is treated the same as false.
				if (success != null && success) {
					Map<String, String> filePaths = new HashMap<String, String>();
					filePaths.put(cacheCriteria.getCacheKey(), RFMCacheManager.instance(contextRef.get()).getFilePathDiskCache(cacheCriteria.getCacheKey()));
					responseHandler.onTaskCompleted(url, filePaths, null);
				} else {
					if(RFMLog.canLogDebug()){
						RFMLog.d(logTag, "cache", errorMessage);
					}
					responseHandler.onTaskCompleted(url, null, errorMessage);
				}
			}
		}
	}

	@Override
	protected void onCancelled() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			if(RFMLog.canLogDebug()){
				e.printStackTrace();
			}
		}
		if (responseHandler != null) {
			responseHandler.onTaskCompleted(url, null, "Downloader task was cancelled.");
		}
		// Runs after the handler is notified, because it sets responseHandler to null.
		cleanTask();
	}

	/**
	 * This will download the url data and store it in the cache 
	 * @return true if the caching was successful , else false 
	 */
	private boolean downloadAndCache() {
		boolean cached = false;
		if (url != null && url.length() != 0) {
			connection = null;

			try {
				connection = new RFMUrlConnection(null);
				// The decoded URL is stored back into url, so log messages and the handler see the
				// decoded form.
				url = RFMUtils.decodeUrl(url);
				responseStream = connection.getResponseAsStream(url, RFMNetworkConnector.HTTPMETHOD.GET, params, null);
				contentLength = connection.getContentLength();
				// A negative content length means the size is unknown, so the size limit is
				// skipped. For example, with a max of 1000, a length of 1500 is rejected, while -1
				// goes on to caching. A null stream also fails here.
				if (responseStream == null || (contentLength >= 0 && cacheCriteria.getMaxAllowedSize() < contentLength)) {
					errorMessage = "Failed to cache resource of size " + contentLength + " from " + url + ", exceeds Max Size " + cacheCriteria.getMaxAllowedSize();
				} else {
					cached = cacheResponse();
				}
			} catch (Exception e) {
				// Cleared so the finally block does not try to close this stream; the connection
				// is still closed there.
				responseStream = null;
				if (RFMLog.canLogVerbose()) {
					e.printStackTrace();
				}
				errorMessage = "Failed to download and cache resource from " + url + ", " + e.getMessage();
			} finally {
				// The stream is closed before the connection it came from.
				if (responseStream != null) {
					try {
						responseStream.close();
					} catch (IOException e) {
						if (RFMLog.canLogVerbose()) {
							RFMLog.v(logTag, "cache", "Failed to close the stream after caching downloaded content " + e.getMessage());
						}
					}
				}
				if (connection != null) {
					try {
						connection.close();
						// Cleared so a later onCancelled does not close the same connection again.
						connection = null;
					} catch (Exception e) {
						if (RFMLog.canLogVerbose()) {
							RFMLog.v(logTag, "cache", "Failed to close the URLConnection after caching downloaded content " + e.getMessage());
						}
					}
				}
			}
		} else {
			errorMessage = "Failed to fire URL, missing URL " + url;
			if(RFMLog.canLogDebug()){
				RFMLog.d(logTag, "adRequestStatus", errorMessage);
			}
		}
		return cached;		
	}

	/**
	 * Cache the downloaded response stream based on the cache criteria
	 * @return true if the caching was successful , else false
	 */
	private boolean cacheResponse() {
		boolean cached;
		try {
			// Data types IMAGE and VIDEO pass through unchanged. Every other value is cached as TEXT.
			switch (cacheCriteria.getCacheDataType()) {
			case RFMCacheManager.IMAGE:
				cached = RFMCacheManager.instance(contextRef.get()).cacheByType(cacheCriteria.getCacheKey(), responseStream, contentLength, cacheCriteria.getCacheExpiry(), RFMCacheManager.IMAGE);
				break;
			case RFMCacheManager.VIDEO:
				cached = RFMCacheManager.instance(contextRef.get()).cacheByType(cacheCriteria.getCacheKey(), responseStream, contentLength, cacheCriteria.getCacheExpiry(), RFMCacheManager.VIDEO);
				break;
			default:
				cached = RFMCacheManager.instance(contextRef.get()).cacheByType(cacheCriteria.getCacheKey(), responseStream, contentLength, cacheCriteria.getCacheExpiry(), RFMCacheManager.TEXT);	
				break;
			}

		} catch (Exception e) {
			if (RFMLog.canLogVerbose()) {
				e.printStackTrace();
			}
			errorMessage = "Failed to cache resourse from " + url + " " + e.getMessage();
			cached = false;
		}
		return cached;		
	}

	/**
	 * Drops the Context, params, criteria and handler, so no callback can reach the handler after
	 * this.
	 */
	public void cleanTask() {
		contextRef = null;
		params = null;
		cacheCriteria = null;
		responseHandler = null;
	}
}
