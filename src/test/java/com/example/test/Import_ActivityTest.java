/*
 * Tests how Import_Activity starts the GameView it hosts. Without an intent extra, the game type
 * comes from the "last" preference and the task from the matching "task_nr1" field, in import
 * mode. With a "value" extra, that value becomes the view's type and import mode stays off.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class Import_ActivityTest {
	@Test
	public void startsAGameViewInImportModeOnTheLastGameTypesTask() throws Exception {
		// Sound players need media info under Robolectric, or creating them fails.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit()
				.putString("last", "3").putString("task_nr1", "0,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23").commit();
		Import_Activity activity = Robolectric.buildActivity(Import_Activity.class).setup().get();
		// Forty rounds of 50 ms with looper idling give the deferred start about two seconds to
		// run.
		for (int k = 0; k < 40; k++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
		GameView view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view.importing);
		assertEquals(3, view.snr);
		assertEquals(7, view.tasknr);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aValueGivenWithTheIntentIsTheGameViewsType() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Import_Activity.class).putExtra("value", 2);
		Import_Activity activity = Robolectric.buildActivity(Import_Activity.class, intent).setup().get();
		GameView view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// A given type overrides the saved preferences and turns import mode off.
		assertFalse(view.importing);
		assertEquals(2, view.snr);
	}
}
