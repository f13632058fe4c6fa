/*
 * Lists city and state strings from LocationStore and, on a tap, opens Locations filtered by type
 * 8 for the chosen place. The adapter catches taps through a GestureDetector attached to each row.
 * onTouch records the touched row, and onSingleTapUp reads that row's position from its
 * ViewHolder, writes the choice into BWContext and starts Locations. Row 0 stands for every place
 * and is passed as "-1".
 */
package com.calritia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.android.storage.LocationStore;

import java.util.ArrayList;

public class LocationList extends BWActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle i) {
		System.out.println("on create - categorieslist");
		super.onCreate(i);
		setup();
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View category_list = inflater.inflate(R.layout.location_list, null);
		ListView listView = (ListView)category_list.findViewById(R.id.locations);
		listView.setDivider(null);
		listView.setDividerHeight(0);

		ListAdapter adapter = new ListAdapter();
		listView.setAdapter(adapter);
		// setItems posts this adapter to BWContext.handler, whose run() calls
		// notifyDataSetChanged, so the list redraws on that handler's thread.
		adapter.setItems(LocationStore.instance().getCityState());
		setContentView(category_list);

	}

	public void onClick(View v) {

	}

	class ListAdapter extends BaseAdapter implements Runnable, View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
		ArrayList<String> mItems;
		GestureDetector mGestureDetector;
		View mTouchView;
		int mSelected;

		public boolean isEmpty() {
			return mItems == null || mItems.size() == 0;
		}
		public ArrayList<String> getItems() {
			return mItems;
		}
		public void setItems(ArrayList<String> items) {
			mItems = items;
			BWContext.handler.post(this);
		}
		public void setSelected(int sel) {
			mSelected = sel;
		}
		public void refreshView() {
			BWContext.handler.post(this);
		}
		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}
		@Override
		public Object getItem(int position) {
			return position == -1 ? null : mItems.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			if(view == null) {
				view = LayoutInflater.from(BWContext.context).inflate(R.layout.location_cell, null);
				// One detector serves all rows, and mTouchView tells it which row the gesture
				// began on.
				if(mGestureDetector == null)
					mGestureDetector = new GestureDetector(BWContext.context, this);
				view.setOnTouchListener(this);
				holder = new ViewHolder();
				holder.name = (TextView)view.findViewById(R.id.name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			holder.name.setText(mItems.get(position));
			// pos is reset on every bind because recycled rows move to new positions.
			holder.pos = position;
			return view;
		}
		public void run() {
			notifyDataSetChanged();
		}
		@Override
		public void onClick(View v) {
			Log.w(getClass().getName(), "on clicked:" + v.getTag());
		}

		class ViewHolder {
			TextView name;

			int pos;
			@Override
			public String toString() {
				return String.valueOf(pos);
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mTouchView = v;
			return mGestureDetector.onTouchEvent(event);
		}
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector keep receiving the gesture, so
			// onSingleTapUp can fire.
			return true;
		}
		String nonNull(String val) {
			return val == null ? "" : val;
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}
		@Override
		public void onLongPress(MotionEvent e) {

		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}
		@Override
		public void onShowPress(MotionEvent e) {

		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			mSelected = -1;
			BWContext.SelectedFilterType = 8;
			ViewHolder holder;
			holder = (ViewHolder)mTouchView.getTag();
			int pos = holder.pos;
			String sel = (String)getItem(pos);
									
			Intent i = new Intent(LocationList.this, Locations.class);
			// REORDER_TO_FRONT together with SINGLE_TOP brings a running Locations activity
			// forward and reuses it rather than starting another.
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("FilterType", 8);
			
			// Row 0 selects every place, and the "-1" markers go both into the intent and into
			// BWContext.
			if(pos == 0) {
				i.putExtra("City", "-1");
				i.putExtra("State", "-1");
				BWContext.SelectedCity = "-1";
				BWContext.SelectedState = "-1";
			}else {
				try {
					// Other rows pass the choice only through BWContext. For example, "Boston, MA"
					// splits into city "Boston" and, after trim, state "MA". A string with no
					// comma sets the city to the whole string and leaves the state as it was,
					// because the missing second part throws and is caught.
					String[] city_state = sel.split(",");
					BWContext.SelectedCity = city_state[0];
					BWContext.SelectedState = city_state[1].trim();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			
			startActivity(i);
			return true;
		}
	}
}
