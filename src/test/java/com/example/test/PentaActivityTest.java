/*
 * Checks the menu activity Penta_Activity under Robolectric through the "test_user_26" preferences
 * it shares with the game: which game each button starts and with what "value" extra, how the
 * saved "main_status" and "score" unlock the gated buttons, how read_status turns a score into a
 * status, and how a game's returned result updates both and closes the menu. Each test writes the
 * preferences before building the activity, because the button states checked afterwards depend on
 * the values present at setup.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bravoto.penta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PentaActivityTest {

	/**
	 * Robolectric gives each test a fresh application, so values written here do not carry over
	 * into other tests.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
	}

	@Test
	public void eachMenuButtonStartsItsGameWithItsValueAndExitCloses() {
		// Status "5" is the saved status under which all four gated buttons are enabled (see the
		// second test), so every button in the loop can be clicked.
		prefs().edit().putString("main_status", "5").commit();
		Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
		int[] ids = {R.id.learning, R.id.easy, R.id.medium, R.id.hard, R.id.four, R.id.six, R.id.flat, R.id.extreme, R.id.triple};
		Class<?>[] games = {Game_Activity.class, Game_Activity.class, Game_Activity.class, Game_Activity.class,
				Four_Activity.class, Six_Activity.class, Flat_Activity.class, Extreme_Activity.class, Triple_Activity.class};
		// Index k of ids, games, values and saved describes one button; for example hard starts
		// Game_Activity with value 5 but saves status "2", and extreme and triple both send 10 and
		// save "5".
		int[] values = {1, 2, 3, 5, 4, 6, 7, 10, 10};
		String[] saved = {"1", "2", "3", "2", "4", "6", "7", "5", "5"};
		for (int k = 0; k < ids.length; k++) {
			assertTrue(menu.findViewById(ids[k]).isEnabled());
			menu.findViewById(ids[k]).performClick();
			// Taking the next started intent removes it, so each pass sees only the launch caused
			// by its own click.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(games[k].getName(), started.getComponent().getClassName());
			assertEquals(values[k], started.getIntExtra("value", -1));
			// The status is checked after every click, so each expected entry is what that click
			// alone writes, not a running total.
			assertEquals(saved[k], prefs().getString("main_status", null));
		}
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.exit).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aFreshStartKeepsTheGatedGamesLockedAndStoredProgressUnlocksThem() {
		// The expected count c[2] means the first c[2] buttons in this order are enabled and the
		// rest are not; for {"3", null, "2"} easy and medium are on, four and hard are off.
		int[] gated = {R.id.easy, R.id.medium, R.id.four, R.id.hard};
		String[][] cases = {
				// saved status, saved score, how many of easy, medium, four and hard are unlocked
				{null, null, "0"},
				{"3", null, "2"},
				{"1", "3500", "3"},
				{"5", null, "4"},
		};
		for (String[] c : cases) {
			// A null value in putString removes the key, so the first case behaves like a first
			// start with nothing saved.
			prefs().edit().putString("main_status", c[0]).putString("score", c[1]).commit();
			Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
			assertTrue(menu.findViewById(R.id.learning).isEnabled());
			for (int k = 0; k < gated.length; k++)
				assertEquals(c[0] + "/" + c[1] + " button " + k, k < Integer.parseInt(c[2]), menu.findViewById(gated[k]).isEnabled());
		}
	}

	@Test
	public void readStatusAppliesTheScoreThresholdsExceptForStatus11() {
		// The activity is built once; each case rewrites the preferences and calls read_status
		// again to reload them.
		Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
		// A score of 2500 raises status 1 to 3 and 12000 raises it to 5, status 4 with 900 stays
		// as it is, status 11 ignores the thresholds, and an unreadable score is read as 0.
		String[][] cases = {
				// saved status, saved score, expected status, expected score
				{"4", "900", "4", "900"},
				{"1", "2500", "3", "2500"},
				{"1", "12000", "5", "12000"},
				{"11", "12000", "11", "12000"},
				{"2", "lots", "2", "0"},
		};
		for (String[] c : cases) {
			prefs().edit().putString("main_status", c[0]).putString("score", c[1]).commit();
			menu.read_status();
			assertEquals(c[0] + "/" + c[1], Integer.parseInt(c[2]), menu.status);
			assertEquals(Integer.parseInt(c[3]), menu.score);
		}
	}

	@Test
	public void aFinishedGameUpdatesStatusAndScoreAndClosesTheMenu() {
		prefs().edit().putString("main_status", "3").commit();
		Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
		menu.findViewById(R.id.medium).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();

		// A cancelled game must leave the saved status at "3" and the menu open.
		shadowOf(menu).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertEquals("3", prefs().getString("main_status", null));
		assertFalse(menu.isFinishing());

		// The result arrives as a string; 3500 for medium must become the score, move the status
		// to "4" and finish the menu.
		Intent result = new Intent().putExtra("typ", "medium").putExtra("result", "3500");
		shadowOf(menu).receiveResult(started, Activity.RESULT_OK, result);
		assertEquals(3500, menu.score);
		assertEquals("4", prefs().getString("main_status", null));
		assertTrue(menu.isFinishing());
	}
}
