package com.calritia.android.http;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * http manager sends and processes http requests. requests are processed by
 * multiple workers.
 * 
 */
public class HttpManager {

	/** http workers process requests*/
	private Worker[] _workers;

	/** number of http worker threads. */
	private static int _maxWorkers = 2;

	/** http manager instance */
	private static HttpManager _singleton;

	/** waiting http requests. */
	private ArrayList<HttpRequest> _waiting = new ArrayList<HttpRequest>();

	/** the currently open cookie */
	private String _cookie = null;
	
	/**
	 * interface to listen http manager mark events
	 * 
	 */
	public interface MarkListener {
		public void markReached();
	}

	/** notified when a worker finds the queue empty after a request */
	private MarkListener listener;

	/**
	 * characteristics of a worker thread. a worker thread processes an http
	 * request.
	 * 
	 */
	private class Worker extends Thread {

		/** worker is dead, kill it */
		private volatile boolean _die;

		/** worker processing current request is to be cancelled. */
		private volatile boolean _cancel;

		/** kill the worker. */
		public void die() {
			_die = true;
		}

		/** cancels the currently processing request */
		public void cancelWorker() {
			_cancel = true;
		}

		/**
		 * processes the http request. prepares the request, connects, validates
		 * and parses the response. 
		 * 
		 * @param req the http request.
		 */
		private void process(HttpRequest req) {
			// Between steps, the worker and request cancel flags are checked again, so a cancel
			// stops the request before its next network step. Each such stop reports through
			// cancel(req, null).
			HttpURLConnection hc = null;
			try {
				Log.i(getClass().getName(), "inside process:" + _cancel + ":"
						+ req);
				// A request already cancelled before it starts returns without any canceling
				// callback.
				if (req.isCancelled())
					return;

				String url = req.getURL();
				if (url == null) {
					cancel(req, null);
					return;
				}

				if (_cancel || req.isCancelled()) {
					cancel(req, null);
					return;
				}

				try {
					hc = (HttpURLConnection) (new URL(url).openConnection());
				} catch (Exception e) {
					Log.i(getClass().getName(), "error connecting to:" + url);
					try {
						// One retry after a 100 ms pause. A second failure throws into the outer
						// catch, which cancels the request with that exception.
						Thread.sleep(100);
					} catch (Exception e2) {
					}
					hc = (HttpURLConnection) (new URL(url).openConnection());
					if (hc == null) {
						cancel(req, null);
						return;
					}
				}

				if (_cancel || req.isCancelled()
						|| !req.prepareRequest(hc, _cookie)) {
					cancel(req, null);
					return;
				}

				if (_cancel || req.isCancelled()) {
					cancel(req, null);
					return;
				}
				
				// the connection may change (due to redirection) so use returned
				// instance..
				hc = req.processConnect(hc, _cookie);

				// a connection returned null
				if (hc == null)
					return;

				if (_cancel || req.isCancelled()) {
					cancel(req, null);
					return;
				}

				Log.i(getClass().getName(), "processing:" + url);

				req.processResponse(hc, false);
				req.endingCall(hc, _cookie);

			} catch (Throwable e) {
				e.printStackTrace();
				Log.i(getClass().getName(), "exception while processing:"
						+ e.getMessage());
				cancel(req, e);
			} finally {
				// Runs on every exit, including the early returns, where hc may still be null.
				close(hc);
			}
		}

		/**
		 * Takes the oldest waiting request under the queue lock, sleeping while the queue is
		 * empty. _die is checked on every wake-up, so the notifyAll in killAll ends the wait.
		 */
		public void run() {
			do {
				HttpRequest conn = null;

				synchronized (_waiting) {
					for (;;) {
						if (_die)
							break;
						// Reset before each take, so cancelWorker only affects the request running
						// when it was called, not the next one.
						_cancel = false;
						if (_waiting.size() == 0) {
							try {
								_waiting.wait();
							} catch (InterruptedException e) {
							}
						} else {
							conn = _waiting.get(0);
							_waiting.remove(0);
							break;
						}
					}
				}

				// conn stays null when the loop ended because of _die.
				if (conn != null) {
					if (_die)
						cancel(conn, null);
					else {
						process(conn);
						if (_waiting.size() == 0) {
							if (listener != null)
								listener.markReached();
						} else {
							// Wakes the other waiting workers so the remaining requests are picked
							// up.
							synchronized (_waiting) {
								_waiting.notifyAll();
							}
						}
					}
				}
			} while (!_die);
			Log.i(getClass().getName(), "after do-while");
		}

	} 

