/*
 * Two-button confirmation dialog whose message and button texts come from a ConfirmCallBack. The
 * buttons default to "Delete Location" and "Cancel" until setCallBack supplies other texts. Only
 * the OK button calls userConfirmed, and both buttons close the dialog.
 */
package com.calritia.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmationDialog extends Dialog implements View.OnClickListener {
	public interface ConfirmCallBack {
		public void userConfirmed();
		
		public String getMessage();
		public String getOKText();
		public String getCancelText();
	}
	
	Button mOK;
	Button mCancel;
	TextView mMessage;
	ConfirmCallBack mCallBack;
	
	/**
	 * Relies on the constructor having found the views; a null callback keeps the current texts
	 * and makes OK only dismiss.
	 */
	public void setCallBack(ConfirmCallBack callback) {
		mCallBack = callback;
		if (mCallBack != null) {
			mMessage.setText(callback.getMessage());
			mOK.setText(callback.getOKText());
			mCancel.setText(callback.getCancelText());
		}
	}
	
	public ConfirmationDialog(Context context) {
		super(context);

    	requestWindowFeature(Window.FEATURE_NO_TITLE);

    	try {
	    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View v = inflater.inflate(R.layout.confirmation_dialog, null);
	        setContentView(v);
	        mOK = (Button) v.findViewById(R.id.ok);
	        mOK.setText("Delete Location");
	        mOK.setOnClickListener(this);
	        mCancel = (Button) v.findViewById(R.id.cancel);
	        mCancel.setText("Cancel");
	        mCancel.setOnClickListener(this);
	        // Both the root and the message view are made transparent so only the dialog window's
	        // own background shows.
	        v.setBackgroundColor(Color.TRANSPARENT);
	        v.findViewById(R.id.conf_text).setBackgroundColor(Color.TRANSPARENT);
	        mMessage = (TextView) v.findViewById(R.id.conf_text);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			if (mCallBack != null) {
				mCallBack.userConfirmed();
			}
		}
		// Dismissed for either button, after the callback when OK was pressed.
		dismiss();
	}
}
