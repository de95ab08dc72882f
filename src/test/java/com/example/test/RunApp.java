/*
 * Runs the app's launcher activity from a script in the "steps" system property, one step at a
 * time, with Robolectric standing in for the device. Robolectric only records the intents an
 * activity starts, so the class keeps its own stack of activities: follow() starts what the top
 * one asked for and pops finished ones, handing their result down. After every input the main
 * looper is idled so that posted work runs before the next step. shot() then draws the top window,
 * plus any dialog that is showing, into a numbered PNG.
 */
package com.example.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric, which stands in for the device here. Not a test: surefire's
 * default patterns skip this class; run it with
 * mvn -q test -Dtest=RunApp -Dsteps="click:learning;wait:3;touch:300,200;back".
 * Steps: click:idName, touch:x,y, drag:x1,y1,x2,y2, wait:seconds, back. After each step a
 * screenshot of the current window is saved as target/screens/step-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h384dp-land-xhdpi")
public class RunApp {
	/**
	 * The activity on top receives every click, touch and back; the launcher at the bottom is
	 * never popped.
	 */
	private final Deque<Activity> stack = new ArrayDeque<>();

	@Test
	public void run() throws Exception {
		// The device's media service: MediaPlayer.create needs to know each sound's length.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		start(launch);
		String steps = System.getProperty("steps", "");
		int n = 0;
		// Screenshot 0 shows the launch state before any step has run.
		shot(n++);
		for (String step : steps.split(";")) {
			if (step.trim().isEmpty()) continue;
			// The limit of 2 keeps everything after the first colon as the argument:
			// "touch:300,200" gives "touch" and "300,200", and "back" gives an empty argument.
			String[] a = step.trim().split(":", 2);
			String arg = a.length > 1 ? a[1] : "";
			System.out.println("STEP " + n + " " + step.trim());
			switch (a[0]) {
				case "click": click(arg); break;
				// A touch is a drag that starts and ends on the same point.
				case "touch": { int[] p = ints(arg); touch(p[0], p[1], p[0], p[1]); break; }
				case "drag": { int[] p = ints(arg); touch(p[0], p[1], p[2], p[3]); break; }
				case "wait": waitSeconds(Double.parseDouble(arg)); break;
				case "back": back(); break;
				default: throw new IllegalArgumentException("unknown step " + step);
			}
			follow();
			shot(n++);
		}
	}

	private void start(Intent intent) throws Exception {
		// The intent must name a component class that extends Activity; the cast fails otherwise.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(cls, intent).setup().get());
		idle();
	}

	/** Starts the activity that the current one asked for, and hands a finished one's result back. */
	private void follow() throws Exception {
		// Only one launch is taken per step, the one the top activity made most recently.
		Intent next = shadowOf(stack.peek()).getNextStartedActivity();
		if (next != null) start(next);
		// The loop can unwind several finished activities in one step; the result is delivered
		// with the finished activity's own intent as the request.
		while (stack.size() > 1 && stack.peek().isFinishing()) {
			Activity done = stack.pop();
			shadowOf(stack.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			idle();
		}
	}

	/**
	 * A showing dialog is searched first, and the top activity only when the dialog has no view
	 * with that id.
	 */
	private View find(String name) {
		Activity top = stack.peek();
		int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d != null && d.isShowing() ? d.findViewById(id) : null;
		return v != null ? v : top.findViewById(id);
	}

	private void click(String name) {
		View v = find(name);
		if (v == null) throw new IllegalArgumentException("no view " + name);
		v.performClick();
		idle();
	}

	/**
	 * One gesture is sent to the content view: a down, ten moves spaced evenly 20 ms apart and an
	 * up at 250 ms; dragging 0,0 to 100,50 moves through 10,5, 20,10 and so on up to 100,50.
	 */
	private void touch(int x1, int y1, int x2, int y2) {
		View v = stack.peek().findViewById(android.R.id.content);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		idle();
		for (int k = 1; k <= 10; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * k / 10f, y1 + (y2 - y1) * k / 10f, 0));
			idle();
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x2, y2, 0));
		idle();
	}

	private void back() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) d.dismiss(); else stack.peek().onBackPressed();
		idle();
	}

	private void waitSeconds(double s) throws InterruptedException {
		// Real wall-clock time passes in 50 ms sleeps, and the looper is idled after each one so
		// that work posted from other threads runs while waiting.
		long end = System.currentTimeMillis() + (long) (s * 1000);
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void shot(int n) throws Exception {
		View root = stack.peek().getWindow().getDecorView();
		// createBitmap rejects a width or height of 0, which a view that has not been laid out
		// would report.
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		root.draw(c);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View dv = d.getWindow().getDecorView();
			// The dialog is drawn centred over the activity's picture, which approximates where a
			// centred dialog window appears.
			c.translate((b.getWidth() - dv.getWidth()) / 2f, (b.getHeight() - dv.getHeight()) / 2f);
			dv.draw(c);
		}
		File f = new File("target/screens/step-" + n + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREEN " + f + " " + stack.peek().getClass().getSimpleName());
	}

	/**
	 * "300,200" becomes {300, 200}; touch reads two values and drag four, so fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static int[] ints(String s) {
		String[] p = s.split(",");
		int[] r = new int[p.length];
		for (int i = 0; i < p.length; i++) r[i] = Integer.parseInt(p[i].trim());
		return r;
	}
}
