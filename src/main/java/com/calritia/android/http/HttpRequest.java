package com.calritia.android.http;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * request to a sever over http.
 *
 */
public class HttpRequest {

	/** request url */
	String url;
	
	/** duplicate requests */
	ArrayList<HttpRequest> duplicates;
	
	/** any request headers to be set */
	HashMap<String, String> reqHeaders;

	/** the response header, the cached values by name */
	HashMap<String, String> resHeaders;
	
	/** need to process headers are not */
	boolean needHeaders;
	
	/** should ignore a server error? */
	boolean ignoreServerErrors;
	
	/** any pay load to post */
	byte[] postData;
	
	boolean cancelled;
	
	public HttpRequest() {
		
	}
	
	/**
	 * creates an http request 
	 * @param url
	 * @param data
	 */
	public HttpRequest(String url, byte[] data) {
		// By default server errors are logged and response headers are cached.
		this(url, data, false, true);
	}
	
	/**
	 * creates an http request with url, payload, ignoreServer errors and need
	 * headers.
	 * 
	 * @param url the target url.
	 * @param data the payload to be included in the request.
	 * @param ignoreServerErrors should ignore server errors
	 * @param needHeaders should process the response headers
	 */
	public HttpRequest(String url, byte[] data, boolean ignoreServerErrors, boolean needHeaders) {
		setURL(url);
		this.postData = data;
		this.ignoreServerErrors = ignoreServerErrors;
		this.needHeaders = needHeaders;
	}
	
	/**
	 * creates an http request with a payload.
	 * 
	 * @param data the payload to be included in the request.
	 * @param ignoreServerErrors should ignore server errors
	 * @param needHeaders should process the response headers
	 */
	public HttpRequest(byte[] data, boolean ignoreServerErrors, boolean needHeaders) {
		// url stays null until setURL is called. A worker cancels a request whose URL is null.
		this.postData = data;
		this.ignoreServerErrors = ignoreServerErrors;
		this.needHeaders = needHeaders;
	}
	
	/**
	 * get url of the request
	 * @return the request url
	 */
	public String getURL() {
		Log.i(getClass().getName(), "url:" + this.url);
		return this.url;
	}
	
	/**
	 * set url of the request
	 * @param url - url of the page
	 */
	public void setURL(String url) {
		this.url = url;
	}
	
	public void setPostData(byte[] _postData) {
		this.postData = _postData;
	}
	
	public void setNeedHeaders(boolean _needHeaders) {
		this.needHeaders = _needHeaders;
	}
	
	/**
	 * Prepares a request by setting headers and the post data to open http connection.
	 * 
	 * @param hc the open http connection
	 * @param cookie the cookie
	 * @return true
	 * @throws IOException
	 */
	public boolean prepareRequest(HttpURLConnection hc, String cookie) throws IOException {
		// No payload means GET. With a payload, POST writes the body here, which opens the
		// connection before processConnect.
		if(postData == null) {
			hc.setRequestMethod("GET");
			setHeaders(hc, cookie);
		} else {
			try {
				hc.setRequestMethod("POST");
				setHeaders(hc, cookie);
				hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				// Decimal byte count, e.g. a 12-byte payload gives "12".
				hc.setRequestProperty("Content-length", ""+postData.length);
				hc.setDoOutput(true);
				hc.setDoInput(true);
				OutputStream os = hc.getOutputStream();
				os.write(postData);
				os.flush();
			} catch(Exception e) {
				// Any failure while posting becomes an IOException, which the worker turns into a
				// cancel.
				throw new IOException("couldn't connect to the server");
			}
		}
		return true;
	}
	
	/**
	 * This method processes the connection. It redirects if there is any 'Location'
	 * and returns the successful new connection after disconnecting the old one. Fails
	 * if there is any error.
	 * 
	 * @param hc the open http connection.
	 * @param cookie the current cookie
	 * @return a valid http connection
	 * @throws IOException
	 */
	public HttpURLConnection processConnect(HttpURLConnection hc, String cookie) throws IOException {
		// Only 302 and 307 are followed. The Location is requested again with GET, the same
		// request headers and the cookie passed in. Each hop recurses.
		if (hc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || hc.getResponseCode() == 307) {
			String loc = hc.getHeaderField("Location");
			Log.i("HttpRequest", "redirected to:" + loc);
			if(loc == null) 
				throw new IOException("server didn't return redirected location");
			// Caches the redirect's headers before disconnecting, so a Set-Cookie on the redirect
			// reaches HttpManager.
			if (needHeaders) processHeaders(hc);
			hc.disconnect();
			hc = (HttpURLConnection) new URL(loc).openConnection();
			hc.setRequestMethod("GET");
			setHeaders(hc, cookie);
			// The caller must continue with the returned connection; the old one is already
			// disconnected.
			return processConnect(hc, cookie);
		} else if(hc.getResponseCode() != HttpURLConnection.HTTP_NOT_MODIFIED 
				&& hc.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED 
				&& hc.getResponseCode() != HttpURLConnection.HTTP_OK) {
			Log.i(getClass().getName(), "response code:" + hc.getResponseCode()); 
			throw new IOException("server didn't return success");
		}
		
		return hc;
	}
	
