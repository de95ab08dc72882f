package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravoto.penta.R;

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
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class TripleTest {

	private Triple_Activity activity;
	private TripleView view;

	// as the menu starts it; waits until task 1 is laid out
	private void startTask1() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(Triple_Activity.class, new Intent().putExtra("value", 10)).setup().get();
		view = (TripleView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		waitUntil(() -> !view.starting, 30);
	}

	@Test
	public void placingTheTakenBackStonesAsTheSolutionSaysFinishesTheTaskAndTheNextStarts() {
		startTask1();
		assertEquals(1, view.tasknr);
		// the instructions, from the options
		options().findViewById(R.id.btn_1_2).performClick();
		assertTrue(view.task_dialog.isShowing());
		assertFalse(((TextView) view.task_dialog.findViewById(R.id.task_text)).getText().toString().isEmpty());
		view.task_dialog.findViewById(R.id.confirm_btn).performClick();
		assertFalse(view.task_dialog.isShowing());
		int nst = view.ST.nst;
		playTheTask();
		assertEquals("200", activity.getSharedPreferences("test_user_26", 0).getString("score", null));
		waitUntil(() -> !view.finished, 10);
		assertEquals(2, view.tasknr);
		assertEquals(nst - view.n_task, view.ST.count_placed_stones(0));
		// the variant buttons start afresh: next shows a variant of a stone the player has
		tap(view.G9);
		assertFalse(view.L0.isEmpty());
		assertTrue(view.ST.S[view.istone].active);
	}

	@Test
	public void afterTheLastTaskTheGameStartsAgainAtTask1WithNoStoneToChoose() {
		startTask1();
		// the count standing at the last task, as after the player has played up to it
		view.tasknr = view.LS.size() - 1;
		playTheTask();
		waitUntil(() -> !view.finished, 10);
		assertEquals(1, view.tasknr);
		assertEquals(view.ST.nst - view.n_task, view.ST.count_placed_stones(0));
		// no stone is selected yet: choose fixes none, and next still shows the variants
		List<Integer> loose = new ArrayList<>();
		for (int is = 0; is < 29; is++) if (view.ST.S[is].active) loose.add(is);
		tap(view.G8);
		for (int is : loose) assertTrue(view.ST.S[is].active);
		tap(view.G9);
		assertFalse(view.L0.isEmpty());
	}

	// the task's taken back stones put in as its solution says: all but the last with the variant
	// buttons, the last by hand
	private void playTheTask() {
		int nst = view.ST.nst;
		assertEquals(nst - view.n_task, view.ST.count_placed_stones(0));
		// the solver's cover of the hole; the last piece is one that drops into its place from above
		List<Integer> cover = new ArrayList<>();
		for (int t = nst - view.n_task; t < nst; t++) cover.add(view.solu[t]);
		int last = cover.stream().filter(this::open).findFirst().get();
		cover.remove((Integer) last);
		// with the variant buttons: select a stone, next until the solution's variant shows, choose
		for (int v : cover) {
			int stone = view.ST.L2.get(v).istone;
			assertFalse(view.ST.inside(stone));
			tapFace(stone, 3);
			tap(view.G9);
			while (view.L0.get(view.c) != v) {
				assertTrue("offered", view.c < view.L0.size() - 1);
				tap(view.G9);
			}
			tap(view.G8);
			assertTrue(at(stone, v));
		}
		// the last piece goes in without help: next offers nothing for it
		dat row = view.ST.L2.get(last);
		tapFace(row.istone, 3);
		tap(view.G9);
		assertTrue(view.L0.isEmpty());
		putByHand(row);
		assertTrue(view.finished);
	}

	@Test
	public void showSolutionForFourStonesPlacesThreeAndMarksTheLast() {
		startTask1();
		((EditText) options().findViewById(R.id.edit_tasknr)).setText("9");
		options().findViewById(R.id.btn_5_2).performClick();
		assertEquals("a refused hardness leaves it as it was", 3, view.n_task);
		((EditText) options().findViewById(R.id.edit_tasknr)).setText("4");
		options().findViewById(R.id.btn_5_2).performClick();
		assertEquals(4, view.n_task);
		int[] top = view.top.clone();
		options().findViewById(R.id.btn_3_1).performClick();
		waitUntil(() -> !view.show_solution, 20);
		// top[3], top[2], top[1] are placed as the solver's cover says; top[0] is left selected
		for (int k = 1; k < 4; k++) assertTrue(at(top[k], view.ST.S[top[k]].v));
		assertFalse(view.ST.inside(top[0]));
		assertTrue(view.ST.S[top[0]].gew);
	}

	@Test
	public void aChosenVariantStaysAndTheNextListLeavesItsCubesFree() {
		startTask1();
		((EditText) options().findViewById(R.id.edit_tasknr)).setText("4");
		options().findViewById(R.id.btn_5_2).performClick();
		// a stone of the solution, chosen where next first shows it: not its place in the solution
		int solution = view.solu[view.ST.nst - 1];
		int stone = view.ST.L2.get(solution).istone;
		tapFace(stone, 3);
		tap(view.G9);
		int chosen = view.L0.get(view.c);
		assertTrue(chosen != solution);
		tap(view.G8);
		// next: the variants for the cube with the fewest, with the chosen stone as it lies
		tap(view.G9);
		assertTrue(at(stone, chosen));
		assertFalse(view.L0.isEmpty());
		Set<Integer> taken = new HashSet<>();
		for (int c : view.ST.L2.get(chosen).VP) taken.add(c);
		for (int v : view.L0) {
			for (int c : view.ST.L2.get(v).VP) assertFalse(taken.contains(c));
		}
		// that one chosen too, a spare stone has no place left: next offers nothing and moves nothing
		int next = view.L0.get(view.c);
		tap(view.G8);
		Set<Integer> cover = new HashSet<>();
		for (int t = view.ST.nst - view.n_task; t < view.ST.nst; t++) cover.add(view.ST.L2.get(view.solu[t]).istone);
		int spare = 0;
		while (!view.ST.S[spare].active || view.ST.inside(spare) || cover.contains(spare)) spare++;
		tapFace(spare, 3);
		tap(view.G9);
		assertTrue(view.L0.isEmpty());
		assertTrue(at(stone, chosen));
		assertTrue(at(view.ST.L2.get(next).istone, next));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theRawFilesLoadAsTripleViewReadsThemAndEachSolutionCoversTheLevel() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap[] bitmaps = new Bitmap[13];
		Level L = new Level(context, 8, 1, bitmaps, 930, 255, 1f);
		L.init_three_time_stones(9, 2);
		L.move(6);
		Stones ST = new Stones(context, bitmaps, 930, 255, 1f);
		ST.getCubes(L.n, L.C, 1);
		ST.L1 = (ArrayList<dat_saving>) L.read_ser_data_from_raw(context, "triple_9_variants");
		ArrayList<solution_new> LS = (ArrayList<solution_new>) L.read_ser_data_from_raw(context, "triple_9_solutions");
		// tasks are taken from entry 1 on
		assertTrue(LS.size() > 10);
		for (solution_new solution : LS) {
			ST.finished();
			for (int t = 0; t < ST.nst; t++) ST.place_variant(solution.solu[t]);
			assertEquals(ST.nst, ST.count_placed_stones(0));
			for (int jc = 0; jc <= L.n; jc++) assertTrue(ST.CL[jc].stone);
			// the Solver starts from the placed stones and finds the level covered
			List<Integer> found = new ArrayList<>();
			Solver solver = new Solver(ST.nst, ST.n, ST, false);
			solver.addSolutionListener((loop, nodes) -> {
				found.add(nodes.size());
				return true;
			});
			solver.solve(0, L.n, ST.nst, 0);
			assertEquals(List.of(ST.nst), found);
		}
	}

	@Test
	public void aStoneThatCannotClimbWhereItStandsGoesBackAmongTheLooseStones() {
		startTask1();
		// stone 27 dragged a grid step at a time towards the middle of the level gets stuck there
		Stone s = view.ST.S[27];
		List<String> loose = new ArrayList<>();
		for (Stone other : view.ST.S) if (other.active && other != s) loose.add(other.O.x + "," + other.O.y + "," + other.O.z);
		Point p = face(27, 3);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		for (int k = 1; k < 20 && (s.O.x != 3 || s.O.y != -3); k++) {
			int dx = Integer.signum(3 - s.O.x);
			int dy = dx == 0 ? Integer.signum(-3 - s.O.y) : 0;
			p.offset((int) (view.de * (29 * dx + 24 * dy)), (int) (view.de * (11 * dx - 13 * dy)));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, p.x, p.y, 0));
		}
		List<String> after = new ArrayList<>();
		for (Stone other : view.ST.S) if (other.active && other != s) after.add(other.O.x + "," + other.O.y + "," + other.O.z);
		assertEquals(loose, after);
	}

	@Test
	public void aStonePutInByHandLeavesTheHelpWorking() {
		startTask1();
		((EditText) options().findViewById(R.id.edit_tasknr)).setText("5");
		options().findViewById(R.id.btn_5_2).performClick();
		// a spare stone, one the solution leaves out, put by hand where it drops in from above
		Set<Integer> cover = new HashSet<>();
		for (int t = view.ST.nst - view.n_task; t < view.ST.nst; t++) cover.add(view.ST.L2.get(view.solu[t]).istone);
		int v = 0;
		while (cover.contains(view.ST.L2.get(v).istone) || !view.ST.S[view.ST.L2.get(v).istone].active || !open(v)) v++;
		dat row = view.ST.L2.get(v);
		putByHand(row);
		assertTrue(view.ST.inside(row.istone));
		// a stone of the solution that still has places: next shows them, none on the spare's cubes
		int stone = view.ST.L2.get(view.solu[view.ST.nst - 3]).istone;
		tapFace(stone, 3);
		tap(view.G9);
		assertFalse(view.L0.isEmpty());
		Set<String> taken = new HashSet<>();
		for (Cube c : view.ST.S[row.istone].C) taken.add(c.x + "," + c.y + "," + c.z);
		for (int w : view.L0) {
			for (int c : view.ST.L2.get(w).VP) {
				assertFalse(taken.contains(view.ST.CL[c].x + "," + view.ST.CL[c].y + "," + view.ST.CL[c].z));
			}
		}
	}

	// true when the stone lies on the cubes of variant v
	private boolean at(int stone, int v) {
		Set<String> cells = new HashSet<>();
		for (int c : view.ST.L2.get(v).VP) cells.add(view.ST.CL[c].x + "," + view.ST.CL[c].y + "," + view.ST.CL[c].z);
		for (Cube c : view.ST.S[stone].C) cells.remove(c.x + "," + c.y + "," + c.z);
		return view.ST.L2.get(v).istone == stone && cells.isEmpty();
	}

	// the options dialog opens from a tap on its mark in the ground
	private Dialog options() {
		if (!view.options_dialog.isShowing()) {
			Polygon face = view.G.cubes[91].p[2];
			int x = 0, y = 0;
			for (P2D corner : face.p) {
				x += corner.x;
				y += corner.y;
			}
			touch(x / 4, y / 4);
		}
		assertTrue(view.options_dialog.isShowing());
		return view.options_dialog;
	}

	// true when every level cube above the variant's cubes is its own
	private boolean open(int v) {
		Set<String> cells = new HashSet<>();
		for (int c : view.ST.L2.get(v).VP) cells.add(view.ST.CL[c].x + "," + view.ST.CL[c].y + "," + view.ST.CL[c].z);
		for (int c : view.ST.L2.get(v).VP) {
			for (int z = view.ST.CL[c].z + 1; z <= 2; z++) {
				if (!cells.contains(view.ST.CL[c].x + "," + view.ST.CL[c].y + "," + z)) return false;
			}
		}
		return true;
	}

	// selected, turned by taps on its faces as Stone.turn_var turns a variant, then dragged over
	// its place and dropped
	private void putByHand(dat row) {
		tapFace(row.istone, 3);
		int k = row.kstone;
		List<Integer> turns = new ArrayList<>();
		if (k % 8 > 3) turns.addAll(List.of(1, 1, 3));
		for (int r = 0; r < k % 4; r++) turns.add(3);
		if (k / 8 > 0) turns.add(k / 8);
		for (int axis : turns) tapFace(row.istone, axis);
		drag(view.ST.S[row.istone], row);
	}

	// one finger: down on the stone, then straight on to above its variant. Where the stone would
	// meet others it goes up a level instead, so the finger goes on until the stone is over its place.
	private void drag(Stone s, dat row) {
		Point p = face(row.istone, 3);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		int dx = row.Ox - s.O.x, dy = row.Oy - s.O.y;
		for (int k = 1; k < 6 && (s.O.x != row.Ox || s.O.y != row.Oy); k++) {
			p.offset((int) (view.de * (29 * dx + 24 * dy)), (int) (view.de * (11 * dx - 13 * dy)));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, p.x, p.y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p.x, p.y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tapFace(int stone, int face) {
		Point p = face(stone, face);
		touch(p.x, p.y);
		assertEquals(stone, view.istone);
	}

	// the middle of a face (1 +x, 2 -y, 3 +z) of the stone's cube that is drawn last
	private Point face(int stone, int face) {
		Cube top = view.ST.S[stone].C[0];
		for (Cube cube : view.ST.S[stone].C) {
			if (view.ST.get_nr(cube.x, cube.y, cube.z) > view.ST.get_nr(top.x, top.y, top.z)) top = cube;
		}
		Point p = new Point();
		for (P2D corner : top.p[face - 1].p) p.offset(corner.x, corner.y);
		p.set(p.x / 4, p.y / 4);
		return p;
	}

	private void tap(Rect r) {
		touch(r.centerX(), r.centerY());
	}

	private void touch(int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(BooleanSupplier done, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
