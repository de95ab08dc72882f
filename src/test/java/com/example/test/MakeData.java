package com.example.test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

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
	}

	/** triple_9_variants, triple_9_solutions (TripleView). */
	@Test
	public void triple() throws Exception {
	}
}
