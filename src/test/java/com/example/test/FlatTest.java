/*
 * Robolectric tests that play the Flat game through Flat_Activity and its view, using the live
 * view's fields to check results. start() builds the activity and, via waitUntil, keeps sleeping
 * and idling the main looper until the view has read its data. tap() sends a press and release and
 * then idles the looper so the view's queued work runs. One test plays task 10 from its stored
 * solution and checks score, saved preferences and the next task; another saves the last task
 * number first and expects task 10 after it. A third reads task_6 directly and solves each task
 * with the Solver.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class FlatTest {

	private Flat_View view;

	private Activity start() throws Exception {
		// Each media player the game sets up gets a 1000 ms duration and no preparation delay from
		// this provider.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity activity = Robolectric.buildActivity(Flat_Activity.class).setup().get();
		view = (Flat_View) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Touches are only meaningful once readed is set, so every test waits for it, for up to 45
		// s.
		waitUntil(() -> view.readed, 45);
		return activity;
	}

	@Test
	public void aTaskIsFinishedByPlacingItsSolutionAndTheNextStarts() throws Exception {
		Activity activity = start();
		// No task number has been saved in this test, so 10 is where the view begins.
		assertEquals(10, view.tasknr);
		assertSame(view.task_6.get(10), view.T);
		assertEquals("the three stones of the task are placed", 3, view.ST.count_placed_stones(0));
		assertTrue(view.LS.size() > 0);

		// ground cube 91 opens the options dialog (at this density the ground is laid out for a
		// 1024 px wide screen, so the cube lies beyond this 640 px one: the tap goes to the view)
		Polygon top = view.G.cubes[91].p[2];
		// Averaging opposite corners p[0] and p[2] of the cube's top polygon gives the middle of
		// that face.
		tap((top.p[0].x + top.p[2].x) / 2, (top.p[0].y + top.p[2].y) / 2);
		assertSame(view.options_dialog, ShadowDialog.getLatestDialog());
		assertTrue(view.options_dialog.isShowing());
		view.options_dialog.findViewById(com.bravoto.penta.R.id.btn_3_2).performClick();
		assertFalse(view.options_dialog.isShowing());

		int score = view.score;
		placeTheSolution();
		assertTrue(view.finished);
		// A finished task adds 360 minus the elapsed task_time, so with task_time 40 the score
		// rises by 320.
		assertEquals(score + 360 - view.task_time, view.score);
		SharedPreferences saved = activity.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		assertEquals("" + view.score, saved.getString("score", null));
		// Index 6 of the comma-separated task_nr1 string holds this game's task number.
		assertEquals("10", saved.getString("task_nr1", "").split(",")[6]);

		// after five ticks the next task is built and prepared
		waitUntil(() -> view.tasknr == 11 && !view.finished && view.ST.L1.size() > 0, 10);
		assertSame(view.task_6.get(11), view.T);
		assertEquals(view.T.lnr, view.L.i);
		assertFalse("touches wait for the preparation", view.readed);
		assertEquals(0, view.ST.count_placed_stones(0));
	}

	@Test
	public void afterTheLastTaskTheGameStartsAgainAtTask10() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A Level is built here only to read the task_6 resource; its size minus 1 is the last
		// task index.
		int last = ((ArrayList<?>) new Level(context, 6, 1, new Bitmap[13], 930, 255, 1f).read_ser_data_from_raw(context, "task_6")).size() - 1;
		// commit() writes synchronously, so the view built by start() reads this last number as
		// its task.
		context.getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit().putString("task_nr1", "0,0,0,0,0,0," + last + ",0,0").commit();
		start();
		assertEquals(last, view.tasknr);
		placeTheSolution();
		assertTrue(view.finished);
		waitUntil(() -> view.tasknr == 10 && !view.finished && view.ST.L1.size() > 0, 10);
		assertSame(view.task_6.get(10), view.T);
	}

	// Each missing stone is turned as the solution has it and held one step short in -x, one
	// above the floor; the player taps it and moves it with the +x button, and it drops in place.
	private void placeTheSolution() throws Exception {
		int[] solution = view.LS.get(0).solu;
		// The solution lists nine variants; the three the task already placed are skipped by the
		// inside() check.
		for (int k = 0; k < 9; k++) {
			dat_saving d = view.ST.L1.get(solution[k]);
			if (view.ST.inside(d.istone)) continue;
			assertFalse(view.finished);
			Stone s = view.ST.S[d.istone];
			s.origin();
			s.turn_var("", d.kstone);
			s.move(d.Ox - 1, d.Oy, d.Oz + 1);
			Polygon face = s.C[0].p[2];
			tap((face.p[0].x + face.p[2].x) / 2, (face.p[0].y + face.p[2].y) / 2);
			assertEquals(d.istone, view.istone);
			// One tap on the G5 button moves the selected stone one step in +x, which lets it drop
			// into its place.
			tap(view.G5.centerX(), view.G5.centerY());
			assertTrue("stone " + d.istone + " placed", view.ST.inside(d.istone));
			// The count reaches 4 only after the first stone the player placed himself.
			if (view.ST.count_placed_stones(0) == 4) {
				// a touch sets loop to 0: one preparation period later the task still stands
				long end = System.currentTimeMillis() + 3500;
				waitUntil(() -> System.currentTimeMillis() > end, 5);
				assertTrue(view.readed);
				assertTrue(view.ST.inside(d.istone));
			}
		}
	}

	/** task_6 loads as the view reads it, and each task is solved from its three stones. */
	@Test
	public void eachTaskOfTask6IsSolvedFromItsPlacedStones() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap[] bitmaps = new Bitmap[13];
		Level L = new Level(context, 6, 1, bitmaps, 930, 255, 1f);
		@SuppressWarnings("unchecked")
		ArrayList<New_Task> tasks = (ArrayList<New_Task>) L.read_ser_data_from_raw(context, "task_6");
		assertTrue("tasks from number 10 on", tasks.size() > 15);
		Stones ST = new Stones(context, bitmaps, 930, 255, 1f);
		for (New_Task T : tasks) {
			L.init_three_time_stones(T.lnr, 0);
			L.move(6);
			ST.getCubes(L.n, L.C, 0);
			ST.back();
			ST.exact_var(0);
			Set<Integer> stones = new HashSet<>();
			// place_variant returns the stone index, so a set of size 3 shows the three variants
			// use distinct stones.
			for (int k = 0; k < 3; k++) stones.add(ST.place_variant(T.solu[k]));
			assertEquals(3, stones.size());
			assertEquals(3, ST.count_placed_stones(0));
			List<Integer> rest = new ArrayList<>();
			Solver solver = new Solver(ST.count, ST.n, ST, false);
			// Each reported node's applicationData is a variant index into ST.L1, collected for
			// placing below.
			solver.addSolutionListener((loop, nodes) -> {
				for (Object node : nodes) rest.add(((Node) node).applicationData);
				return true;
			});
			solver.solve(0, L.n, ST.count, 0);
			assertEquals("task " + tasks.indexOf(T), 9, rest.size());
			// Only variants whose stone is not yet inside are placed, so the three task stones are
			// not placed twice.
			for (int v : rest) if (!ST.inside(ST.L1.get(v).istone)) ST.place_variant(v);
			assertEquals(ST.nst, ST.count_placed_stones(0));
			ST.finished();
		}
	}

	private void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The release is stamped 100 ms after the press so the gesture reads as a short tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(BooleanSupplier ready, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!ready.getAsBoolean()) {
			// Checked before each sleep, so a condition that never holds fails the test once the
			// time limit has passed.
			assertTrue("waited " + seconds + " s", System.currentTimeMillis() < end);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
