package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.bravoto.penta.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ExtremeTest {

	private Activity activity;
	private ExtremeView view;

	@Before
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// as the menu's extreme button starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Extreme_Activity.class).putExtra("value", 10);
		activity = Robolectric.buildActivity(Extreme_Activity.class, intent).setup().get();
		view = (ExtremeView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void waitFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// a touch on the middle of the cube's top face, moved by steps grid steps along x (29, 11
	// pixels each at the test screen's density 1)
	private void touch(int action, Cube c, int steps) {
		int x = 0, y = 0;
		for (P2D p : c.p[2].p) {x += p.x; y += p.y;}
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x / 4f + 29 * steps, y / 4f + 11 * steps, 0));
	}

	private static Cube top(Stone S) {
		Cube top = S.C[0];
		for (Cube c : S.C) if (c.z > top.z) top = c;
		return top;
	}

	// a cube of stone a's place lies under a cube of stone b's place
	private static boolean below(Stones ST, int a, int b) {
		for (int ja : ST.L1.get(ST.S[a].v).VP) for (int jb : ST.L1.get(ST.S[b].v).VP)
			if (ST.CL[ja].x == ST.CL[jb].x && ST.CL[ja].y == ST.CL[jb].y && ST.CL[ja].z < ST.CL[jb].z) return true;
		return false;
	}

	// What a player does with stone is: a tap selects it (set down on its own, away from the
	// others); turned as its solution says, it is dragged one step along x to hang over its place
	// and let go, so that it drops into it.
	private void put(int is) {
		Stones ST = view.ST;
		Stone S = ST.S[is];
		dat_saving target = ST.L1.get(S.v);
		S.origin();
		S.move(-12, 8, 0);
		touch(MotionEvent.ACTION_DOWN, top(S), 0);
		touch(MotionEvent.ACTION_UP, top(S), 0);
		assertTrue(S.gew);
		S.origin();
		S.turn_var("", target.kstone);
		S.move(target.Ox - 1, target.Oy, target.Oz + 3);
		Cube c = top(S);
		touch(MotionEvent.ACTION_DOWN, c, 0);
		touch(MotionEvent.ACTION_MOVE, c, 1);
		touch(MotionEvent.ACTION_UP, c, 1);
	}

	@Test
	public void aTaskIsFinishedByPuttingTheTakenBackStonesInPlaceAndTheNextStarts() throws Exception {
		Stones ST = view.ST;
		assertTrue(view.play);
		assertEquals(0, view.tasknr);
		ArrayList<Integer> taken_back = new ArrayList<>();
		for (int is = 0; is < 29; is++) if (ST.S[is].active) taken_back.add(is);
		assertEquals(7, taken_back.size());
		assertEquals(22, ST.count_placed_stones(0));

		// each stone after those with a place below its own, so that it comes to rest on them
		ArrayList<Integer> left = new ArrayList<>(taken_back);
		while (!left.isEmpty()) {
			int is = -1;
			for (int a : left) {
				boolean free = true;
				for (int b : left) if (b != a && below(ST, b, a)) free = false;
				if (free && is < 0) is = a;
			}
			left.remove((Integer) is);
			put(is);
			// the last one finishes the task, and the game clears the box
			assertTrue("stone " + is, ST.S[is].inside || left.isEmpty());
		}

		assertTrue(view.finished);
		assertEquals(1, view.tasknr);
		assertTrue(view.score > 7 * 180 - 60 && view.score <= 7 * 180);
		SharedPreferences saved = activity.getSharedPreferences("test_user_26", 0);
		assertEquals("1", saved.getString("task_nr1", "").split(",")[7]);
		assertEquals("" + view.score, saved.getString("score", ""));

		// five ticks of the score, then the next task
		long finished = System.currentTimeMillis();
		while (view.finished && System.currentTimeMillis() - finished < 15000) waitFor(100);
		assertFalse(view.finished);
		assertTrue(System.currentTimeMillis() - finished >= 4000);
		assertTrue(view.play);
		assertEquals(22, ST.count_placed_stones(0));
		// its stones that the game does not solve again stand where task 1's records put them
		List<Integer> solved_again = List.of(13, 14, 15, 16, 17, 18, 21, 22, 23, 24, 27, 28);
		for (String record : view.LS1.get(1).split(",")) {
			String[] f = record.split(":");
			int is = Integer.parseInt(f[0]);
			if (ST.S[is].active || solved_again.contains(is)) continue;
			Set<Integer> cells = new TreeSet<>();
			// the cube ids of the records are those of the box before the view moved it by 2, -2
			for (Cube c : ST.S[is].C) cells.add((c.x - 2 + 5) + (5 - (c.y + 2)) * 11 + 1000 * c.z);
			Set<Integer> record_cells = new TreeSet<>();
			for (int k = 4; k < 9; k++) record_cells.add(Integer.parseInt(f[k]));
			assertEquals("stone " + is, record_cells, cells);
		}
	}

	private int taken_back() {
		int n = 0;
		for (int is = 0; is < 29; is++) if (view.ST.S[is].active) n++;
		return n;
	}

	// a tap on the options button, the ground's cube 91, then the number typed into the dialog
	// and a click on its button
	private void options(String number, int button) {
		touch(MotionEvent.ACTION_DOWN, view.G.cubes[91], 0);
		touch(MotionEvent.ACTION_UP, view.G.cubes[91], 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.options_dialog.isShowing());
		view.eText.setText(number);
		view.options_dialog.findViewById(button).performClick();
	}

	@Test
	public void optionsRestartTheTaskChooseHowManyStonesToPutBackAndLeave() throws Exception {
		Stones ST = view.ST;
		int is = 0;
		while (!ST.S[is].active) is++;
		put(is);
		assertEquals(23, ST.count_placed_stones(0));

		options("", R.id.btn_2_2);
		assertFalse(view.options_dialog.isShowing());
		assertEquals(7, taken_back());
		assertEquals(22, ST.count_placed_stones(0));

		// the number field of the options: how many stones to put back, 7 to 13
		options("9", R.id.btn_5_2);
		assertEquals(9, taken_back());
		assertEquals(20, ST.count_placed_stones(0));
		options("", R.id.btn_5_2);
		assertEquals(7, taken_back());

		options("", R.id.btn_4_2);
		AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave application?", shadowOf(leave).getTitle());
		leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	// built while the device is in portrait, the view makes none of its game and draws the white
	@Test
	@Config(qualifiers = "w360dp-h640dp-port")
	public void aViewBuiltInPortraitDrawsWithoutItsGame() {
		assertNull(view.G);
		view.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
		assertFalse(view.readed);
	}

	// Six saves its level number where Extreme reads its task number: after Six's last level
	// Extreme starts the task of that number
	@Test
	public void afterSixsLastLevelExtremeStartsTheTaskOfItsNumber() {
		int last = ((ArrayList<?>) view.L.read_ser_data_from_raw(activity, "new_ten_point_level")).size() - 1;
		activity.getSharedPreferences("test_user_26", 0).edit().putString("task_nr1", "0,0,0,0,0,0,0," + last + ",0").commit();
		start();
		assertEquals(last, view.tasknr);
		assertEquals(22, view.ST.count_placed_stones(0));
	}

	// the files load as the game casts them, and each task covers every cube of the box once
	@Test
	@SuppressWarnings("unchecked")
	public void eachTaskOfTheDataIsAnExactCoverOfTheBox() {
		Stones ST = view.ST;
		ST.L1 = (ArrayList<dat_saving>) view.L.read_ser_data_from_raw(activity, "box_9_9_3_variants");
		ArrayList<String> tasks = (ArrayList<String>) view.L.read_ser_data_from_raw(activity, "box_9_9_3_solutions");
		// Six keeps its level number in Extreme's slot: each of its levels' numbers is a task here
		assertTrue(tasks.size() > ((ArrayList<?>) view.L.read_ser_data_from_raw(activity, "new_ten_point_level")).size());
		for (int k = 0; k < tasks.size(); k++) {
			ST.back();
			view.create_extreme_task(k);
			assertEquals(29, ST.count_placed_stones(0));
			// the Solver sets each placed stone's variant; what it reports is the whole task
			Set<Integer> stones = new TreeSet<>(), cubes = new TreeSet<>();
			Solver solver = new Solver(29, ST.n, ST, false);
			solver.addSolutionListener((loop, nodes) -> {
				for (Object node : nodes) {
					dat_saving d = ST.L1.get(((Node) node).applicationData);
					stones.add(d.istone);
					for (int c : d.VP) cubes.add(c);
				}
				return true;
			});
			solver.solve(0, ST.n, 29, 0);
			assertEquals("task " + k, 29, stones.size());
			assertEquals("task " + k, 145, cubes.size());
		}
	}
}