	/**
	 * cancels a request.
	 * 
	 * @param req the request to be cancelled.
	 * @param e exception that triggered the cancel, may be null.
	 */
	private void cancel(HttpRequest req, Throwable e) {
		// Exceptions from canceling are dropped so that they cannot end the worker thread.
		try {
			req.canceling(e);
		} catch (Exception ex) {
		}
	}

	/** cancels the running and all waiting requests. */
	public void cancelAll() {
		// cancel waiting.
		synchronized (_waiting) {
			// Flags the running requests, then removes each waiting one and calls canceling(null)
			// on it.
			for (int i = 0; i < _workers.length; i++) {
				_workers[i].cancelWorker();
			}
			while (_waiting.size() != 0) {
				HttpRequest req = _waiting.get(0);
				_waiting.remove(0);
				cancel(req, null);
			}
		}
	}

	/** Kill the threads. */
	public void killAll() {
		int i = 0;
		try {
			for (i = 0; i < _workers.length; i++) {
				_workers[i].die();
			}
			synchronized (_waiting) {
				_waiting.notifyAll();
			}
			// With no workers left, a later init starts a new set.
			_workers = null;
		} catch (Exception e) {
			Log.i(getClass().getName(), "exception killing http:" + i);
			e.printStackTrace();
		}
	}

	/** 
	 * closes the connection.
	 * 
	 * @param hc the open http connection.
	 */
	private void close(HttpURLConnection hc) {
		if (hc != null) {
			try {
				hc.disconnect();
			} catch (Exception e) {
			}
		}

	}

	public void setMarkListener(MarkListener li) {
		listener = li;
	}

	/**
	 * returns and instantiates http manager instance.
	 * 
	 * @return the http manager instance.
	 */
	public synchronized static HttpManager getInstance() {
		if (_singleton == null) {
			_singleton = new HttpManager();
		}
		return _singleton;
	}

	/**
	 * returns and instantiates http manager instance.
	 * 
	 * @return the http manager instance.
	 */
	public static HttpManager instance() {
		return getInstance();
	}

	/**
	 * Returns number of http workers.
	 * 
	 * @return number of workers.
	 */
	public static int getWorkerCount() {
		return _maxWorkers;
	}

	/** starts the workers. */
	public void init() {
		// Values below 1 are raised, e.g. setWorkerCount(0) yields one worker.
		if (_maxWorkers < 1)
			_maxWorkers = 1;

		// Does nothing while workers exist, so a new count only applies after killAll.
		if (_workers == null) {
			// starting the workers
			_workers = new Worker[_maxWorkers];
			for (int i = 0; i < _maxWorkers; i++) {
				Worker w = new Worker();
				_workers[i] = w;
				_workers[i].start();
			}
		}
	}

	/**
	 * adds a request.
	 * 
	 * @param request the http request.
	 */
	public void queue(HttpRequest request) {
		synchronized (_waiting) {
			// Matching uses equals (URL ignoring case, or image id). Only waiting requests are
			// searched, so a request already taken by a worker is queued again.
			int index = _waiting.indexOf(request);
			if (index != -1) {
				Log.i(getClass().getName(), "adding duplicate:" + request);
				// The duplicate is attached to the queued request and never processed on its own.
				_waiting.get(index).addDuplicate(request);
				return;
			}
			_waiting.add(request);
			_waiting.notifyAll();
		}
	}

	/**
	 * sets the number of http workers. 
	 * 
	 * @param count number of workers.
	 */
	public static void setWorkerCount(int count) {
		_maxWorkers = count;
	}

	/**
	 * Stores the cookie.
	 * 
	 * @param cookie the active cookie.
	 */
	public void setCookie(String cookie) {
		_cookie = cookie;
	}
	
	/**
	 * Returns cookie string.
	 * 
	 * @return the current cookie.
	 */
	public String getCookie() {
		return _cookie;
	}

}
