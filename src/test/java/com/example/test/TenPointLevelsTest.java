/*
 * Reads every ten-point footprint from the raw resource new_ten_point_level and checks that both
 * game modes can fill levels built from it. The level helper stacks the ten footprint cells into
 * layers, passes the points to Level_data and loads them into a fresh Level with get_test_Cubes.
 * Each level then goes through the same stone setup: getCubes, new_exact_var for every cube index,
 * then back. Only after that is a solver run, with a listener that records whether a reported
 * solution uses the expected number of stones: six for three layers, four for two.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The raw file new_ten_point_level, read as Six_View and New_Four_View read it: every level is
 * filled by the project's solvers, stacked three high with six stones (Six) and doubled with four
 * (Four).
 */
@RunWith(RobolectricTestRunner.class)
public class TenPointLevelsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Seventeen null entries, shared by every Level and stone set built here.
	 */
	private final Bitmap[] bitmaps = new Bitmap[17];

	/** The footprint stacked in layers 0..layers-1, as the views build their levels. */
	private Level level(New_P3Dint[] footprint, int layers) {
		P3Dint[] points = new P3Dint[10 * layers];
		for (int j = 0; j < points.length; j++) {
			points[j] = new P3Dint();
			// j % 10 picks the footprint cell and j / 10 its layer; for example, j = 23 puts
			// footprint[3] at z = 2.
			points[j].x = footprint[j % 10].x;
			points[j].y = footprint[j % 10].y;
			points[j].z = j / 10;
		}
		Level_data LD = new Level_data();
		// Gets the last index rather than the count: 29 for three layers, 19 for two.
		LD.getCubes(points.length - 1, points);
		Level L = new Level(context, 4, 1, bitmaps, 640, 360, 1f);
		L.get_test_Cubes(LD);
		return L;
	}

	@Test
	public void everyLevelLoadsAsTheGamesReadItAndBothGamesCanFillIt() {
		Level reader = new Level(context, 4, 1, bitmaps, 640, 360, 1f);
		ArrayList levels = (ArrayList) reader.read_ser_data_from_raw(context, "new_ten_point_level");
		assertTrue("enough levels to play several in a row", levels.size() > 10);
		for (Object entry : levels) {
			New_P3Dint[] footprint = (New_P3Dint[]) entry;
			assertEquals(10, footprint.length);

			Level six = level(footprint, 3);
			Stones ST = new Stones(context, bitmaps, 640, 360, 1f);
			ST.getCubes(six.n, six.C, 0);
			// The bound is inclusive because n is the last cube index, so every cube gets its
			// variants.
			for (int jc = 0; jc <= six.n; jc++) ST.new_exact_var(jc);
			ST.back();
			boolean[] found = new boolean[2];
			Solver solver = new Solver(ST.count, ST.n, ST, false);
			// The flag is overwritten on each reported solution, so the last report decides it.
			solver.addSolutionListener((loop, nodes) -> found[0] = nodes.size() == 6);
			solver.solve(0, six.n, ST.nst, 0);

			Level four = level(footprint, 2);
			Six_Stones FS = new Six_Stones(context, bitmaps, 640, 360, 1f);
			// Four mode is set before getCubes, matching the order the views use.
			FS.set_double_flat(false);
			FS.set_four_modus();
			FS.getCubes(four.n, four.C, 0);
			for (int jc = 0; jc <= four.n; jc++) FS.new_exact_var(jc);
			FS.back();
			Six_Solver fourSolver = new Six_Solver(FS.count, FS.lastCube, FS, false);
			fourSolver.addSolutionListener((loop, nodes) -> found[1] = nodes.size() == 4);
			fourSolver.solve(0, four.n, FS.nst, 0);

			assertTrue("Six fills level " + levels.indexOf(entry), found[0]);
			assertTrue("Four fills level " + levels.indexOf(entry), found[1]);
		}
	}
}
