/*
 * Checks Solver on small levels. solve() loads the level's cubes into a Stones set, lists the
 * placements with exact_var(0), and runs Solver with a listener that records each reported
 * solution as the set of stone numbers it uses. The listener also checks that every solution
 * exactly covers the level.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;


import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SolverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Thirteen null bitmaps: these tests never draw.
     */
    private final Bitmap[] bitmaps = new Bitmap[13];

    // every solution the solver reports for the level, as the set of stones it uses
    private List<Set<Integer>> solve(Level L) {
        Stones ST = new Stones(context, bitmaps, 640, 360, 1f);
        ST.getCubes(L.n, L.C, 1);
        ST.exact_var(0);
        List<Set<Integer>> found = new ArrayList<>();
        Solver solver = new Solver(ST.count, ST.n, ST, false);
        solver.addSolutionListener((loop, nodes) -> {
            Set<Integer> stones = new TreeSet<>();
            Set<Integer> cubes = new TreeSet<>();
            for (Object node : nodes) {
                dat_saving d = ST.L1.get(((Node) node).applicationData);
                stones.add(d.istone);
                for (int c : d.VP) cubes.add(c);
            }
            // L.n is the index of the last level cube, so a cover holds L.n + 1 distinct cubes;
            // with five cubes per stone, 15 cubes mean 3 stones, as in the {1, 2, 19} case below.
            assertEquals("an exact cover of the level", L.n + 1, cubes.size());
            assertEquals(cubes.size() / 5, stones.size());
            found.add(stones);
            return false;
        });
        solver.solve(0, L.n, ST.count, 0);
        return found;
    }

    @Test
    public void findsTheStonesTheLevelWasBuiltFrom() {
        Level L = new Level(context, 3, 1, bitmaps, 640, 360, 1f);
        // The built level must hold 15 cubes, and one of the reported solutions must be the stones
        // it was built from.
        L.create_level_from_placed_stones(3, 11);
        assertEquals(14, L.n);
        List<Set<Integer>> found = solve(L);
        assertTrue(found + "", found.contains(new TreeSet<>(List.of(1, 2, 19))));
    }

    @Test
    public void reportsNoneWhenAStoneWouldBeNeededTwice() {
        Level L = new Level(context, 3, 1, bitmaps, 640, 360, 1f);
        L.init();
        // Ten cubes in one straight row along x; the test expects the solver to report no
        // solution.
        for (int x = 0; x < 10; x++) L.add_cube(x, 0, 0);
        assertTrue(solve(L).isEmpty());
    }
}
