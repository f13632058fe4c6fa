/*
 * Shows the saved trips and locations through the shared LocationListAdapter and lets the user
 * sort them, filter them, open a trip, rename or delete it, map the list, or email it. Sort and
 * filter state lives in the fields below. updateFilters copies the filter choice from BWContext on
 * resume and on a new intent, and updateData then clears the adapter and refills it from
 * LocationStore. Tapping a trip row calls back into tripSelected, which narrows the list to that
 * trip and shows the edit button in place of the filter button. The trip editor is a second layout
 * swapped in with setContentView, and Back or Cancel puts mView back.
 */
package com.calritia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.calritia.android.LocationListAdapter.TripSelectionListener;
import com.calritia.android.SharePrompt.ShareCallback;
import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.LocationStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;

import net.londatiga.android.QuickAction;

public class Locations extends BWActivity implements OnClickListener, TripSelectionListener, ShareCallback,
		OnEditorActionListener
{

	private ListView mList;
	ImageButton mCategoryButton;
	ImageButton mAlphaButton;
	ImageButton mRecentButton;
	View mEditTripView;
	QuickAction mSharePopup;
	private ImageButton mEdit;
	private ImageButton filter;

	/**
	 * -1 means no filter; 6, 7 and 8 are the types updateFilters handles specially.
	 */
	private int mFilterType = -1;
	private int mFilterCategory = -1;
	private String mFilterCity;
	private String mFilterState;
	/**
	 * When non-null the list is limited to this trip, and the edit button is shown instead of the
	 * filter button.
	 */
	private String mTrip;
	/**
	 * mGroup, mFilterAlpha and mRecent are the sort modes; each button click sets exactly one of
	 * them.
	 */
	private boolean mGroup;
	private boolean mFilterAlpha;
	private boolean mRecent;

	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setup() ;
		// Kept as a field so the edit-trip layout can replace it and setContentView(mView) can
		// restore it.
		mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.locations, null);
		filter = ((ImageButton) mView.findViewById(R.id.filter));
		filter.setOnClickListener(this);
		mEdit = ((ImageButton) mView.findViewById(R.id.edit_trip));
		mEdit.setOnClickListener(this);
		mCategoryButton = ((ImageButton) mView.findViewById(R.id.category));
		mCategoryButton.setOnClickListener(this);
		mAlphaButton = ((ImageButton) mView.findViewById(R.id.alpha));
		mAlphaButton.setOnClickListener(this);
		mRecentButton = ((ImageButton) mView.findViewById(R.id.recent));
		mRecentButton.setOnClickListener(this);
		ImageButton ib = (ImageButton) mView.findViewById(R.id.share);
		ib.setOnClickListener(this);
		ImageButton ib2 = (ImageButton) mView.findViewById(R.id.map);
		ib2.setOnClickListener(this);
		// Set here because the adapter draws trip rows with this drawable.
		BWContext.Folder = getResources().getDrawable(R.drawable.folder);

		mList = (ListView) mView.findViewById(R.id.list);
		mList.setDivider(null);
		mList.setDividerHeight(0);
		mList.setAdapter(LocationListAdapter.instance());
		// The adapter is a singleton, so the most recently created Locations becomes the receiver
		// of trip taps.
		LocationListAdapter.instance().setTripSelectionListener(this);

		setContentView(mView);

		// The top and bottom bars stay hidden until a filter or trip is active.
		mView.findViewById(R.id.top).setVisibility(View.GONE);
		mView.findViewById(R.id.bottom).setVisibility(View.GONE);

		if (mTrip == null)
		{
			mEdit.setVisibility(View.GONE);
			filter.setVisibility(View.VISIBLE);
		}
		else
		{
			mEdit.setVisibility(View.VISIBLE);
			filter.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume()
	{
		System.out.println("locations - on resume:");
		// The adapter inflates rows and starts activities with BWContext.context, so it must point
		// at this activity.
		BWContext.context = this;
		// Filters are refreshed first because updateData reads the filter fields.
		updateFilters();
		updateData();
		super.onResume();
	}

	public void onPrepareDialog(int id, Dialog d)
	{
		// Dialog 4 is the share prompt: Facebook is turned off and the callback is this activity,
		// which provides email and facebook.
		if (id == 4)
		{
			((SharePrompt) d).setFacebook(false);
			((SharePrompt) d).setCallBack(this);
		}
		else
			super.onPrepareDialog(id, d);
	}

	/**
	 * Example: filter type 7 takes the category from BWContext.SelectedCategory and selects the
	 * category button, while alpha and city/state are cleared; type 8 instead copies city and
	 * state. A type of -1 resets every field, including any open trip.
	 */
	void updateFilters()
	{
		mFilterType = BWContext.SelectedFilterType;
		if (mFilterType != -1)
		{
			if (mFilterType == 7)
			{
				mFilterCategory = BWContext.SelectedCategory;
				mCategoryButton.setSelected(true);
			}
			else
			{
				mFilterCategory = -1;
				mCategoryButton.setSelected(false);
			}
			if (mFilterType == 6)
			{
				mFilterAlpha = true;
				mAlphaButton.setSelected(true);
			}
			else
			{
				mFilterAlpha = false;
				mAlphaButton.setSelected(false);
			}
			if (mFilterType == 8)
			{
				mFilterCity = BWContext.SelectedCity;
				mFilterState = BWContext.SelectedState;
			}
			else
			{
				mFilterCity = null;
				mFilterState = null;
			}

			mView.findViewById(R.id.top).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		}
		else
		{
			mFilterCategory = -1;
			mFilterCity = null;
			mFilterState = null;
			mTrip = null;
			mFilterType = -1;
			mFilterAlpha = false;
			mGroup = false;
			mRecent = false;

			mView.findViewById(R.id.top).setVisibility(View.GONE);
			mView.findViewById(R.id.bottom).setVisibility(View.GONE);
		}

		if (mTrip == null)
		{
			mEdit.setVisibility(View.GONE);
			filter.setVisibility(View.VISIBLE);
		}
		else
		{
			mEdit.setVisibility(View.VISIBLE);
			filter.setVisibility(View.GONE);
		}
	}

	public void onNewIntent(Intent i)
	{
		System.out.println("new intent - locations:" + i.getAction());
		updateFilters();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retCode = true;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// If the editor is showing, Back only returns to the list.
			if (mEditTripView != null && mEditTripView.isShown())
				setContentView(mView);
			else if (mTrip == null)
				retCode = super.onKeyDown(keyCode, event);
			else
			{
				// Leaving a trip view drops the trip and the sort modes but keeps any category or
				// city filter.
				mTrip = null;
				mGroup = false;
				mFilterAlpha = false;
				mRecent = false;
				updateData();
				LocationListAdapter.instance().refreshView();

				mView.findViewById(R.id.top).setVisibility(View.GONE);
				mView.findViewById(R.id.bottom).setVisibility(View.GONE);
				mEdit.setVisibility(View.GONE);
				filter.setVisibility(View.VISIBLE);
			}
		}
		else
			retCode = super.onKeyDown(keyCode, event);

		return retCode;
	}

	/**
	 * Handles buttons from the main layout, the trip editor and the share popup (R.id.email).
	 */
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.email:
			mSharePopup.dismiss();
			email();
			break;

		case R.id.cancel:
			setContentView(mView);
			break;

		case R.id.edit_trip:
			// The editor is inflated once and reused; only its text is reset to the current trip
			// name each time.
			if (mEditTripView == null)
			{
				mEditTripView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.edit_trip, null);

				((EditText) mEditTripView.findViewById(R.id.edit_trip)).setOnEditorActionListener(this);
				((Button) mEditTripView.findViewById(R.id.done)).setOnClickListener(this);
				((Button) mEditTripView.findViewById(R.id.cancel)).setOnClickListener(this);
				((ImageButton) mEditTripView.findViewById(R.id.delete_trip)).setOnClickListener(this);
			}

			((EditText) mEditTripView.findViewById(R.id.edit_trip)).setText(mTrip);
			setContentView(mEditTripView);
			break;

		case R.id.done:
			dealWithTextFromEditor();
			break;

		case R.id.delete_trip:
			deleteTrip();
			break;

		// The sort buttons are mutually exclusive, and each one's selected state mirrors its flag.
		case R.id.alpha:
			mGroup = false;
			mFilterAlpha = true;
			mRecent = false;

			mCategoryButton.setSelected(false);
			mAlphaButton.setSelected(true);
			mRecentButton.setSelected(false);

			updateData();
			break;

		case R.id.map:
			// The map is opened only when the list has at least one row.
			if (LocationListAdapter.instance().getCount() > 0)
			{
				Intent i = new Intent(this, BWMapActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.putExtra("Action", 11);
				startActivity(i);
			}
			break;

		case R.id.share:
			showDialog(4);
			break;

		case R.id.filter:
			Intent i = new Intent(this, FilterOptions.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			break;

		case R.id.category:
			mGroup = true;
			mFilterAlpha = false;
			mRecent = false;

			mCategoryButton.setSelected(true);
			mAlphaButton.setSelected(false);
			mRecentButton.setSelected(false);

			updateData();
			break;

		case R.id.recent:
			mGroup = false;
			mFilterAlpha = false;
			mRecent = true;

			mCategoryButton.setSelected(false);
			mAlphaButton.setSelected(false);
			mRecentButton.setSelected(true);

			updateData();
			break;
		}
	}

	/**
	 * With no filter, sort or trip active, trip names are added before the locations, so they
	 * appear at the top; otherwise only locations are listed. The refresh is posted last so the
	 * view sees the full new list.
	 */
	void updateData()
	{
		LocationListAdapter.instance().clear();
		if (!mRecent && !mGroup && !mFilterAlpha && mFilterCity == null && mFilterCategory == -1 && mTrip == null)
		{
			LocationListAdapter.instance().addTrips(LocationStore.instance().getTrips(false));
			LocationListAdapter.instance().addLocations(
					LocationStore.instance().getSavedLocations(mFilterCategory, mFilterCity, mFilterState, mTrip,
							mFilterAlpha, mRecent, mGroup));
		}
		else
			LocationListAdapter.instance().addLocations(
					LocationStore.instance().getSavedLocations(mFilterCategory, mFilterCity, mFilterState, mTrip,
							mFilterAlpha, mRecent, mGroup));
		LocationListAdapter.instance().refreshView();
	}

	/**
	 * Called from the adapter when a trip row is tapped.
	 */
	public void tripSelected(String trip)
	{
		mTrip = trip;
		updateData();

		mView.findViewById(R.id.top).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.bottom).setVisibility(View.VISIBLE);

		mEdit.setVisibility(View.VISIBLE);
		filter.setVisibility(View.GONE);
	}

	/**
	 * Builds an HTML body from a header asset, one copy of the address template for each
	 * BWLocation with its placeholders replaced, and a footer asset, then offers it to a mail app.
	 * Trip rows are skipped. On any exception the trace is printed and the body built so far is
	 * still sent.
	 */
	public void email()
	{
		if (LocationListAdapter.instance().getCount() > 0)
		{
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "New Locations From Best Western to Go!");

			String body = "";
			try
			{

				InputStream is = getResources().getAssets().open("emailShare_header.html");
				// available() is used as the whole asset size, and one read fills the buffer.
				int size = is.available();

				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				body = new String(buffer, "UTF-8");

				is = getResources().getAssets().open("emailShare_address.html");
				buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				String address = new String(buffer, "UTF-8");

				ArrayList<Object> items = LocationListAdapter.instance().getItems();
				for (Object obj : items)
				{
					if (obj instanceof BWLocation)
					{
						BWLocation loc = (BWLocation) obj;

						// Matcher.quoteReplacement stops $ or \ in names, addresses or notes from
						// being read as group references. Coordinates are stored as integers
						// scaled by one million, so 40712800 becomes 40.7128 in the map link.
						body += address
								.replaceFirst("Breadcrumb_Type_Name", loc.type >= 0 ? BWContext.Type_Names[loc.type] : "")
								.replaceFirst("Breadcrumb_Title", Matcher.quoteReplacement(Location.name(loc.name)))
								.replaceFirst(
										"Breadcrumb_Address",
										Matcher.quoteReplacement(Location.nonNull(loc.street) + "<br />"
												+ Location.nonNull(loc.city) + " " + Location.nonNull(loc.state)))
								.replaceFirst("Breadcrumb_Notes", Matcher.quoteReplacement(Location.nonNull(loc.notes)))
								.replaceFirst(
										"Breadcrumb_MAP_URL",
										"http://maps.google.com/?ie=UTF8&q=" + (loc.lat / 1000000.0d) + ","
												+ (loc.lon / 1000000.0d) + "&z=16&t=m");
					}
				}

				is = getResources().getAssets().open("emailShare_footer.html");
				buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				body += new String(buffer, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Html.fromHtml turns the markup into styled text for EXTRA_TEXT.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body, null, null));
			startActivity(Intent.createChooser(emailIntent, "Send Email..."));
		}
	}

	public void facebook()
	{

	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		dealWithTextFromEditor();

		// Returning false leaves the editor action to the default handling as well.
		return false;
	}

	void dealWithTextFromEditor()
	{
		// Blank or whitespace-only text deletes the trip; anything else renames it from mTrip to
		// the new name.
		String text = ((EditText) mEditTripView.findViewById(R.id.edit_trip)).getText().toString().trim();
		if ("".equals(text))
			deleteTrip();
		else
		{
			LocationStore.instance().updateTrip(mTrip, text);
			// mTrip switches to the new name so the reload finds the renamed trip.
			mTrip = text;
			updateData();

			setContentView(mView);
		}
	}

	/**
	 * Deletes the current trip, resets the bars and buttons to the no-trip state, reloads, and
	 * returns from the editor.
	 */
	void deleteTrip()
	{
		LocationStore.instance().deleteTrip(mTrip);
		mTrip = null;
		mView.findViewById(R.id.top).setVisibility(View.GONE);
		mView.findViewById(R.id.bottom).setVisibility(View.GONE);
		mEdit.setVisibility(View.GONE);
		filter.setVisibility(View.VISIBLE);
		updateData();

		setContentView(mView);
	}
}
