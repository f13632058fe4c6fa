/*
 * Lets the user pick or type a trip name for the BWLocation passed in the "Holder" intent extra.
 * The trip names from LocationStore are listed with an icon shown on the current one. A tap on a
 * row or an editor action in the text field goes to updateTrip. updateTrip saves the holder to
 * LocationStore and returns it with RESULT_OK, while an empty typed name cancels. The adapter
 * routes row touches through a GestureDetector and reads each row's tag to find the tapped
 * position.
 */
package com.calritia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.LocationStore;

import java.util.ArrayList;

public class TripList extends BWActivity implements OnEditorActionListener {

	View mTripView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        System.out.println("on create - categorieslist");
		super.onCreate(savedInstanceState);
		setup();

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        mTripView = inflater.inflate(R.layout.trip_editor, null);	    	
		
        ((EditText)mTripView.findViewById(R.id.trip_edit)).setOnEditorActionListener(this);
        
        ListView categories = (ListView)mTripView.findViewById(R.id.trips);
        categories.setDivider(null);
        ListAdapter adapter = new ListAdapter();
        categories.setAdapter(adapter);
		
        ((EditText)mTripView.findViewById(R.id.trip_edit)).setOnEditorActionListener(this);
        
        // The extra must be present, because holder.trip is read two lines below.
        BWLocation holder = (BWLocation)getIntent().getSerializableExtra("Holder");

        // setItems posts notifyDataSetChanged through BWContext.handler rather than calling it
        // directly.
        adapter.setItems(LocationStore.instance().getTrips(true));
		// A null trip puts the icon on row 0 in getView.
		adapter.setSelectedString(holder.trip);
        
        setContentView(mTripView);
	}

	/**
	 * Any editor action triggers an update because actionId and event are ignored. Returning false
	 * leaves the default handling in place.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {		
		System.out.println("edit action");
		String newtrip = v.getText().toString().trim();
		updateTrip(newtrip);
		return false;
	}	
	
	/**
	 * Reads the holder from the intent, changes its trip, and hands it back in the result intent
	 * under the same "Holder" key.
	 */
	void updateTrip(String newtrip) {
        BWLocation holder = (BWLocation)getIntent().getSerializableExtra("Holder");
        // After trimming, an empty entry cancels without writing anything to LocationStore.
        if("".equals(newtrip)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
  		} else {
  	  		// The comparison ignores case, so typing "no trip selected" also clears the trip to
  	  		// null.
  	  		if ("No Trip Selected".equalsIgnoreCase(newtrip))
  	  			holder.trip = null;
  	  		else
  	  			holder.trip = newtrip;
            
            LocationStore.instance().updateLocation(holder);	
            Intent data = new Intent();
            data.putExtra("Holder", holder);
            setResult(Activity.RESULT_OK,data);
			finish();
		}
	}
	
	class ListAdapter extends BaseAdapter 
	implements Runnable, View.OnClickListener, View.OnTouchListener,
	GestureDetector.OnGestureListener
	{
		/**
		 * Null until setItems is called; getCount and isEmpty both treat null as an empty list.
		 */
		ArrayList<String> mItems;

		private ListAdapter() {
		}

		public boolean isEmpty() {
			return mItems == null || mItems.size() == 0;
		}

		public ArrayList<String> getItems() { return mItems; }

		public void setItems(ArrayList<String> items) {
			mItems = items;
			// run() performs the deferred notifyDataSetChanged on the handler's thread.
			BWContext.handler.post(this);
		}		

		public void setSelected(int sel) { mSelected = sel; }
		int mSelected;
		
		public void setSelectedString(String sel) { mSelectedString = sel; }		
		String mSelectedString;
		
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}
		
		public void refreshView() {	BWContext.handler.post(this); }
		
		public Object getItem(int position) {
			// -1 maps to null; any other position must be within mItems.
			return position != -1 ? mItems.get(position) : null;
		}
		
		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View v, ViewGroup parent)
		{
			View row;
			ViewHolder holder;

			// A null v means a new row must be inflated; otherwise the recycled row and its
			// ViewHolder are reused.
			if (v == null)
			{
				LayoutInflater inflater=LayoutInflater.from(BWContext.context);
				row=inflater.inflate(R.layout.trip_cell, null);

				// One detector, created lazily on the first inflated row, serves every row, with
				// this adapter as its listener.
				if (mGestureDetector == null) {
					mGestureDetector = new GestureDetector(BWContext.context, this);
				}
				
				row.setOnTouchListener( this );
				holder= new ViewHolder();
				holder.name = (TextView)row.findViewById(R.id.name);
				holder.icon = (ImageView)row.findViewById(R.id.icon);				
				
				row.setTag(holder);
			} else {
				row = v;
				holder=(ViewHolder)row.getTag();
			}
			holder.name.setText(mItems.get(position));
			
			// Example: with items [A, B], a null selection puts the icon on A, and a selection of
			// "B" puts it only on B.
			if((mSelectedString == null && position == 0) ||
					mItems.get(position).equals(mSelectedString))
				holder.icon.setVisibility(View.VISIBLE);
			else
				holder.icon.setVisibility(View.GONE);

			// pos is rewritten on every bind so a recycled row reports its current position to
			// onSingleTapUp.
			holder.pos = position;	
			return row;
		}

		public void run() {
			notifyDataSetChanged();			
		}

		public void onClick(View v) {
		}
		
		String nonNull(String s) {
			return s == null ? "" : s;
		}
		
		View mTouchView;
		GestureDetector mGestureDetector;

		/**
		 * Stores the touched row, because the gesture callbacks receive only MotionEvents and need
		 * it to find the position.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			mTouchView = v;
			return mGestureDetector.onTouchEvent(event);
		}
		/**
		 * Returning true claims the gesture so the detector goes on to report onSingleTapUp.
		 */
		public boolean onDown(MotionEvent e) {
			return true;
		}
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return true;
		}
		public void onLongPress(MotionEvent e) {

		}
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return true;
		}
		public void onShowPress(MotionEvent e) {

		}
		/**
		 * Looks up the tapped row's trip name through its ViewHolder position and passes it to
		 * updateTrip, which finishes the activity.
		 */
		public boolean onSingleTapUp(MotionEvent e) {
			mSelected = -1;
			ViewHolder holder=(ViewHolder)mTouchView.getTag();
			int pos = holder.pos;
			String trip = (String) getItem(pos);
			updateTrip(trip);
			return true;
		}

		class ViewHolder {
			TextView name;
			int pos;
			ImageView icon;
			public String toString() {
				return String.valueOf(pos);
			}
		}
	}	
}
