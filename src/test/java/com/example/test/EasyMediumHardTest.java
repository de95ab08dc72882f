package com.example.test;

import static com.example.test.TenPointPlay.pointOn;
import static com.example.test.TenPointPlay.tap;
import static com.example.test.TenPointPlay.top;
import static com.example.test.TenPointPlay.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravoto.penta.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Easy, medium and hard: GameView through Game_Activity with value 2, 3 and 5, as the menu starts
 * them for a new player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class EasyMediumHardTest {

	Game_Activity activity;
	GameView view;

	void start(int value) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Game_Activity.class, new Intent(app, Game_Activity.class).putExtra("value", value)).setup().get();
		view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@After
	public void stopTimers() {
		if (view != null && view.timing != null) view.timing.cancel();
		if (view != null && view.timer != null) view.timer.cancel();
	}

	@Test
	public void easyFinishesATaskByPlacingItsSolutionAndStartsTheNext() throws Exception {
		playATaskAndStartTheNext(2);
	}

	@Test
	public void mediumFinishesATaskByPlacingItsSolutionAndStartsTheNext() throws Exception {
		playATaskAndStartTheNext(3);
	}

	void playATaskAndStartTheNext(int snr) throws Exception {
		start(snr);
		waitUntil("the first task", 40, () -> view.readed);
		New_Task T = (snr == 2 ? view.task_2 : view.task_3).get(0);
		assertEquals(0, view.tasknr);
		assertEquals(T.lnr, view.ST.levelnr);
		assertEquals("one stone placed", 1, view.ST.count_placed_stones(0));

		// Restart from the options keeps one stone placed and the move buttons; the touch that
		// opened the options does not start the preparation again one timer period later.
		tap(view, top(view.G.C[109]));
		assertTrue(view.options_dialog.isShowing());
		view.options_dialog.findViewById(R.id.btn_2_2).performClick();
		assertFalse(view.options_dialog.isShowing());
		assertEquals("restart keeps one stone placed", 1, view.ST.count_placed_stones(0));
		long end = System.currentTimeMillis() + 2500;
		waitUntil("a timer period", 5, () -> System.currentTimeMillis() > end);
		assertTrue(view.readed);
		assertFalse(view.show_group);
		assertEquals("the task still stands", 1, view.ST.count_placed_stones(0));

		// the placed stone, turned until it leaves its place, is deselected: the turn buttons then
		// turn nothing
		int placed = 0;
		while (!view.ST.inside(placed)) placed++;
		tap(view, pointOn(view.ST.S, placed));
		Rect[] turns = {view.G7, view.G8, view.G9};
		for (int k = 0; view.ST.inside(placed); k++) {
			assertTrue("turned out", k < 12);
			tap(view, center(turns[k % 3]));
		}
		for (Rect turn : turns) tap(view, center(turn));
		assertEquals(-1, view.istone);
		assertEquals(0, view.ST.count_placed_stones(0));

		int score = view.score;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		for (dat_saving d : missing(T.solu)) placeByTouch(d);
		assertTrue(view.finished);
		assertEquals(score + snr * 120 - 100, view.score);
		SharedPreferences saved = activity.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		assertEquals("" + view.score, saved.getString("score", null));
		assertEquals("0", saved.getString("task_nr1", "").split(",")[snr]);

		// the score shows for five ticks, then the data is read again and the next task starts
		waitUntil("the next task", 30, () -> !view.finished && view.loop > 0);
		assertEquals(1, view.tasknr);
		assertEquals((snr == 2 ? view.task_2 : view.task_3).get(1).lnr, view.ST.levelnr);
		assertFalse("touches wait for the preparation", view.readed);
	}

	/**
	 * An easy task starts with the solution's stone that has the most cubes on the ground placed
	 * (the first of them), and the first six stones of its set in play beside the solution's;
	 * a restart places the same stone. The task is one of the first task's level whose stone
	 * with the most cubes on the ground is not its last one on the ground.
	 */
	@Test
	public void easyStartsAndRestartsWithTheStoneMostOnTheGroundAndTheTaskSetInPlay() throws Exception {
		start(2);
		waitUntil("the first task", 40, () -> view.readed);
		int t = -1, most = -1, last = -1;
		while (most == last) {
			New_Task T = view.task_2.get(++t);
			if (T.lnr != view.ST.levelnr) continue;
			int max = 0;
			for (int k = 0; k < T.ns; k++) {
				int g = ground(view.ST.L1.get(T.solu[k]));
				if (g > max) { max = g; most = k; }
				if (g > 0) last = k;
			}
		}
		New_Task T = view.task_2.get(t);
		int stone = view.ST.L1.get(T.solu[most]).istone;
		Runnable started = () -> {
			assertEquals(1, view.ST.count_placed_stones(0));
			assertTrue("stone " + stone + " placed", view.ST.inside(stone));
			for (int is : firstSix(T)) assertTrue("stone " + is + " in play", view.ST.S[is].active);
		};
		final int task = t;
		tap(view, top(view.G.C[109]));
		((EditText) view.options_dialog.findViewById(R.id.edit_tasknr)).setText("" + t);
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		waitUntil("task " + t, 40, () -> view.tasknr == task && view.readed);
		started.run();
		tap(view, top(view.G.C[109]));
		view.options_dialog.findViewById(R.id.btn_2_2).performClick();
		started.run();
	}

	/** The task's set of stones, its first six. */
	static List<Integer> firstSix(New_Task T) {
		List<Integer> set = new ArrayList<>();
		for (int is = 0; is < 29 && set.size() < 6; is++) if (T.set_0.contains(is)) set.add(is);
		return set;
	}

	/** The number of the variant's cubes that lie on the ground. */
	int ground(dat_saving d) {
		int g = 0;
		for (int v : d.VP) if (view.ST.CL[v].z == 0) g++;
		return g;
	}

	@Test
	public void hardFinishesATaskByItsChosenVariantsAndPreparesTheNext() throws Exception {
		start(5);
		waitUntil("the first task", 60, () -> view.play && view.show_var_btn);
		New_Task T = view.task_5.get(0);
		assertEquals(T.lnr, view.ST.levelnr);
		assertEquals("two stones placed", 2, view.ST.count_placed_stones(0));
		for (int is : firstSix(T)) assertTrue("stone " + is + " of the task's set in play", view.ST.S[is].active);
		Set<Integer> solution = new HashSet<>();
		for (int k = 0; k < view.ST.nst; k++) solution.add(T.solu[k]);
		int score = view.score;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));

		// the instructions for the variants, page by page
		tap(view, top(view.G.C[109]));
		view.options_dialog.findViewById(R.id.btn_1_2).performClick();
		assertTrue(view.instructions_dialog.isShowing());
		for (int page = 0; page < 4; page++) view.instructions_dialog.findViewById(R.id.instr_image).performClick();
		assertFalse(view.instructions_dialog.isShowing());

		// the next-piece help places the solution's third stone and halves the score
		tap(view, top(view.G.C[109]));
		view.options_dialog.findViewById(R.id.btn_3_1).performClick();
		assertEquals(3, view.ST.count_placed_stones(0));

		// next (G9) steps through the variants for the cube with the fewest; choose (G8) takes one,
		// until one stone is left for the player
		List<Integer> chosen = new ArrayList<>();
		while (view.show_var_btn) {
			int placed = view.ST.count_placed_stones(0);
			int taps = 0;
			do {
				tap(view, center(view.G9));
				assertTrue("the solution's variant is offered", ++taps <= view.L0.size());
			} while (!solution.contains(view.L0.get(view.c)));
			tap(view, center(view.G8));
			assertEquals(placed + 1, view.ST.count_placed_stones(0));
			chosen.add(view.istone);
		}
		assertEquals(view.ST.nst - 1, view.ST.count_placed_stones(0));

		// a chosen stone moved out of the level with the move buttons lies beside it, loose
		int out = takeOutAChosenStone(chosen);
		assertTrue(view.ST.S[out].active);
		assertTrue("in sight", view.ST.S[out].O.z >= 0);
		for (dat_saving d : missing(T.solu)) placeByTouch(d);
		assertTrue(view.finished);
		assertEquals(score + (900 - 100) / 2, view.score);
		SharedPreferences saved = activity.getSharedPreferences("test_user_26", Context.MODE_PRIVATE);
		assertEquals("" + view.score, saved.getString("score", null));

		// after five ticks the next task is prepared (its variants built, two stones placed)
		waitUntil("the next task", 40, () -> !view.finished && view.play);
		assertEquals(1, view.tasknr);
		assertSame(view.task_5.get(1), view.T);
		assertEquals(view.T.lnr, view.ST.levelnr);
		assertEquals(2, view.ST.count_placed_stones(0));
		assertEquals("the help's halving ends with its task", 800, view.levelscore(100));

		// the variants of another task start at its first one
		tap(view, center(view.G9));
		tap(view, center(view.G9));
		tap(view, top(view.G.C[109]));
		((EditText) view.options_dialog.findViewById(R.id.edit_tasknr)).setText("3");
		view.options_dialog.findViewById(R.id.btn_5_2).performClick();
		waitUntil("task 3", 40, () -> view.message.equals("Task 3") && view.show_var_btn);
		tap(view, center(view.G9));
		assertEquals("var 1 of " + view.L0.size(), view.message);

		// after a restart, next steps on through the list that the options' Variants placed first
		tap(view, top(view.G.C[109]));
		view.options_dialog.findViewById(R.id.btn_2_2).performClick();
		tap(view, top(view.G.C[109]));
		view.options_dialog.findViewById(R.id.btn_2_1).performClick();
		List<Integer> listed = new ArrayList<>(view.L0);
		assertEquals("var 1 of " + listed.size(), view.message);
		tap(view, center(view.G9));
		assertEquals("var 2 of " + listed.size(), view.message);
		assertEquals(listed, view.L0);
	}

	/** The player selects a chosen stone and steps it with the move buttons until it leaves the level. */
	int takeOutAChosenStone(List<Integer> chosen) {
		int w = view.width;
		for (int is : chosen) {
			float[] p = pointOn(view.ST.S, is);
			if (p == null) continue;
			tap(view, p);
			for (int k : new int[] {30, 26, 22, 18})
				for (int step = 0; step < 10 && view.ST.inside(is); step++) tap(view, new float[] {w - w * k / 36, view.G5.centerY()});
			if (!view.ST.inside(is)) return is;
		}
		throw new AssertionError("no chosen stone could be moved out");
	}

	/** Hard's score past its 900 seconds is not lowered by the help; the second help takes it all. */
	@Test
	public void hardLevelScoreRules() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		view = new GameView(Robolectric.buildActivity(Activity.class).setup().get(), 5);
		view.score_halved = true;
		assertEquals(-100, view.levelscore(1000));
		view.score_zero = true;
		assertEquals(0, view.levelscore(100));
		assertEquals(-100, view.levelscore(1000));
	}

	static float[] center(Rect r) {
		return new float[] {r.centerX(), r.centerY()};
	}

	/**
	 * The player taps the variant's stone where it lies and brings it, turned as the variant has
	 * it, beside its place (for the turn buttons and the drag), then moves it in with the +x
	 * button.
	 */
	void placeByTouch(dat_saving d) {
		assertFalse(view.finished);
		float[] p = pointOn(view.ST.S, d.istone);
		assertNotNull("stone " + d.istone + " in sight", p);
		tap(view, p);
		assertEquals(d.istone, view.istone);
		Stone s = view.ST.S[d.istone];
		s.origin();
		s.turn_var("", d.kstone);
		s.move(d.Ox - 1, d.Oy, d.Oz);
		int w = view.width;
		tap(view, new float[] {w - w * 18 / 36, view.G5.centerY()});
		assertTrue("stone " + d.istone + " placed", view.finished || view.ST.inside(d.istone));
	}

	/** The solution's variants whose stones are not placed yet, lowest first, so each one rests on the floor or a placed stone. */
	List<dat_saving> missing(int[] solu) {
		List<dat_saving> rest = new ArrayList<>();
		for (int k = 0; k < view.ST.nst; k++) {
			dat_saving d = view.ST.L1.get(solu[k]);
			if (!view.ST.inside(d.istone)) rest.add(d);
		}
		rest.sort(Comparator.comparingInt(this::lowest));
		return rest;
	}

	int lowest(dat_saving d) {
		int z = 99;
		for (int v : d.VP) z = Math.min(z, view.ST.CL[v].z);
		return z;
	}
}
