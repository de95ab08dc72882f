package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
	}

	/** new_ten_point_level (Six_View, New_Four_View). */
	@Test
	public void ten_point() throws Exception {
	}

	/** task_6 (Flat_View). */
	@Test
	public void flat() throws Exception {
	}

	/** box_9_9_3_variants, box_9_9_3_solutions (ExtremeView). */
	@Test
	public void extreme() throws Exception {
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
		while (LS.size() < 12) {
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
