/*
 * Sets up the window in onCreate before any content exists, then makes one ExtremeView the whole
 * screen and passes it the number that the launching intent carries.
 */
package com.example.test;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen, landscape-only host for an ExtremeView created with the "value" extra (10 when absent).
 */
public class Extreme_Activity extends Activity{
	private final static String TAG = "MyActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "EXTREME On create");
		
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content, or Android throws
		// an AndroidRuntimeException, so this call stays ahead of the one below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		setContentView(new ExtremeView(this, getIntent().getIntExtra("value", 10)));
	}
}
