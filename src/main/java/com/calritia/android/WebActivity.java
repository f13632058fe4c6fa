package com.calritia.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** In-app browser: shows the page named by the intent's data, and keeps its links in the view. */
public class WebActivity extends Activity {

	WebView mWebView;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		setContentView(mWebView);
		load(getIntent());
	}

	@Override
	protected void onNewIntent(Intent i) {
		// Started with REORDER_TO_FRONT, an open browser gets the next page here.
		setIntent(i);
		load(i);
	}

	void load(Intent i) {
		Uri uri = i.getData();
		if (uri != null)
			mWebView.loadUrl(uri.toString());
	}
}
