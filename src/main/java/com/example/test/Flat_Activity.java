/*
 * Sets up a full-screen, landscape activity without a title bar whose whole content is a Flat_View
 * built with argument 0; the stop and destroy callbacks only log and then pass on to the
 * superclass.
 */
package com.example.test;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Flat_Activity extends Activity{
	private final static String TAG = "MyActivity";
	private final static String DNAME = "penta";
	private final static String FILENAME = "level.txt";
	final Context context = this;
	boolean cubes = false; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "SIX On create");
		
		super.onCreate(savedInstanceState);
		
		// Android requires the title feature to be requested before setContentView; calling it
		// afterwards throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(new Flat_View(this,0));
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
