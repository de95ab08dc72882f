/*
 * Opens a New_Four_View built with argument 4 in a full-screen landscape window without a title
 * bar; the stop and destroy callbacks only log and then defer to the superclass.
 */
package com.example.test;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Four_Activity extends Activity{
	private final static String TAG = "MyActivity";
	final Context context = this;
	boolean cubes = false; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "FOUR On create");
		
		super.onCreate(savedInstanceState);
		
		// Has to run before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		Log.d(TAG, "FLAG_FULLSCREEN");
		
		setContentView(new New_Four_View(this,4));
	
		Log.d(TAG, "FOURView added");
	}
	
	    @Override
    protected void onDestroy() {
        Log.d(TAG, "FOUR Destroying...");
        super.onDestroy();
    }
  
    @Override
    protected void onStop() {
        Log.d(TAG, "FOUR Stopping...");
        super.onStop();
    }
}
