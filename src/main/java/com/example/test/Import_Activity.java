/*
 * Hosts a GameView full screen in landscape. It passes the view the integer "value" extra from the
 * launching intent and logs lifecycle steps.
 */
package com.example.test;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Import_Activity extends Activity {

	private static final String TAG = "MyActivity";
	
	
	final Context context = this;
	boolean cubes = false;
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
		 Log.d(TAG, "IMPORT On create"); 
	  super.onCreate(savedInstanceState);
	    
	  // Window features must be requested before setContentView, otherwise Android throws at
	  // runtime, so this call has to stay ahead of the content view.
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		             WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  
	  
	  // Falls back to 100 when the launching intent carries no "value" extra.
	  int value = getIntent().getIntExtra("value", 100);
	  setContentView(new GameView(this,value));
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	  
	  Log.d(TAG, "IMPORT FLAG_FULLSCREEN"); 
	  }
	  
	  
	  @Override
	  protected void onDestroy() {
		  Log.d(TAG, "IMPORT Destroying..."); 
	  	    super.onDestroy();
	  	  }

	  
	  @Override
	  protected void onStop() {
	      // this will be always called when the user leaves the app
		  Log.d(TAG, "IMPORT Stopping..."); 
	      super.onStop();
	  }

}
