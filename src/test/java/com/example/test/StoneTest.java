package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoneTest {

    private final Stones ST = new Stones(RuntimeEnvironment.getApplication(), new Bitmap[13], 640, 360, 1f);

    // the stone's cells, shifted so that the smallest x, y and z are 0
    private static Set<String> shape(Stone S) {
        int x = 99, y = 99, z = 99;
        for (Cube c : S.C) {x = Math.min(x, c.x); y = Math.min(y, c.y); z = Math.min(z, c.z);}
        Set<String> cells = new TreeSet<>();
        for (Cube c : S.C) cells.add((c.x - x) + "," + (c.y - y) + "," + (c.z - z));
        return cells;
    }

    @Test
    public void veMarksEachDistinctOrientationOnce() {
        for (int i = 0; i < 29; i++) {
            Stone S = ST.S[i];
            Set<Set<String>> all = new HashSet<>();
            List<Set<String>> used = new ArrayList<>();
            for (int k = 0; k < 24; k++) {
                S.origin();
                S.turn_var("", k);
                // the pivot cube stays on O, where exact_var anchors the stone
                assertTrue(S.C[0].id == 60 || S.C[1].id == 60 || S.C[2].id == 60 || S.C[3].id == 60 || S.C[4].id == 60);
                all.add(shape(S));
                if (ST.ve[i][k] == 1) used.add(shape(S));
            }
            assertEquals("stone " + i, all.size(), used.size());
            assertEquals("stone " + i, all, new HashSet<>(used));
        }
    }

    @Test
    public void turnsOnlyOnTheGroundAndLiftsBack() {
        Stone S = ST.S[12];
        S.origin();
        S.move(3, 1, 0);
        int minz = S.turn(-1);
        assertEquals(-1, minz);
        int low = 9;
        for (Cube c : S.C) low = Math.min(low, c.z);
        assertEquals(0, low);
        // O moved with the stone and with the lift
        assertEquals("3,1,1", S.O.x + "," + S.O.y + "," + S.O.z);

        S.move(0, 0, 2);
        Set<String> before = shape(S);
        int x0 = S.C[0].x, z0 = S.C[0].z;
        assertEquals(2, S.turn(2));
        assertEquals(before, shape(S));
        assertEquals(x0 * 100 + z0, S.C[0].x * 100 + S.C[0].z);

        // back: the origin shape, parked 20 below the ground
        S.back();
        for (int j = 0; j < 5; j++) assertEquals(ST.utils.d[12][j][2] - 20, S.C[j].z);
        assertEquals("0,0,-20", S.O.x + "," + S.O.y + "," + S.O.z);
    }

    @Test
    public void touchOnAFaceGivesStoneCubeAndAxisAndADragGivesGridSteps() {
        Cube c = ST.S[5].C[2];
        ST.S[5].origin();
        ST.S[5].move(1, -1, 1);
        assertEquals(1073, c.id);
        assertEquals("1073", c.set_id());

        // centre of the top face (+z) of the upper cube, projected as Cube.tf projects
        Cube top = ST.S[5].C[0];
        for (Cube k : ST.S[5].C) if (k.z > top.z) top = k;
        int X = 320 + top.x * 29 + top.y * 24;
        int Y = (int) (180 + top.x * 11 - top.y * 13 - (top.z + 0.5) * 33);
        P3Dint P = ST.handleActionDown(0, X, Y);
        assertTrue(ST.touched);
        assertEquals(5, P.x);
        assertEquals(top, ST.S[5].C[P.y]);
        assertEquals(3, P.z);

        // dragging: whole grid steps only, the rest waits for the next move
        P = ST.S[5].handleActionMove(X + 29 + 10, Y + 11);
        assertEquals("1,0", P.x + "," + P.y);
        assertTrue(ST.S[5].dragged);
        P = ST.S[5].handleActionMove(X + 29 + 20, Y + 11);
        assertEquals("0,0", P.x + "," + P.y);

        ST.handleActionDown(0, 5, 5);
        assertFalse(ST.S[5].touched);
    }

    @Test
    public void theFillTestsEndOnAFullLevel() {
        // a level that is just stone 0, with the stone in it: no level cube is left free
        Level L = new Level(RuntimeEnvironment.getApplication(), 3, 1, new Bitmap[13], 640, 360, 1f);
        L.init();
        ST.S[0].origin();
        for (Cube c : ST.S[0].C) L.add_cube(c.x, c.y, c.z);
        ST.getCubes(L.n, L.C, 1);
        assertTrue(ST.inside(0));
        ST.verb(0);
        ST.new_verb(0);
        for (int j = 0; j <= L.n; j++) assertTrue(ST.CL[j].stone);
    }

    @Test
    public void tripleVariantsCoverEveryLevelCube() {
        // Triple's level, all stones loose: the loose stones' placements, as TripleView collects them
        Level L = new Level(RuntimeEnvironment.getApplication(), 3, 1, new Bitmap[13], 640, 360, 1f);
        L.init_three_time_stones(9, 2);
        L.move(6);
        ST.getCubes(L.n, L.C, 1);
        ST.triple_exact_var(1, 3, new int[29]);
        // the last level cube and the one at the unused entries' cell are offered as any other
        Set<Integer> covered = new HashSet<>();
        for (dat d : ST.L2) for (int c : d.VP) covered.add(c);
        for (int j = 0; j <= L.n; j++) assertTrue("level cube " + j, covered.contains(j));
    }
}
