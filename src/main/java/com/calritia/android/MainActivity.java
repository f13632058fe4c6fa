/*
 * Splash screen that sets up shared state (the HTTP workers, BWContext handler, context and
 * preferences), starts a timestamp request, and then waits five seconds on a background thread.
 * After the wait it posts itself to the main-thread handler; run then shows a one-time
 * instructions page or goes straight to the map. Launching the map finishes this activity.
 */
package com.calritia.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.calritia.android.http.HttpManager;
import com.calritia.android.http.TimestampRequest;
import com.calritia.android.storage.DataStore;

public class MainActivity extends Activity implements Runnable, OnClickListener
{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		HttpManager.setWorkerCount(BWContext.WorkerCount);
		HttpManager.instance().init();

		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		// Created on the main thread, so anything posted to it, including from the sleep thread,
		// runs there.
		BWContext.handler = new Handler();
		BWContext.context = this;
		BWContext.data = getSharedPreferences(BWContext.DATA_STORE, Context.MODE_PRIVATE);

		// Created only for its construction side effects; the object is not kept. Its response
		// reads BWContext.data and the location store, so it is queued after they are set.
		new TimestampRequest();

		// Sleeping on a separate thread keeps the splash responsive during the wait.
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(5000);
				}
				catch (Exception ex)
				{
				}

				BWContext.handler.post(MainActivity.this);
			}
		}.start();

	}

	public void run()
	{
		// The user may have left the splash with Back during the delay.
		if (isFinishing())
			return;

		// A null value means the user has never chosen to hide the instructions.
		String s = DataStore.getData(BWContext.ShowInstructions);
		if (s == null)
		{
			View instruct = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.instructions, null);

			ImageButton b = (ImageButton) instruct.findViewById(R.id.donot);
			b.setOnClickListener(this);
			ImageButton b2 = (ImageButton) instruct.findViewById(R.id.cont);
			b2.setOnClickListener(this);

			setContentView(instruct);
		}
		else
			launchMap();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	public void registerContextMenu(ImageButton b)
	{
		registerForContextMenu(b);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		System.out.println("on create context");
		menu.setHeaderTitle("Select a Filter");
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
	}

	public void showFilterOptions()
	{

	}

	public void showLocationDetail()
	{

	}

	public void onClick(View v)
	{
		// "cont" continues once; the other button saves "0" so later starts skip the instructions.
		if (v.getId() == R.id.cont)
			launchMap();
		else
		{
			DataStore.saveData(BWContext.ShowInstructions, "0");
			launchMap();
		}
	}

	protected void launchMap()
	{
		BWContext.ShowPopups = true;

		Intent i = new Intent(this, BWMapActivity.class);
		startActivity(i);
		// Finishing removes the splash, so Back from the map does not return to it.
		finish();
	}
}
