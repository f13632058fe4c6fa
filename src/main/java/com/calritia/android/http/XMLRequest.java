/*
 * Downloads the XML and feeds the response stream to the shared parser on the worker thread. The
 * request is queued from its own constructor.
 */
package com.calritia.android.http;

import com.calritia.android.BWContext;
import com.calritia.android.XMLParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * get the XML from the server
 * 
 *
 */
public class XMLRequest extends HttpRequest {

	
	
	public XMLRequest() {
		setURL(BWContext.XmlURL);
		this.cancelled = false;
		// queueing request
		HttpManager.instance().queue(this);
	}
	
	
	
	public void contentNotModified() {
		System.out.println("content not modified");
	}
	
	public synchronized boolean processResponse(HttpURLConnection hc, boolean duplicate) throws Exception {
		if(!duplicate) {
			super.processResponse(hc, duplicate);
			
			// Parsing reads straight from the connection stream through a 128 KiB buffer, before
			// the worker closes the connection.
			XMLParser.ins().setInput(new BufferedReader(new InputStreamReader(hc.getInputStream()), 1024*128));
			XMLParser.ins().handleData();
		}
			return true;
		
	}
	
}
