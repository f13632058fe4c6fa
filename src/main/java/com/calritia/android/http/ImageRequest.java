/*
 * Loads an image by id, first from the local image store and otherwise over HTTP through the
 * shared manager queue. A download is read whole, scaled to 72x72, saved, and then handed to the
 * subclass through processImage, and also to each duplicate request merged into this one. Because
 * equality goes by id, a second request for the same image joins the queued one instead of
 * starting another download.
 */
package com.calritia.android.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calritia.android.BWContext;
import com.calritia.android.storage.ImageStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * image request
 * 
 *
 */
public abstract class ImageRequest extends HttpRequest {

	/** image id */
	protected String id;

	
	public ImageRequest(String id) {
		// Null post data makes prepareRequest send a GET. Ignoring server errors keeps canceling
		// quiet, and with needHeaders false the headers are cached only when a Set-Cookie header
		// is present.
		super(null, true, false);
		this.id = id;
		Bitmap im = ImageStore.loadImage(id);
		if(im == null) {
			// For example, id "42" gives ImageURL followed by "42/42_b1.jpg".
			url = BWContext.ImageURL + id + "/" + id + "_b1.jpg";
			queueRequest(id, url);
		} else {
			// On a store hit no request is queued and the subclass gets the bitmap at once, on the
			// calling thread.
			processImage(im);
		}
	}

	/**
	 * queues an image request
	 * 
	 * @param id
	 * @param url
	 */
	void queueRequest(String id, String url) {
		// queueing request
		HttpManager.instance().queue(this); 
	}


	/** 
	 * process response and stores resized image if duplicate is false
	 * @throws Exception
	 */
	public boolean processResponse(HttpURLConnection hc, boolean duplicate) throws Exception {
		if(!duplicate) {
			super.processResponse(hc, duplicate);
			int length = hc.getContentLength();
			InputStream is = hc.getInputStream();	
			int read = 0, readTillNow = 0;
			// note: some sites don't report the data size..
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(10240);
			byte[] buf = new byte[10240];
			// With a known length of 15000, the first read takes up to 10240 bytes and the second
			// is capped at 4760. With an unknown length (zero or less), reading stops only at end
			// of stream.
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
			byte[] im = bytes.toByteArray();

			// resizing bitmap
			Bitmap original = BitmapFactory.decodeByteArray(im, 0, im.length);
			// Scaled without filtering and without keeping the aspect ratio.
			Bitmap m = Bitmap.createScaledBitmap(original, 72, 72, false);
			if (m != null) {
				ImageStore.saveImage(id, m);
				processImage(m);
				if(duplicates != null) {
					for(int i = 0; i < duplicates.size(); i++) {
						((ImageRequest) duplicates.get(i)).processImage(m);
					}
				}
				return true;
			}
		}
		// For a duplicate call, nothing is read or stored.
		return true;
	}

	public abstract boolean processImage(Bitmap im);

	public String toString() {
		 return "url:" + this.url;
	}

	/**
	 * Two ImageRequests match by id, and two null ids also count as equal. Any other HttpRequest
	 * is matched by URL, ignoring case.
	 */
	public boolean equals(Object req) {
		if(req instanceof ImageRequest)
			return this.id == null ? ((ImageRequest)req).id == null : this.id.equals(((ImageRequest)req).id);
		if(req instanceof HttpRequest)
			return ((HttpRequest)req).getURL().equalsIgnoreCase(url);
		return false;
	}
	
}
