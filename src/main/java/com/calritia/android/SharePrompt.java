/*
 * Shows a title-less dialog with Facebook, email and cancel buttons. The Facebook and email clicks
 * are forwarded to the ShareCallback given through setCallBack. Any click then dismisses the
 * dialog, and setFacebook shows or hides the Facebook button.
 */
package com.calritia.android;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class SharePrompt extends Dialog 
	implements OnClickListener {

	public static interface ShareCallback {
		public void facebook();
		public void email();
	}

	/**
	 * Must be set through setCallBack before Facebook or email is clicked, because onClick calls
	 * it without a null check.
	 */
	ShareCallback mCallback;
	Button mFacebook;
	
	public SharePrompt(Context context) {
		super(context);
		String infalInput = Context.LAYOUT_INFLATER_SERVICE;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			LayoutInflater i = (LayoutInflater)context.getSystemService(infalInput);
			View layout = i.inflate(R.layout.share_prompt, null);
			setContentView(layout);                 
			mFacebook = (Button)layout.findViewById(R.id.facebook);
			mFacebook.setOnClickListener(this);
			Button email = (Button)layout.findViewById(R.id.email);
			email.setOnClickListener(this);
			Button cancel = (Button)layout.findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		if(v.getId() == R.id.email) {
			mCallback.email();
		} else if(v.getId() == R.id.facebook) {
			mCallback.facebook();
		}
		// The cancel button reaches only this line.
		dismiss();
	}

	public void setCallBack(ShareCallback callBack) {
		mCallback = callBack;
	}
	
	/**
	 * GONE also removes the button's space from the layout. This relies on mFacebook having been
	 * found in the constructor.
	 */
	public void setFacebook(boolean status) {
		if(status)
			mFacebook.setVisibility(View.VISIBLE);
		else
			mFacebook.setVisibility(View.GONE);
	}
}
