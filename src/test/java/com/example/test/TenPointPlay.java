package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;

/**
 * What a player's finger does in the ten-point games (Six_View, New_Four_View), for their tests:
 * waiting while the views' timers run, touches, and picking a stone on the screen.
 */
class TenPointPlay {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits real time, running what the timers post, until done holds. */
	static void waitUntil(String what, int seconds, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("waited " + seconds + " s for " + what);
			Thread.sleep(50);
			idle();
		}
	}

	/**
	 * The player leaves with Back and the activity is destroyed: the view's clock stops, so its
	 * border cube (moved on every tick) stands still.
	 */
	static void leaveWithBack(ActivityController<?> controller, Cube border) throws InterruptedException {
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		int x = border.x, y = border.y;
		long end = System.currentTimeMillis() + 2500;
		waitUntil("two clock ticks", 5, () -> System.currentTimeMillis() > end);
		assertEquals("the border cube stands still", x + "," + y, border.x + "," + border.y);
	}

	static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle();
	}

	static void tap(View view, float[] p) {
		touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(view, MotionEvent.ACTION_UP, p[0], p[1]);
	}

	/** The middle of the top face of the cube. */
	static float[] top(Cube c) {
		float x = 0, y = 0;
		for (P2D q : c.p[2].p) { x += q.x / 4f; y += q.y / 4f; }
		return new float[] {x, y};
	}

	/**
	 * A point on top of stone is where a touch picks that stone: of all cubes under the point the
	 * stones' handleActionDown take the one with the largest cell key (the one drawn in front).
	 */
	static float[] pointOn(Stone[] S, int is) {
		for (Cube target : S[is].C) {
			float[] p = top(target);
			int best = 0, winner = -1;
			for (int i = 0; i < S.length; i++)
				for (Cube c : S[i].C)
					for (Polygon face : c.p)
						if (face.contains((int) p[0], (int) p[1], 0, 0)) {
							int key = c.x + 20 + (20 - c.y) * 41 + c.z * 1681 + 1;
							if (key > best) { best = key; winner = i; }
						}
			if (winner == is) return p;
		}
		return null;
	}

	/** True when no other placed stone lies above a cube of stone is (it can be lifted and dropped). */
	static boolean freeAbove(Stone[] S, int is) {
		for (Cube a : S[is].C)
			for (int i = 0; i < S.length; i++)
				if (i != is && S[i].O.z >= 0)
					for (Cube b : S[i].C)
						if (b.x == a.x && b.y == a.y && b.z > a.z) return false;
		return true;
	}

	/** A step (x, y) that pushes stone is into another placed stone, or null. */
	static int[] blockedStep(Stone[] S, int is) {
		int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		for (int[] d : steps)
			for (Cube a : S[is].C)
				for (int i = 0; i < S.length; i++)
					if (i != is && S[i].O.z >= 0)
						for (Cube b : S[i].C)
							if (b.x == a.x + d[0] && b.y == a.y + d[1] && b.z == a.z) return d;
		return null;
	}

	/**
	 * The player taps the stone (selecting it), then drags it one step against its neighbour and
	 * lets go: the stone is lifted by the blocked step and falls back into its place, and the view
	 * judges the placement as on any release of a dragged stone.
	 */
	static void selectAndNudge(View view, Stone[] S, int is, int[] step, float de) {
		float[] p = pointOn(S, is);
		tap(view, p);
		touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(view, MotionEvent.ACTION_MOVE, p[0] + de * (29 * step[0] + 24 * step[1]), p[1] + de * (11 * step[0] - 13 * step[1]));
		touch(view, MotionEvent.ACTION_UP, p[0], p[1]);
	}
}
