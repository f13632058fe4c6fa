/*
 * Single-field editor for either the name or the notes of a BWLocation passed in the "Holder"
 * extra, chosen by a "Source" extra of 11 for name and anything else for notes. Saving trims the
 * text, stores empty text as null, writes the holder through LocationStore and returns it in the
 * result intent under "Holder". The done button and any editor action save and close the screen;
 * the cancel button closes it with RESULT_CANCELED.
 */
package com.calritia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.LocationStore;

public class Editor extends BWActivity implements View.OnClickListener, TextView.OnEditorActionListener {
	View mEditorView;
	
	@Override
	protected void onCreate(Bundle b) {
		System.out.println("on create - categorieslist");
		super.onCreate(b);
		
		setup();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mEditorView = inflater.inflate(R.layout.editor, null);

		((EditText) mEditorView.findViewById(R.id.edit)).setOnEditorActionListener(this);
		((Button) mEditorView.findViewById(R.id.done)).setOnClickListener(this);
		((Button) mEditorView.findViewById(R.id.cancel)).setOnClickListener(this);

		Intent i = getIntent();
		BWLocation holder = (BWLocation) i.getSerializableExtra("Holder");
		// Source 11 edits the name on two lines; every other source edits the notes on four.
		if (i.getIntExtra("Source", -1) == 11) {
			((TextView) mEditorView.findViewById(R.id.title)).setText("Enter Location");
			((EditText) mEditorView.findViewById(R.id.edit)).setLines(2);
			((EditText) mEditorView.findViewById(R.id.edit)).setText(holder.name);
		}
		else {
			((TextView) mEditorView.findViewById(R.id.title)).setText("Enter Notes");
			((EditText) mEditorView.findViewById(R.id.edit)).setLines(4);
			((EditText) mEditorView.findViewById(R.id.edit)).setText(holder.notes);
		}
		setContentView(mEditorView);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.done) {
			storeChanges();
		}
		else {
			setResult(RESULT_CANCELED);
		}
		
		// Finishes for both buttons, with a result already set by storeChanges or RESULT_CANCELED.
		finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// done
		
		storeChanges();
		
		finish();
		
		// Any editor action, not only a done key, saves and closes the screen.
		return false;
	}
	
	void storeChanges() {
		Intent i = getIntent();
		// Reads the holder again from the intent and applies only the edited field to it before
		// saving.
		BWLocation holder = (BWLocation) i.getSerializableExtra("Holder");
		
		if (i.getIntExtra("Source", -1) == 11) {
			holder.name = ((EditText) mEditorView.findViewById(R.id.edit)).getText().toString().trim();
			// Blank input such as "   " trims to "" and is stored as null.
			if ("".equals(holder.name)) {
				holder.name = null;
			}
			
			LocationStore.instance().updateLocation(holder);
			// Only name edits mark the location list dirty; notes edits do not.
			BWContext.IsLocationDirty = true;
		}
		else {
			holder.notes = ((EditText) mEditorView.findViewById(R.id.edit)).getText().toString().trim();
			if ("".equals(holder.notes)) {
				holder.notes = null;
			}
			
			LocationStore.instance().updateLocation(holder);
		}
		
		Intent next = new Intent();
		// The result carries the updated holder so the caller can refresh without querying the
		// store.
		next.putExtra("Holder", holder);
		setResult(RESULT_OK, next);
	}
}