	/**
	 * Caches the response headers 
	 *@param hc the open http connection
	 *@throws IOException
	 */
	protected void processHeaders(HttpURLConnection hc) throws IOException {
		// Replaced on every call. Names are lowercased, and multiple values are joined with a
		// trailing separator, e.g. ["a=1","b=2"] gives "a=1; b=2; ".
		resHeaders = new HashMap<String, String>();
		for(Map.Entry<String , List<String>> entry : hc.getHeaderFields().entrySet()) {
			String headerName = entry.getKey();
			// the status line is reported under a null name
			if(headerName == null)
				continue;
			List<String> values = entry.getValue();
			if(values.size() == 1) {
				resHeaders.put(headerName.toLowerCase(), values.get(0));
			} else {
				StringBuilder temp = new StringBuilder();
				for(String val : values) {
					temp.append(val).append("; ");
				}
				resHeaders.put(headerName.toLowerCase(), temp.toString());
			}
		}
		// A non-empty Set-Cookie replaces the manager cookie sent with later requests.
		String cookie = resHeaders.get("set-cookie");
		if(cookie != null && cookie.length() > 0)
			HttpManager.getInstance().setCookie(cookie);
	}

	/**
	 *Processes the response data and caches the headers if duplicate is false
	 *@param hc the open http connection
	 *@param duplicate 
	 *@throws Exception
	 */
	public boolean processResponse(HttpURLConnection hc, boolean duplicate) throws Exception {
		// Headers are read when a Set-Cookie is present even if needHeaders is false, so the
		// cookie is still captured.
		if(!duplicate && (needHeaders || hc.getHeaderField("Set-Cookie") != null))
			processHeaders(hc);
		
		return true;
		
	}
	
	/**
	 * Hook called after processResponse. It does nothing here.
	 */
	public void endingCall(HttpURLConnection hc, String cookie) throws IOException {
	}

	/** cancels a server call. */
	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * Returns whether the request is cancelled or not.
	 * @return true if the request is cancelled else false
	 */
	public boolean isCancelled() { 
		return cancelled; 
	}

	/**
	 *Called when the request is cancelled; logs the exception unless server
	 *errors are ignored
	 *@param e an exception, may be null
	 */
	public void canceling(Throwable e) {
		try {
			// Only logs, and only when there is an exception and server errors are not ignored.
			if(!ignoreServerErrors && e != null) {
				Log.e(getClass().getName(), "exception:" + e);
			}
		} catch (Exception ee) {
		}
	}
	
	/**
	 * Sets request headers in the open http connection
	 * @param hc the open http connection
	 * @param cookie the cookie
	 * @throws IOException
	 */
	protected void setHeaders(HttpURLConnection hc, String cookie) throws IOException {
		hc.setRequestProperty("Cache-Control", "no-transform");
		if (cookie != null)
			hc.setRequestProperty("Cookie", cookie);

		// Custom headers are applied last, so they can override Cache-Control or Cookie.
		if (reqHeaders != null) {
			Iterator<String> en = reqHeaders.keySet().iterator();
			while(en.hasNext()) {
				String key = en.next();
				hc.setRequestProperty(key,reqHeaders.get(key));
			}
		}
	}
	
	public void setHeader(String header, String value) {
		if(reqHeaders == null) reqHeaders = new HashMap<String, String>();
		reqHeaders.put(header, value);
	}
	
	public void addDuplicate(HttpRequest req) {
		if(duplicates == null)
			duplicates = new ArrayList<HttpRequest>();
		duplicates.add(req);
	}
	
	@Override
	public boolean equals(Object req) {
		// Requests with the same URL ignoring case are equal, which is what queue merges on.
		if(req instanceof HttpRequest)
			return ((HttpRequest)req).getURL().equalsIgnoreCase(url);
		return false;
	}
	
	/**
	 * Gets the response headers 
	 * @return the response headers
	 */
	public HashMap<String, String> getHeaders() {
		return resHeaders;
	}

}
