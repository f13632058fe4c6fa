package com.calritia.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the program's screens: full screen without a title, registered as BWContext.context,
 * and the owner of the delete confirmation (dialog 3) and the share prompt (dialog 4), which the
 * screens prepare in onPrepareDialog.
 */
public class BWActivity extends Activity {

	/** Called from onCreate before any content is set. */
	protected void setup() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BWContext.context = this;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 3:
				return new ConfirmationDialog(this);
			case 4:
				return new SharePrompt(this);
		}
		return super.onCreateDialog(id);
	}
}
