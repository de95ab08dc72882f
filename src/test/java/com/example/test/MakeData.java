package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Builds the games' data files in src/main/res/raw with the project's own level builders, stones
 * and solver. Not a test (surefire's default patterns skip it): run it with
 * mvn -q test -Dtest=MakeData, or -Dtest=MakeData#flat for one game's files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MakeData {

	static void write(String name, Object data) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("src/main/res/raw/" + name + ".ser"))) {
			out.writeObject(data);
		}
	}

	/** levels, solutions, task_1, task_2, task_3, task_5_1 .. task_5_5, level_0_4_11 (GameView). */
	@Test
	public void gameview() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// import mode: the view builds its stones, level and solver but loads no data
		GameView gv = new GameView(Robolectric.buildActivity(Activity.class).setup().get(), 100);
		gv.timing.cancel();
		long t0 = System.currentTimeMillis();
		// Learning level j owns the solutions from create_task's jmin up to the next level's
		// jmin (level 34 also keeps 905..908): levels 0..22 take 2 stones, 23..48 take 3.
		int[] need = {7, 4, 5, 3, 3, 6, 3, 4, 7, 7, 4, 4, 9, 6, 6, 7, 4, 8, 4, 20, 2, 8, 6,
				38, 60, 44, 32, 274, 32, 38, 58, 48, 56, 11, 81, 34, 102, 32, 116, 85, 191, 60, 274, 37, 69, 42,
				93, 77, 40};
		Level_data[] learning = new Level_data[need.length];
		Random r = new Random(1);
		Set<String> seen = new HashSet<>();
		for (int nst = 2; nst <= 3; nst++) {
			int left = nst == 2 ? 23 : 26;
			while (left > 0) {
				Level_data LD = shape(r, seen, 3, 3, 5 * nst);
				if (LD == null) continue;
				int n = count(gv, LD, 275);
				for (int j = 0; j < need.length; j++) {
					if (learning[j] == null && need[j] == n && (j < 23) == (nst == 2)) {
						learning[j] = LD; left--; break;
					}
				}
			}
		}
		ArrayList<Level_data> levels = new ArrayList<>();
		ArrayList<solution_new> solutions = new ArrayList<>();
		for (int j = 0; j < need.length; j++) {
			levels.add(learning[j]);
			load(gv, learning[j], j);
			gv.search_all();
			solutions.addAll(gv.LS);
		}
		// medium: four stones (levels 49..57, and level_0_4_11), hard: seven stones (58..62, where
		// search_all stops at the number of solutions solutionFound gives the level)
		while (levels.size() < 58) {
			Level_data LD = shape(r, seen, 4, 3, 20);
			int n = LD == null ? 0 : count(gv, LD, 300);
			if (n > 0 && n <= 300) levels.add(LD);
		}
		Level_data level_0_4_11 = null;
		while (level_0_4_11 == null) {
			Level_data LD = shape(r, seen, 4, 3, 20);
			if (LD != null && count(gv, LD, 1) > 0) level_0_4_11 = LD;
		}
		while (levels.size() < 63) {
			Level_data LD = shape(r, seen, 4, 4, 35);
			if (LD != null && count(gv, LD, 1) > 0) levels.add(LD);
		}

		gv.Levels = levels;
		gv.LS = solutions;
		for (int j = 0; j < need.length; j++) gv.create_task(j);
		// create_task leaves solu and LD pointing into the solutions and levels
		gv.solu = new int[29];
		gv.LD = new Level_data();
		gv.create_hex_level();
		gv.create_box_level();
		write("levels", levels);
		write("solutions", solutions);
		write("task_1", gv.task_1);
		write("level_0_4_11", level_0_4_11);
		String sizes = "levels " + levels.size() + " solutions " + solutions.size() + " task_1 " + gv.task_1.size();
		// myUtils.in orders these and the stone tasks, hex_no_25 names the hex tasks by their place
		gv.create_stone_tasks();
		if (gv.task_1.size() != myUtils.in.length) throw new AssertionError("in: " + gv.task_1.size() + " tasks");
		gv.ind = new ArrayList<>();
		gv.shuffle_task(1);
		ArrayList<Integer> hex = new ArrayList<>();
		for (int t = 0; t < gv.task_1.size(); t++) if (gv.task_1.get(t).mnr == 1) hex.add(t);
		if (!hex.toString().equals(Arrays.toString(gv.utils.hex_no_25))) throw new AssertionError("hex_no_25: " + hex);

		// easy: the three-stone levels, medium: the four-stone ones; all stones of a solution are in play
		gv.task_3 = new ArrayList<>();
		for (int lnr = 23; lnr < 49; lnr++) gv.new_create_task(3, lnr);
		write("task_2", gv.task_3);
		sizes += " task_2 " + gv.task_3.size();
		gv.task_3 = new ArrayList<>();
		for (int lnr = 49; lnr < 58; lnr++) gv.new_create_task(3, lnr);
		write("task_3", gv.task_3);
		sizes += " task_3 " + gv.task_3.size();

		gv.snr = 5;
		for (int k = 1; k <= 5; k++) {
			gv.levelnr = 57 + k;
			gv.L.getCubes(levels.get(gv.levelnr));
			// its solvers report to solutionFound, which checks a pair only with create_all off
			gv.create_all = false;
			gv.task_5 = new ArrayList<>();
			gv.create_hard_task(6, gv.prepare_hard_task(6));
			write("task_5_" + k, gv.task_5);
			sizes += " task_5_" + k + " " + gv.task_5.size();
		}
		System.out.println("gameview: " + sizes + " in " + (System.currentTimeMillis() - t0) / 1000 + " s");
	}

	/**
	 * A level of the given number of cubes stacked on a w x h ground, columns of at most 3, the
	 * ground part connected; null when it is not, or when seen already.
	 */
	static Level_data shape(Random r, Set<String> seen, int w, int h, int cubes) {
		int[] height = new int[w * h];
		for (int c = 0; c < cubes; ) {
			int i = r.nextInt(w * h);
			if (height[i] < 3) { height[i]++; c++; }
		}
		int first = 0;
		while (height[first] == 0) first++;
		int[] mark = new int[w * h];
		mark[first] = 1;
		for (boolean grown = true; grown; ) {
			grown = false;
			for (int i = 0; i < w * h; i++) {
				boolean next = i % w > 0 && mark[i - 1] > 0 || i % w < w - 1 && mark[i + 1] > 0
						|| i >= w && mark[i - w] > 0 || i < w * h - w && mark[i + w] > 0;
				if (height[i] > 0 && mark[i] == 0 && next) { mark[i] = 1; grown = true; }
			}
		}
		int x0 = w, y0 = h;
		for (int i = 0; i < w * h; i++) {
			if (height[i] > 0 && mark[i] == 0) return null;
			if (height[i] > 0) { x0 = Math.min(x0, i % w); y0 = Math.min(y0, i / w); }
		}
		Level_data LD = new Level_data();
		LD.n = -1;
		String key = "";
		for (int i = 0; i < w * h; i++) {
			for (int z = 0; z < height[i]; z++) {
				LD.n++;
				LD.P[LD.n].x = i % w - x0;
				LD.P[LD.n].y = y0 - i / w;
				LD.P[LD.n].z = z;
				key += LD.P[LD.n].x + "," + LD.P[LD.n].y + "," + z + ";";
			}
		}
		return seen.add(key) ? LD : null;
	}

	/** The level in the view's L and stones, with the stones' variants on it (exact_var). */
	static void load(GameView gv, Level_data LD, int lnr) {
		gv.L.getCubes(LD);
		gv.ST.getCubes(gv.L.n, gv.L.C, lnr);
		gv.ST.exact_var(0);
	}

	/** The number of solutions the project's Solver finds for the level, counting up to max + 1. */
	static int count(GameView gv, Level_data LD, int max) {
		load(gv, LD, 0);
		int[] n = {0};
		Solver solver = new Solver(gv.ST.count, gv.ST.n, gv.ST, false);
		solver.addSolutionListener((v, nodes) -> ++n[0] > max);
		solver.solve(0, gv.L.n, gv.ST.count, 0);
		return n[0];
	}

	/**
	 * new_ten_point_level (Six_View, New_Four_View): ten-cell flat footprints, each two flat
	 * pentominoes side by side (one of each shape up to turns and mirrors, at most 5 x 4 cells), in
	 * a fixed shuffled order. A footprint is kept when both games can play it as they build it:
	 * Six_View stacks it three high and its solver finds a fill of six stones; New_Four_View doubles
	 * it, finds the flat two-pentomino fills (the doubled-pentomino rule) and the fills of the
	 * two-layer level with four stones. Prints the kept levels whose every fill check_solutions
	 * finds doubled: those are myUtils.level_only_doubled_pentominos.
	 */
	@Test
	public void ten_point() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Six_View six = new Six_View(activity, 0);
		New_Four_View four = new New_Four_View(activity, 4);
		six.timing.cancel();
		four.timing.cancel();

		TreeSet<String> shapes = new TreeSet<>();
		Stone a = new Stone(activity, 0, new Bitmap[17], 640, 360, 1f);
		Stone b = new Stone(activity, 0, new Bitmap[17], 640, 360, 1f);
		for (int ia = 0; ia < 12; ia++) for (int ib = ia; ib < 12; ib++)
			for (int ka = 0; ka < 8; ka++) for (int kb = 0; kb < 8; kb++)
				for (int dx = -5; dx <= 5; dx++) for (int dy = -5; dy <= 5; dy++) {
					a.update(ia); a.turn_var("", ka);
					b.update(ib); b.turn_var("", kb); b.move(dx, dy, 0);
					Set<Integer> cells = new HashSet<>();
					boolean touching = false;
					for (Cube ca : a.C) for (Cube cb : b.C)
						if (Math.abs(ca.x - cb.x) + Math.abs(ca.y - cb.y) == 1) touching = true;
					for (Cube c : a.C) cells.add(c.x * 100 + c.y);
					for (Cube c : b.C) cells.add(c.x * 100 + c.y);
					if (touching && cells.size() == 10) {
						String shape = canonical(cells);
						if (shape != null) shapes.add(shape);
					}
				}
		List<String> order = new ArrayList<>(shapes);
		Collections.shuffle(order, new Random(10));

		ArrayList<New_P3Dint[]> levels = new ArrayList<>();
		List<Integer> onlyDoubled = new ArrayList<>();
		for (String shape : order) {
			if (levels.size() == 24) break;
			New_P3Dint[] footprint = new New_P3Dint[10];
			String[] xy = shape.split(" ");
			for (int j = 0; j < 10; j++) {
				footprint[j] = new New_P3Dint();
				footprint[j].x = xy[j].charAt(0) - '0';
				footprint[j].y = xy[j].charAt(1) - '0';
			}
			ArrayList<New_P3Dint[]> one = new ArrayList<>();
			one.add(footprint);

			six.ten_point_level = one;
			six.levelnr = 0;
			six.prepare_next_task();
			six.timer.cancel();
			six.ST.L1.clear();
			for (int loop = 0; loop < 7; loop++) six.create_variants(loop);
			boolean sixPlays = six.search_check();

			four.ten_point_level = one;
			four.levelnr = 0;
			four.prepare_next_task();
			four.timer.cancel();
			four.ST.variants.clear();
			for (int loop = 0; loop < 7; loop++) four.create_variants(loop);
			four.solutions.clear();
			four.search_all(0, 0);
			boolean fourPlays = four.solutions.size() > 0 && four.four_solutions.size() > 0;
			boolean notOnlyDoubled = fourPlays && four.check_solutions();
			System.out.println("footprint " + shape + " six " + sixPlays + " four " + four.solutions.size()
					+ " doubled pairs " + four.four_solutions.size() + " other fill " + notOnlyDoubled);
			if (sixPlays && fourPlays) {
				if (!notOnlyDoubled) onlyDoubled.add(levels.size());
				levels.add(footprint);
			}
		}
		write("new_ten_point_level", levels);
		System.out.println("levels " + levels.size() + " level_only_doubled_pentominos " + onlyDoubled);
	}

	/**
	 * The cells (x * 100 + y) as "xy" pairs, least of their eight turns and mirrors moved to 0,0;
	 * null when they do not fit 5 x 4.
	 */
	static String canonical(Set<Integer> cells) {
		String best = null;
		for (int t = 0; t < 8; t++) {
			List<int[]> p = new ArrayList<>();
			for (int c : cells) {
				int x = Math.floorDiv(c + 50, 100), y = c - 100 * x;
				int u = (t & 1) == 0 ? x : y, v = (t & 1) == 0 ? y : x;
				p.add(new int[] {(t & 2) == 0 ? u : -u, (t & 4) == 0 ? v : -v});
			}
			int mx = 99, my = 99, wx = -99, wy = -99;
			for (int[] q : p) { mx = Math.min(mx, q[0]); my = Math.min(my, q[1]); wx = Math.max(wx, q[0]); wy = Math.max(wy, q[1]); }
			if (wx - mx > 4 || wy - my > 3) continue;
			List<String> s = new ArrayList<>();
			for (int[] q : p) s.add("" + (q[0] - mx) + (q[1] - my));
			Collections.sort(s);
			String shape = String.join(" ", s);
			if (best == null || shape.compareTo(best) < 0) best = shape;
		}
		return best;
	}

	/**
	 * task_6 (Flat_View): for each enlarged stone 4..11, the level the view builds, its variants
	 * as the view's preparation builds them, every solution (search_all) and create_flat_tasks;
	 * of the tasks whose three pre-placed variants are three different stones, the first four
	 * different ones are kept.
	 */
	@Test
	public void flat() throws Exception {
		Flat_View v = new Flat_View(RuntimeEnvironment.getApplication(), 0);
		v.timing.cancel();
		ArrayList<New_Task> tasks = new ArrayList<>();
		for (int lnr = 4; lnr <= 11; lnr++) {
			v.L.init_three_time_stones(lnr, 0);
			v.L.move(6);
			v.G.getCubes(v.L.n, v.L.C);
			v.ST.getCubes(v.L.n, v.L.C, v.l_nr);
			v.ST.back();
			v.ST.exact_var(0);
			v.search_all();
			v.task_6 = new ArrayList<>();
			v.create_flat_tasks(lnr);
			Set<String> kept = new HashSet<>();
			for (New_Task t : v.task_6) {
				Set<Integer> stones = new HashSet<>();
				for (int k = 0; k < 3; k++) stones.add(v.ST.L1.get(t.solu[k]).istone);
				String key = t.solu[0] + "," + t.solu[1] + "," + t.solu[2];
				if (stones.size() == 3 && kept.size() < 4 && kept.add(key)) tasks.add(t);
			}
			System.out.println("lnr " + lnr + ": " + v.ST.L1.size() + " variants, " + v.LS.size() + " solutions, " + kept.size() + " tasks");
		}
		write("task_6", tasks);
	}

	/** box_9_9_3_variants, box_9_9_3_solutions (ExtremeView). */
	@Test
	public void extreme() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap[] bitmaps = new Bitmap[13];
		// the box as ExtremeView builds it, and unmoved as its task records name the cubes
		Level L = new Level(context, 7, 1, bitmaps, 900, 250, 1f);
		L.create_box_9_9_3();
		L.move(6);
		Level unmoved = new Level(context, 7, 1, bitmaps, 900, 250, 1f);
		unmoved.create_box_9_9_3();
		Stones ST = new Stones(context, bitmaps, 900, 250, 1f);
		ST.getCubes(L.n, L.C, 1);
		// as ExtremeView.create_variants: every stone in every orientation on each cube of the box
		for (int jc = 0; jc <= L.n; jc++) ST.new_exact_var(jc);
		ST.back();
		ArrayList<dat_saving> variants = ST.L1;
		write("box_9_9_3_variants", variants);

		// Tasks: covers of the whole box by all 29 stones, each found by the Solver on the variants
		// in a shuffled order with the rows of the stones of fewest placings (randomly weighted)
		// first, restarted when it runs out of steps. A record names a stone, its origin and its
		// cubes as ExtremeView.create_extreme_task reads them.
		int[] placings = new int[29];
		for (dat_saving d : variants) placings[d.istone]++;
		Random random = new Random(29);
		ArrayList<String> tasks = new ArrayList<>();
		while (tasks.size() < 25) {
			double[] weight = new double[29];
			for (int is = 0; is < 29; is++) weight[is] = placings[is] * (1 + random.nextDouble());
			ArrayList<dat_saving> order = new ArrayList<>(variants);
			Collections.shuffle(order, random);
			order.sort(Comparator.comparingDouble(d -> weight[d.istone]));
			ST.L1 = order;
			int[] steps = {0};
			Solver solver = new Solver(29, ST.n, ST, false) {
				@Override
				public ColumnHeader getHeaderOfShortestColumn(int cubeCount) {
					if (++steps[0] > 4000000) throw new IllegalStateException("out of steps");
					return super.getHeaderOfShortestColumn(cubeCount);
				}
			};
			List<dat_saving> cover = new ArrayList<>();
			solver.addSolutionListener((loop, nodes) -> {
				for (Object node : nodes) cover.add(order.get(((Node) node).applicationData));
				return true;
			});
			try {
				solver.solve(0, ST.n, 29, 0);
			} catch (IllegalStateException e) {
				// restart
			}
			ST.L1 = variants;
			if (cover.isEmpty()) continue;
			cover.sort(Comparator.comparingInt(d -> d.istone));
			List<String> records = new ArrayList<>();
			for (dat_saving d : cover) {
				String record = d.istone + ":" + (d.Ox - L.C[0].x + unmoved.C[0].x) + ":" + (d.Oy - L.C[0].y + unmoved.C[0].y) + ":" + d.Oz;
				for (int jc : d.VP) record += ":" + unmoved.C[jc].id;
				records.add(record);
			}
			if (!tasks.contains(String.join(",", records))) tasks.add(String.join(",", records));
		}
		write("box_9_9_3_solutions", tasks);
	}

	/**
	 * triple_9_variants, triple_9_solutions (TripleView). The variants are built as TripleView's
	 * typ 0 builds them (its constructor's level, create_variants' new_exact_var over every cube).
	 * The first solution is the Solver's first exact cover of the empty level, as search_check
	 * finds it (about six minutes); each further one keeps nine stones of the one before placed
	 * and takes the Solver's first cover of the rest.
	 */
	@Test
	public void triple() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap[] bitmaps = new Bitmap[13];
		Level L = new Level(context, 8, 1, bitmaps, 930, 255, 1f);
		Stones ST = new Stones(context, bitmaps, 930, 255, 1f);
		L.init_three_time_stones(9, 2);
		L.move(6);
		ST.getCubes(L.n, L.C, 1);
		for (int jc = 0; jc <= 134; jc++) ST.new_exact_var(jc);
		write("triple_9_variants", ST.L1);

		// TripleView.new_list_stones takes a task's stones from the block around stone 9's cube 2
		// first: each cover after the first takes back the stones there and must lay that block anew
		Stone nine = new Stone(context, 9, bitmaps, 930, 255, 1f);
		Set<Integer> block = new HashSet<>();
		for (int jc = 0; jc <= L.n; jc++) {
			if (Math.abs(ST.CL[jc].x - nine.C[2].x * 3 - 2) < 2 && Math.abs(ST.CL[jc].y - nine.C[2].y * 3 + 2) < 2) block.add(jc);
		}
		Predicate<Integer> inBlock = v -> {
			for (int jc : ST.L1.get(v).VP) if (block.contains(jc)) return true;
			return false;
		};
		ArrayList<solution_new> LS = new ArrayList<>();
		Set<Set<Integer>> tasks = new HashSet<>();
		List<Integer> parent = new ArrayList<>();
		Random random = new Random(9);
		while (LS.size() < 30) {
			Collections.shuffle(parent, random);
			parent.sort((a, b) -> Boolean.compare(!inBlock.test(a), !inBlock.test(b)));
			ST.finished();
			for (int t = 18; t < parent.size(); t++) ST.place_variant(parent.get(t));
			List<Integer> found = new ArrayList<>();
			Solver solver = new Solver(ST.nst, ST.n, ST, false);
			solver.addSolutionListener((loop, nodes) -> {
				List<Integer> cover = new ArrayList<>();
				for (Object node : nodes) cover.add(((Node) node).applicationData);
				if (tasks.contains(cover.stream().filter(inBlock).collect(Collectors.toSet()))) return false;
				found.addAll(cover);
				return true;
			});
			solver.solve(0, L.n, ST.nst, 0);
			if (found.isEmpty()) continue;
			// the cover as the game places it (prepare_next_task): every stone inside, every cube taken
			ST.finished();
			Set<Integer> stones = new HashSet<>();
			for (int v : found) stones.add(ST.place_variant(v));
			assertEquals(ST.nst, ST.count_placed_stones(0));
			assertEquals(ST.nst, stones.size());
			for (int jc = 0; jc <= L.n; jc++) assertTrue(ST.CL[jc].stone);
			int[] solu = new int[29];
			for (int t = 0; t < 29; t++) solu[t] = t < found.size() ? found.get(t) : -1;
			LS.add(new solution_new(solu));
			tasks.add(found.stream().filter(inBlock).collect(Collectors.toSet()));
			parent = found;
		}
		write("triple_9_solutions", LS);
	}
}
