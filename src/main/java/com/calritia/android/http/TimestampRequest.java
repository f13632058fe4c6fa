/*
 * Fetches a short timestamp text from the server and compares it with the stored one. When the two
 * differ, it records the new value and starts an XMLRequest. Creating an instance is enough to
 * start the check, because the constructor queues it and a manager worker later calls
 * processResponse.
 */
package com.calritia.android.http;

import android.util.Log;

import com.calritia.android.BWContext;
import com.calritia.android.storage.DataStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * request to get the last modified time of xml files from the server
 * 
 *
 */
public class TimestampRequest extends HttpRequest {

	
	
	public TimestampRequest() {
		super();
		setURL(BWContext.XmlTimestampURL);
		this.cancelled = false;
		// queueing request
		HttpManager.instance().queue(this);
	}
	
	public synchronized boolean processResponse(HttpURLConnection hc, boolean duplicate) throws Exception {
		if(!duplicate) {
			super.processResponse(hc, duplicate);
			// Same bounded read loop as the image request, with a 100-byte buffer.
			int length = hc.getContentLength();
			
			InputStream is = hc.getInputStream();	
			int read = 0, readTillNow = 0;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(100);
			byte[] buf = new byte[100];
			for(;;) {
				int max = buf.length;
				if(length > 0) {
					if(readTillNow >= length)
						break;
					max = Math.min(max, length - readTillNow);
				}
				read = is.read(buf, 0, max);
				if(read == -1)
					break;
				bytes.write(buf, 0, read);
				readTillNow += read;
			}
			byte[] data = bytes.toByteArray();
			// Trimming drops surrounding whitespace and newlines, so they never make two
			// timestamps differ.
			String newTimeStamp = new String(data, 0, data.length).trim();
			Log.i(getClass().getName(), "response:" + newTimeStamp);
			String currentTimeStamp = DataStore.getData(BWContext.TimeStamp);
			// If nothing is stored, currentTimeStamp is null and equalsIgnoreCase returns false,
			// which forces a reload.
			if(!newTimeStamp.equalsIgnoreCase(currentTimeStamp)) {
				// need to reload data..
				BWContext.LastModified = newTimeStamp;
				new XMLRequest();
			}else{
				System.out.println("using stored data");
			}
		}
			return true;
		
	}
	
}
