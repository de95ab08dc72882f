package com.example.test;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen, landscape-only host for a GameView created with the "value" extra (1 learning,
 * 2 easy, 3 medium, 5 hard; 1 when absent).
 */
public class Game_Activity extends Activity{
	private final static String TAG = "MyActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "GAME On create");
		
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		setContentView(new GameView(this, getIntent().getIntExtra("value", 1)));
	}
}
