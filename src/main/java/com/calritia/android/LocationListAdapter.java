/*
 * Backs the list of saved trips and locations with a single shared adapter whose rows are either
 * trip names (Strings) or BWLocation objects, each drawn and tapped differently. Rows are recycled
 * through a ViewHolder tag that records each row's position. All rows feed touches into one
 * GestureDetector, and a single tap either opens the Location screen or hands the trip name to the
 * registered TripSelectionListener. refreshView posts this object to BWContext.handler so
 * notifyDataSetChanged runs on that handler's thread.
 */
package com.calritia.android;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritia.android.model.BWLocation;

import java.util.ArrayList;

public class LocationListAdapter extends BaseAdapter implements Runnable,
		OnClickListener, OnTouchListener, OnGestureListener
{
	/**
	 * Created on the first call to instance(); every later call returns this same object.
	 */
	private static LocationListAdapter mInstance ;
	
	/**
	 * Anything that is not a BWLocation is treated as a trip: it is drawn with toString and cast
	 * to String when tapped.
	 */
	ArrayList<Object> mItems = new ArrayList<Object>();
	/**
	 * Created when the first row is inflated and shared by all rows; onTouch depends on it
	 * existing.
	 */
	GestureDetector mGestureDetector;
	/**
	 * Last row touched; gesture callbacks get only the MotionEvent, so onSingleTapUp reads the
	 * position from this view's holder.
	 */
	View mTouchView;
	TripSelectionListener mListener;

	int mSelected ;
	
	private LocationListAdapter()
	{
	}

	public static LocationListAdapter instance()
	{
		if (mInstance == null)
			mInstance = new LocationListAdapter();
		
		return mInstance;
	}
	
	public void setTripSelectionListener(TripSelectionListener l)
	{
		mListener = l;
	}
	
	public boolean isEmpty()
	{
		return mItems == null || mItems.size() == 0;
	}
	
	public ArrayList<Object> getItems()
	{
		return mItems;
	}
	
	/**
	 * Stores the given list itself, so later addTrips, addLocations and clear act on the caller's
	 * list.
	 */
	public void setItems(ArrayList<Object> items)
	{
		mItems = items;
	}
	
	public void addTrips(ArrayList<String> trips)
	{
		mItems.addAll(trips);
	}
	
	public void addLocations(ArrayList<Object> locs)
	{
		mItems.addAll(locs);
	}
	
	public void clear()
	{
		mItems.clear();
	}
	
	public void setSelected(int sel)
	{
		mSelected = sel;
	}
	
	/**
	 * Deferring through the handler lets callers refill the list first; updateData calls this
	 * after each refill.
	 */
	public void refreshView()
	{
		BWContext.handler.post(this);
	}

	public int getCount()
	{
		return mItems == null ? 0 : mItems.size();		
	}

	public Object getItem(int position)
	{
		// A position of -1 gives null, while other out-of-range positions throw from
		// ArrayList.get.
		return position == -1 ? null : mItems.get(position);		
	}

	public long getItemId(int position)
	{
		return position;		
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		
		// The touch listener and holder are attached only on inflation; recycled views keep both.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(BWContext.context).inflate(R.layout.list_cell, null);
			if (mGestureDetector == null)
				mGestureDetector = new GestureDetector(BWContext.context, this);
			convertView.setOnTouchListener(this);
			
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.address = (TextView)convertView.findViewById(R.id.address);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		
        Object item = mItems.get(position);
        if (item instanceof BWLocation)
        {
    		BWLocation loc = (BWLocation)item;
    		holder.name.setText(Location.name(loc.name));
    		holder.address.setVisibility(View.VISIBLE);
    		// The address appears only when street and city are both set; a null state becomes
    		// empty, e.g. "Main St, Springfield, ".
    		if (loc.street != null && loc.city != null)
    			holder.address.setText(String.format("%s, %s, %s", nonNull(loc.street), nonNull(loc.city), nonNull(loc.state)));
    		else
    			holder.address.setText(null);
    		// The type indexes Type_Icons_Res; -1 skips setting the icon.
    		if (loc.type != -1)
    			holder.icon.setImageResource(BWContext.Type_Icons_Res[loc.type]);
    		
        }
        else
        {
    		holder.name.setText(item.toString());
    		holder.address.setVisibility(View.GONE);
    		holder.address.setText(null);
    		holder.icon.setImageDrawable(BWContext.Folder);
        }

		// Rewritten on every bind because a recycled view can move to a different position.
		holder.pos = position;
		
		return convertView;
	}

	public void run()
	{
        notifyDataSetChanged();
	}

	static class ViewHolder
	{
		TextView name;
		TextView address;
		ImageView icon;
		int pos;

        public String toString()
		{
			return String.valueOf(pos);
		}
	}

	public void onClick(View v)
	{
		
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		mTouchView = v;
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Returning true here makes onTouch return true on the down event, so the row keeps receiving
	 * the gesture and a single tap can be detected.
	 */
	public boolean onDown(MotionEvent e)
	{
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return true;
	}

	public void onLongPress(MotionEvent e)
	{
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return true;
	}

	public void onShowPress(MotionEvent e)
	{
		
	}

	public boolean onSingleTapUp(MotionEvent e)
	{
		mSelected = -1;
		
		Object cur = getItem(((ViewHolder)mTouchView.getTag()).pos);
		
        if (cur instanceof BWLocation)
        {
    		BWLocation current = (BWLocation) cur ;
    		// REORDER_TO_FRONT brings an existing Location activity forward instead of stacking a
    		// new one.
    		Intent i = new Intent(BWContext.context, Location.class);
    		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) ;
    		i.putExtra("Action", 0);
    		i.putExtra("Type", current.type);
    		i.putExtra("ID", current.id);
    		i.putExtra("Code", current.code);
    		BWContext.context.startActivity(i);
    	}
        else
        {
       		// A trip row tap needs setTripSelectionListener to have been called.
       		mListener.tripSelected((String)cur);
        }
		
		return true;
	}
	
	public interface TripSelectionListener
	{
		public void tripSelected(String trip);
	}
	
	String nonNull(String s)
	{
		return s == null ? "" : s;
	}
}
