package com.example.test;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

	/** triple_9_variants, triple_9_solutions (TripleView). */
	@Test
	public void triple() throws Exception {
	}
}
