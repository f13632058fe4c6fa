/*
 * One-button message dialog with no title: OK dismisses it, and run shows the text in mToShow, so
 * a caller can set that field and post the dialog to a handler.
 */
package com.calritia.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends Dialog implements OnClickListener, Runnable
{
	TextView mMessage ;
	String mToShow ;
	
	public MessageDialog(Context ctx)
	{
		super(ctx);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// If inflation fails, the error is printed and mMessage stays null.
		try
		{
			View layout = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.message_dialog, null);
			setContentView(layout);
			Button b = (Button)layout.findViewById(R.id.ok);
			b.setText("OK");
			b.setOnClickListener(this);
			mMessage = (TextView) layout.findViewById(R.id.text);
			layout.setBackgroundColor(Color.TRANSPARENT);
			mMessage.setBackgroundColor(Color.TRANSPARENT);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public void onClick(View v)
	{
		dismiss();
	}
	
	public void setText(String message)
	{
		mMessage.setText(message);
	}

	public void run()
	{
		mMessage.setText(mToShow);
		show();
	}
	
	String meaningfulError(Throwable ex)
	{
		// Falls back to a fixed text when there is no exception or no message.
		return (ex == null || ex.getMessage() == null) ? "An unknown error occurred" : ex.getMessage();
	}
}
