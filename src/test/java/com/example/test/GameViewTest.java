/*
 * Robolectric tests that drive the game view through Game_Activity at a fixed landscape size. The
 * learning helper seeds the saved progress, builds the activity and polls the main looper until
 * the view reports the wanted task started. Taps are made as down/up touch events at points taken
 * from cube polygons or from the button bar layout. The tests cover the how-to dialog, finishing a
 * task, the options dialog, and loading the raw data files. Every test shares the preferences file
 * "test_user_26", and media() sets the media info before each test.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravoto.penta.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The qualifiers fix the view's width and height, which the tap helpers turn into button
 * positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameViewTest {

    /**
     * The game reads and writes this file, so tests can seed the task to resume and read back
     * "score" and "task_nr1".
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE);

    @Before
    public void media() {
        // Every data source reports a 1000 ms duration and no preparation delay, so the game's
        // sound players can be created under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    // the learning game started from the menu on a later start, at task tasknr, once it is set up
    private GameView learning(int tasknr) throws InterruptedException {
        // The second comma field is the task to resume at; commit() makes the write synchronous,
        // so the activity sees it.
        prefs.edit().putString("task_nr1", "99999," + tasknr + ",0,0,0,0,0,0,0").commit();
        // Extra "value" 1 is passed as the game type; the view is the content frame's first child.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game_Activity.class).putExtra("value", 1);
        ViewGroup content = Robolectric.buildActivity(Game_Activity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        GameView gv = (GameView) content.getChildAt(0);
        // The task is prepared in the background, so the helper polls for up to 40 s rather than
        // asserting at once.
        waitFor(() -> started(gv, tasknr), 40);
        return gv;
    }

    // start_task has run for the task: the level is set and no stone is selected
    private static boolean started(GameView gv, int tasknr) {
        // Requiring !finished keeps a view still showing the previous, solved task from counting
        // as started.
        return gv.tasknr == tasknr && gv.readed && gv.play && gv.loop == 8 && !gv.finished;
    }

    /**
     * Polls every 50 ms and idles the main looper between polls so that posted UI work runs; fails
     * with "timed out" once the wall-clock deadline has passed.
     */
    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // 1000L widens the value to long before multiplying.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // a finger tap on the view at x, y
    private static void tap(GameView gv, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the same down time, and the up event comes 100 ms later, so the view
        // sees one short press.
        gv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        gv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the handlers posted by the touch before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // a tap on the top face of the cube
    private static void tap(GameView gv, Cube c) {
        Polygon top = c.p[2];
        // Corners 0 and 2 are opposite, so their midpoint is the face's centre: corners (100,50)
        // and (140,70) give a tap at (120,60).
        tap(gv, (top.p[0].x + top.p[2].x) / 2, (top.p[0].y + top.p[2].y) / 2);
    }

    // a tap on the button bar's button centred at width - width * k / 36
    private static void button(GameView gv, int k) {
        // Integer maths: with width 1200 and k 14, x = 1200 - 16800/36 = 1200 - 466 = 734; y is
        // one twelfth of the height above the bottom edge.
        tap(gv, gv.width - gv.width * k / 36, gv.height - gv.height / 12);
    }

    @Test
    public void theFirstStartShowsTheHowToThenTaskZeroWhoseHowToPagesTurnBothWays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game_Activity.class).putExtra("value", 1);
        ViewGroup content = Robolectric.buildActivity(Game_Activity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        GameView gv = (GameView) content.getChildAt(0);
        // With no saved progress the how-to shows right after setup, before any task.
        assertTrue(gv.how_to);
        waitFor(() -> gv.play && !gv.how_to, 40);
        assertEquals(0, gv.tasknr);
        // Task 0 starts with exactly one stone already placed.
        assertEquals(1, gv.ST.count_placed_stones(0));

        // Tapping cube 101 of the grid opens the how-to dialog on its first page.
        tap(gv, gv.G.C[101]);
        assertTrue(gv.how_to_dialog.isShowing());
        TextView text = gv.how_to_dialog.findViewById(R.id.textDialog);
        assertEquals(gv.how_to_en[0], text.getText().toString());
        // Two clicks on the image move two pages forward, and the click on the text moves one page
        // back, to page 1.
        gv.how_to_dialog.findViewById(R.id.imageDialog).performClick();
        gv.how_to_dialog.findViewById(R.id.imageDialog).performClick();
        assertEquals(gv.how_to_en[2], text.getText().toString());
        text.performClick();
        assertEquals(gv.how_to_en[1], text.getText().toString());
    }

    @Test
    public void aTaskIsFinishedByPlacingTheStoneItsSolutionLacksAndTheNextOneStarts() throws Exception {
        GameView gv = learning(1);
        Task task = gv.task_1.get(1);
        // The solution of a two-stone level has two entries: snr picks the one already placed, and
        // 1 - snr picks the missing one.
        assertTrue("a task of a two-stone level", task.mnr == 0 && task.lnr < 23);
        int[] solu = gv.LS.get(task.sol).solu;
        dat_saving missing = gv.ST.L1.get(solu[1 - task.snr]);
        Stone S = gv.ST.S[missing.istone];
        assertTrue(gv.ST.S[gv.ST.L1.get(solu[task.snr]).istone].inside);

        // the stone's group in the tray, then the stone
        button(gv, 14);
        button(gv, 34 - 6 * (gv.ST.group[missing.istone] - 11));
        assertEquals(gv.ST.group[missing.istone], gv.part);
        Cube top = S.C[0];
        // The cube with the greatest z is the one whose top face is tapped to pick the stone.
        for (Cube c : S.C) if (c.z > top.z) top = c;
        tap(gv, top);
        assertEquals(missing.istone, gv.istone);
        // turned as its solution has it and brought next to its place, then moved in with +x
        S.origin();
        S.turn_var("", missing.kstone);
        S.move(missing.Ox - 1, missing.Oy, missing.Oz);
        MediaPlayer sounded = gv.player;
        // Button 18 makes the +x move that completes the level.
        button(gv, 18);
        assertTrue(gv.finished);
        // the success sound's player replaces the one that sounded before, which is released
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounded).getState());
        assertEquals(1, gv.solved[1]);
        // Finishing the task sets its solved flag, stores a score of "10" and saves the progress
        // string.
        assertEquals("10", prefs.getString("score", null));
        assertEquals("99999,1,0,0,0,0,0,0,0", prefs.getString("task_nr1", null));
        waitFor(() -> started(gv, 2), 30);
    }

    // whether the stones in play can fill the rest of the level, as the project's Solver finds
    private static boolean solvable(Stones ST) {
        // One-element array so that the lambda can write the result.
        boolean[] found = {false};
        Solver solver = new Solver(ST.count, ST.n, ST, false);
        solver.addSolutionListener((v, nodes) -> {
            boolean inPlay = true;
            // applicationData is the variant's index into L1; a cover counts only if every stone
            // it uses is active.
            for (Object node : nodes) inPlay &= ST.S[ST.L1.get(((Node) node).applicationData).istone].active;
            return found[0] = inPlay;
        });
        // Searches from cube 0 to the level's last cube with ST.count stones.
        solver.solve(0, ST.n, ST.count, 0);
        return found[0];
    }

    @Test
    public void optionsChangeTaskRefusesAnEmptyOrTooLargeNumberStartsATaskOfEachModeAndExitSaves() throws Exception {
        GameView gv = learning(1);
        tap(gv, gv.G.C[109]);
        assertTrue(gv.options_dialog.isShowing());
        EditText number = gv.options_dialog.findViewById(R.id.edit_tasknr);
        View change = gv.options_dialog.findViewById(R.id.btn_5_2);
        // An empty number and task_1.size(), one past the last index, are both refused: the dialog
        // stays open and the task stays 1.
        for (String refused : new String[]{"", "" + gv.task_1.size()}) {
            number.setText(refused);
            change.performClick();
            assertTrue(gv.options_dialog.isShowing());
            assertEquals(1, gv.tasknr);
        }

        // 0: a level of three stones, 1: a hex level, 2: a single stone, 3: a box level
        int lnr = -1;
        for (int mode = 0; mode < 4; mode++) {
            int t = 0;
            while (gv.task_1.get(t).mnr != mode || mode == 0 && gv.task_1.get(t).lnr < 23) t++;
            final int tasknr = t;
            number.setText("" + t);
            // Kept so the assertion below can show that changing the task cancelled it, since a
            // cancelled Timer refuses schedule().
            Timer before = gv.timer;
            change.performClick();
            assertFalse(gv.options_dialog.isShowing());
            // the task's timer replaces the one that prepared the task before, which is cancelled
            assertThrows(IllegalStateException.class, () -> before.schedule(new TimerTask() { public void run() {} }, 1000));
            waitFor(() -> started(gv, tasknr), 20);
            Task task = gv.task_1.get(t);
            if (mode == 0) {
                // task stone 30 stands for the solution's third stone, 32 for its first
                dat_saving placed = gv.ST.L1.get(gv.LS.get(task.sol).solu[32 - task.snr]);
                assertTrue(gv.ST.S[placed.istone].inside);
                assertEquals(1, gv.ST.count_placed_stones(0));
                lnr = task.lnr;
            }
            // Stone 25 is out of play only in the hex mode.
            assertEquals(mode == 1, !gv.ST.S[25].active);
            // L.n is the last cube index: 14 means 15 cubes for three stones, 4 means 5 cubes for
            // a single stone, and 9 means 10 cubes.
            assertEquals(mode == 0 ? 14 : mode == 2 ? 4 : 9, gv.L.n);
            assertTrue("task " + t, solvable(gv.ST));
            // The stored three-stone level must survive the later modes' tasks.
            assertEquals("the three-stone level stays as it is", 14, gv.Levels.get(lnr).n);
            // Reopens the options for the next mode, and after the last mode for the exit below.
            tap(gv, gv.G.C[109]);
        }

        // btn_4_2 asks "Leave application?"; confirming it finishes the activity and saves the
        // current task as the second field.
        gv.options_dialog.findViewById(R.id.btn_4_2).performClick();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave application?", shadowOf(leave).getTitle());
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Activity) gv.getContext()).isFinishing());
        assertEquals("99999," + gv.tasknr + ",0,0,0,0,0,0,0", prefs.getString("task_nr1", null));
    }

    // the first ns stones of the solution fill the level, its variants built over the given number
    // of anchor cubes as the game builds them (none: exact_var, as learning does)
    private static boolean filled(Level L, Stones ST, Level_data LD, int[] solu, int ns, int anchors) {
        L.getCubes(LD);
        // The stones take the level's cubes before their variants are built on them.
        ST.getCubes(L.n, L.C, 0);
        ST.exact_var(0);
        // With anchors, exact_var's variants are dropped, and L1 holds only the variants
        // new_exact_var builds on cubes 0 to anchors - 1.
        if (anchors > 0) ST.L1.clear();
        for (int jc = 0; jc < anchors; jc++) ST.new_exact_var(jc);
        ST.back();
        for (int i = 0; i < ns; i++) ST.place_variant(solu[i]);
        // Both the stones in play and the stones placed must equal ns, so no solution variant may
        // fail to place or leave stones over.
        return ns == ST.nst && ST.count_placed_stones(0) == ns;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rawFilesLoadAsTheGameCastsThemAndTheirTasksAreFilledByTheirSolutions() {
        Context context = RuntimeEnvironment.getApplication();
        // An array of null bitmaps and a 640 x 360 size at scale 1 are enough to load data without
        // drawing.
        Level L = new Level(context, 0, 0, new Bitmap[13], 640, 360, 1f);
        Stones ST = new Stones(context, new Bitmap[13], 640, 360, 1f);
        ArrayList<Level_data> levels = (ArrayList<Level_data>) L.read_ser_data_from_raw(context, "levels");
        ArrayList<solution_new> solutions = (ArrayList<solution_new>) L.read_ser_data_from_raw(context, "solutions");
        ArrayList<Task> task_1 = (ArrayList<Task>) L.read_ser_data_from_raw(context, "task_1");

        // learning: a task of a three-stone level owns a solution from its level's range
        Task t = task_1.get(0);
        // Scans task_1 for the first mode-0 task on a level of 23 or higher, the three-stone
        // levels.
        for (int j = 0; t.mnr != 0 || t.lnr < 23; j++) t = task_1.get(j);
        assertTrue(filled(L, ST, levels.get(t.lnr), solutions.get(t.sol).solu, 3, 0));

        // easy and medium: all stones of the solution are in play (easy ns, medium ns + 1)
        New_Task easy = ((ArrayList<New_Task>) L.read_ser_data_from_raw(context, "task_2")).get(0);
        // Easy tasks put ns stones in play and medium tasks ns + 1, with 20 anchor cubes; hard
        // tasks use 35 anchor cubes.
        assertTrue(filled(L, ST, levels.get(easy.lnr), easy.solu, easy.ns, 20));
        New_Task medium = ((ArrayList<New_Task>) L.read_ser_data_from_raw(context, "task_3")).get(0);
        assertTrue(filled(L, ST, levels.get(medium.lnr), medium.solu, medium.ns + 1, 20));
        for (int k = 1; k <= 5; k++) {
            New_Task hard = ((ArrayList<New_Task>) L.read_ser_data_from_raw(context, "task_5_" + k)).get(0);
            assertTrue(filled(L, ST, levels.get(hard.lnr), hard.solu, hard.ns + 1, 35));
        }

        Level_data four = (Level_data) L.read_ser_data_from_raw(context, "level_0_4_11");
        L.getCubes(four);
        ST.getCubes(L.n, L.C, 0);
        ST.exact_var(0);
        // This level is built with exact_var alone, which puts four stones in play, and the Solver
        // must find a fill of it.
        assertEquals(4, ST.nst);
        assertTrue(solvable(ST));
    }
}
