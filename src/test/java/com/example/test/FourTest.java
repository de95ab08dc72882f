package com.example.test;

import static com.example.test.TenPointPlay.blockedStep;
import static com.example.test.TenPointPlay.freeAbove;
import static com.example.test.TenPointPlay.leaveWithBack;
import static com.example.test.TenPointPlay.pointOn;
import static com.example.test.TenPointPlay.selectAndNudge;
import static com.example.test.TenPointPlay.tap;
import static com.example.test.TenPointPlay.top;
import static com.example.test.TenPointPlay.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravoto.penta.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Four (New_Four_View through Four_Activity): the ten-point level doubled into two layers, four
 * stones, and no doubled pentominoes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class FourTest {

	ActivityController<Four_Activity> controller;
	Four_Activity activity;
	New_Four_View view;

	@After
	public void stopTimers() {
		if (view != null && view.timing != null) view.timing.cancel();
		if (view != null && view.timer != null) view.timer.cancel();
	}

	/** The cells of variant v seen from above, as the view's cell ids x + 5 + (5 - y) * 11. */
	Set<Integer> fromAbove(int v) {
		Set<Integer> cells = new HashSet<>();
		for (int c : view.ST.variants.get(v).VP) cells.add(view.L.C[c].x + 5 + (5 - view.L.C[c].y) * 11);
		return cells;
	}

	/**
	 * Places two stones that fill one pentomino of a flat fill of the footprint in both layers, and
	 * returns the one the player can nudge; -1 when there is none.
	 */
	int placeDoubledPentomino() {
		for (Four_solution pair : view.four_solutions)
			for (Set half : new Set[] {pair.set_0, pair.set_1}) {
				List<Integer> within = new ArrayList<>();
				for (int v = 0; v < view.ST.variants.size(); v++) if (half.containsAll(fromAbove(v))) within.add(v);
				for (int a : within)
					for (int b : within) {
						Set<Integer> cubes = new HashSet<>();
						for (int c : view.ST.variants.get(a).VP) cubes.add(c);
						for (int c : view.ST.variants.get(b).VP) cubes.add(c);
						if (cubes.size() < 10 || view.ST.variants.get(a).istone == view.ST.variants.get(b).istone) continue;
						view.ST.back();
						view.ST.place_test(a);
						int is = view.ST.place_test(b);
						if (freeAbove(view.ST.S, is) && blockedStep(view.ST.S, is) != null && pointOn(view.ST.S, is) != null) return is;
					}
			}
		view.ST.back();
		return -1;
	}

	/**
	 * Four, started at the saved level 20: its fills without doubled pentominoes are seen; the last
	 * level is chosen from the options, a doubled pentomino there is sent back, and the solved last
	 * level leads to the first. The player then leaves with Back, and the view's clock stops.
	 */
	@Test
	public void aDoubledPentominoIsSentBackAndTheSolvedLastLevelLeadsToTheFirst() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("test_user_26", 0).edit().putString("task_nr1", "0,0,0,0,20,0,0,0,0").commit();
		controller = Robolectric.buildActivity(Four_Activity.class, new Intent(app, Four_Activity.class).putExtra("value", 4)).setup();
		activity = controller.get();
		view = (New_Four_View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		waitUntil("the first level", 40, () -> view.loop == 8 && view.readed);
		int level = view.levelnr;
		assertEquals(20, level);
		assertEquals("doubled", 19, view.L.n);

		// the first tap on the drawn groups button opens the groups; it does not start the
		// preparation again one timer period later
		assertFalse(view.show_group);
		tap(view, new float[] {view.width - view.width * 14 / 36, view.height - view.height / 12});
		assertTrue(view.show_group);
		long end = System.currentTimeMillis() + 2500;
		waitUntil("a timer period", 5, () -> System.currentTimeMillis() > end);
		assertTrue(view.readed);
		assertEquals("Task " + level, view.message);
		assertFalse("the level has fills without doubled pentominoes", view.only);

		// change level from the options dialog: no number, and the list's size, are refused with
		// the error sound; the last level is taken
		tap(view, top(view.G.cubes[91]));
		assertTrue(view.options_dialog.isShowing());
		EditText number = view.options_dialog.findViewById(R.id.edit_tasknr);
		number.setText("");
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		assertTrue(view.player.isPlaying());
		int size = view.ten_point_level.size();
		number.setText("" + size);
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		assertEquals(level, view.levelnr);
		assertTrue(view.options_dialog.isShowing());
		number.setText("" + (size - 1));
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		assertFalse(view.options_dialog.isShowing());
		waitUntil("the last level", 40, () -> view.levelnr == size - 1 && view.loop == 8 && view.readed);

		// two stones that make a doubled pentomino: on release both go back
		int second = placeDoubledPentomino();
		assertTrue("a doubled pentomino can be placed", second >= 0);
		assertEquals(2, view.ST.count_placed_stones(view.part));
		selectAndNudge(view, view.ST.S, second, blockedStep(view.ST.S, second), view.de);
		assertEquals("the stones are sent back", 0, view.ST.count_placed_stones(view.part));
		assertFalse(view.finished);

		// a solution the game found: its stones in place, the player nudges one that lies on top
		int last = -1;
		for (solution_new solution : view.solutions) {
			view.ST.back();
			for (int k = 0; k < 4; k++) view.ST.place_test(solution.solu[k]);
			for (int k = 0; k < 4 && last < 0; k++) {
				int is = view.ST.variants.get(solution.solu[k]).istone;
				if (freeAbove(view.ST.S, is) && blockedStep(view.ST.S, is) != null && pointOn(view.ST.S, is) != null) last = is;
			}
			if (last >= 0) break;
		}
		assertTrue(last >= 0);
		int before = view.score;
		selectAndNudge(view, view.ST.S, last, blockedStep(view.ST.S, last), view.de);
		assertTrue("finished", view.finished);
		assertTrue("the time bonus is added", view.score > before);

		waitUntil("the first level", 40, () -> view.levelnr == 0 && view.loop == 8 && view.readed);
		assertTrue(ShadowToast.showedToast("All levels solved! Restart with Task 0!"));
		assertFalse(view.finished);
		assertEquals(0, view.ST.count_placed_stones(view.part));
		assertEquals("Task 0", view.message);
		String saved = activity.getSharedPreferences("test_user_26", 0).getString("task_nr1", "");
		assertEquals("the new level is saved", "0", saved.split(",")[4]);

		leaveWithBack(controller, view.CL);
	}
}
