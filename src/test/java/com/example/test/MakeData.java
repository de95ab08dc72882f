package com.example.test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import android.content.Context;
import android.graphics.Bitmap;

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
		while (tasks.size() < 12) {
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

	/** triple_9_variants, triple_9_solutions (TripleView). */
	@Test
	public void triple() throws Exception {
	}
}
