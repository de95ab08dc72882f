/*
 * Shows a Six_View full screen in fixed landscape orientation, constructed with a cycle value of
 * 0. It logs its create, stop and destroy lifecycle steps under one tag.
 */
package com.example.test;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Six_Activity extends Activity {

	private static final String FILENAME = "level.txt";
	private static final String DNAME = "penta";
	boolean cubes = false;
	final Context context = this;

	private static final String TAG = "MyActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		int CYCLE = 0;

		Log.d(TAG, "SIX On create");
		super.onCreate(savedInstanceState);
		/** Remove title bar */
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/** Remove notification bar */
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The title and fullscreen requests above come before setContentView, because Android
		// rejects window features requested after content is set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The view is built in code and receives this activity as its Context.
		setContentView(new Six_View(this, CYCLE));

		Log.d(TAG, "SIX View added");
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "SIX Destroying...");
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "SIX Stopping...");
		super.onStop();
	}
}
