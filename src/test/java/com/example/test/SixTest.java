package com.example.test;

import static com.example.test.TenPointPlay.blockedStep;
import static com.example.test.TenPointPlay.freeAbove;
import static com.example.test.TenPointPlay.idle;
import static com.example.test.TenPointPlay.leaveWithBack;
import static com.example.test.TenPointPlay.pointOn;
import static com.example.test.TenPointPlay.selectAndNudge;
import static com.example.test.TenPointPlay.tap;
import static com.example.test.TenPointPlay.top;
import static com.example.test.TenPointPlay.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravoto.penta.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Six (Six_View through Six_Activity): the ten-point level stacked three high, six stones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SixTest {

	ActivityController<Six_Activity> controller;
	Six_Activity activity;
	Six_View view;

	/** Starts Six as the menu does and waits until its first level is playable. */
	void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context app = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildActivity(Six_Activity.class, new Intent(app, Six_Activity.class).putExtra("value", 6)).setup();
		activity = controller.get();
		view = (Six_View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		waitUntil("the first level", 40, () -> view.loop == 8 && view.readed);
	}

	@After
	public void stopTimers() {
		if (view != null && view.timing != null) view.timing.cancel();
		if (view != null && view.timer != null) view.timer.cancel();
	}

	@Test
	public void aLevelFilledWithItsSolutionIsFinishedAndTheNextLevelStarts() throws Exception {
		start();
		int level = view.levelnr;
		assertEquals("stacked three high", 29, view.L.n);
		// a tap once the level is ready does not start the preparation again a timer period later
		tap(view, new float[] {view.width / 2f, 5});
		long end = System.currentTimeMillis() + 2500;
		waitUntil("a timer period", 5, () -> System.currentTimeMillis() > end);
		assertTrue(view.readed);
		assertEquals("Task " + level, view.message);

		solve();

		waitUntil("the next level", 40, () -> view.levelnr == level + 1 && view.loop == 8 && view.readed);
		assertFalse(view.finished);
		assertEquals("no stone in the new level", 0, view.ST.count_placed_stones(view.part));
		assertEquals("Task " + (level + 1), view.message);
		String saved = activity.getSharedPreferences("test_user_26", 0).getString("task_nr1", "");
		assertEquals("the new level is saved", "" + (level + 1), saved.split(",")[7]);
	}

	/**
	 * The last level of the list solved: the game starts again with the first. The player then
	 * leaves with Back, and the view's clock stops with the activity.
	 */
	@Test
	public void theLastLevelSolvedLeadsToTheFirstAndLeavingStopsTheClock() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", 0).edit().putString("task_nr1", "0,0,0,0,0,0,0,23,0").commit();
		start();
		assertEquals("the saved level is the last", view.ten_point_level.size() - 1, view.levelnr);
		solve();
		waitUntil("the first level", 40, () -> view.levelnr == 0 && view.loop == 8 && view.readed);
		assertEquals("Task 0", view.message);
		assertTrue(ShadowToast.showedToast("All levels solved! Restart with Task 0!"));

		leaveWithBack(controller, view.CL);
	}

	/**
	 * Extreme keeps its task number in the saved slot of Six's level and has one task more: with
	 * Extreme's last task (24) saved, Six starts at its first level.
	 */
	@Test
	public void extremesLastTaskNumberStartsTheFirstLevel() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", 0).edit().putString("task_nr1", "0,0,0,0,0,0,0,24,0").commit();
		start();
		assertEquals(0, view.levelnr);
		assertEquals("Task 0", view.message);
	}

	/**
	 * Fills the level with a solution of it (the project's solver, as the game asks it) whose last
	 * stone the player nudges into place: the level is finished and the time bonus added.
	 */
	void solve() {
		// its stones go where the solution says
		int[] last = {-1};
		Solver solver = new Solver(view.ST.count, view.ST.n, view.ST, false);
		solver.addSolutionListener((loop, nodes) -> {
			view.ST.back();
			for (Object node : nodes) view.ST.place_variant(((Node) node).applicationData);
			for (Object node : nodes) {
				int is = view.ST.L1.get(((Node) node).applicationData).istone;
				if (freeAbove(view.ST.S, is) && blockedStep(view.ST.S, is) != null && pointOn(view.ST.S, is) != null) {
					last[0] = is;
					return true;
				}
			}
			return false;
		});
		solver.solve(0, view.L.n, view.ST.count, 0);
		assertTrue(last[0] >= 0);
		assertEquals(6, view.ST.count_placed_stones(view.part));

		int before = view.score;
		selectAndNudge(view, view.ST.S, last[0], blockedStep(view.ST.S, last[0]), view.de);
		assertTrue("finished", view.finished);
		assertTrue("the time bonus is added", view.score > before);
	}

	/**
	 * The options dialog, opened from its corner of the board: the variants help and its accept
	 * button, restart, change level (refusals, cost) and exit.
	 */
	@Test
	public void optionsDialog() throws Exception {
		start();
		int level = view.levelnr;
		tap(view, top(view.G.cubes[91]));
		assertTrue(view.options_dialog.isShowing());

		// variants help: a stone is offered in the level; accepting it keeps it and readies the next
		view.options_dialog.findViewById(R.id.btn_2_1).performClick();
		idle();
		assertTrue(view.show_var_btn);
		int offered = view.istone;
		assertTrue(view.ST.inside(offered));
		tap(view, new float[] {view.width - view.width * 6 / 36, view.height - view.height / 12});
		assertFalse(view.show_var_btn);
		assertTrue("the accepted stone stays", view.ST.inside(offered));
		assertTrue("the next pieces are ready", view.variants.size() > 0);

		// restart: the same level is built again, without stones
		view.options_dialog.show();
		view.options_dialog.findViewById(R.id.btn_2_2).performClick();
		idle();
		assertEquals(level, view.levelnr);
		assertFalse(view.ST.inside(offered));
		assertFalse(view.readed);

		// the instructions tell the player's task
		view.options_dialog.show();
		view.options_dialog.findViewById(R.id.btn_1_2).performClick();
		assertTrue(view.task_dialog.isShowing());
		assertTrue(view.task_text.getText().toString().startsWith("Fill the level"));
		view.task_dialog.findViewById(R.id.confirm_btn).performClick();
		assertFalse(view.task_dialog.isShowing());

		// change level: no number, and a number past the list, are refused (with the error
		// sound, none once the sound is off); a good one costs 50
		EditText number = view.options_dialog.findViewById(R.id.edit_tasknr);
		int size = view.ten_point_level.size();
		number.setText("");
		MediaPlayer player = view.player;
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		assertNotSame(player, view.player);
		view.options_dialog.findViewById(R.id.sound).performClick();
		view.options_dialog.show();
		player = view.player;
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		assertSame(player, view.player);
		assertEquals(level, view.levelnr);
		number.setText("" + size);
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		assertEquals(level, view.levelnr);
		assertTrue(view.options_dialog.isShowing());
		int score = view.score;
		number.setText("5");
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		idle();
		assertEquals(5, view.levelnr);
		assertEquals(score - 50, view.score);
		assertFalse(view.options_dialog.isShowing());
		view.options_dialog.show();
		number.setText("" + (size + 3));
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		assertEquals("a refusal keeps the level played now", 5, view.levelnr);

		// exit asks first
		view.options_dialog.findViewById(R.id.btn_4_2).performClick();
		idle();
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(leave);
		leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
