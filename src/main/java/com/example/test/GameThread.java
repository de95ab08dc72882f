package com.example.test;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Fixed-step loop: the target is 50 updates a second, so FRAME_PERIOD is 1000 / 50 = 20 ms.
 */
public class GameThread extends Thread{
	    private static final String TAG = GameThread.class.getSimpleName();
	 
	    // desired fps
	    private final static int    MAX_FPS = 50;
	    // maximum number of frames to be skipped
	    private final static int    MAX_FRAME_SKIPS = 5;
	    // the frame period
	    private final static int    FRAME_PERIOD = 1000 / MAX_FPS;
	 
	    
	    private SurfaceHolder surfaceHolder; // pointer to the surface manager
	    private GameView gamePanel;
	    /**
	     * volatile, so a setRunning(false) from another thread ends the loop at its next check.
	     */
	    private volatile boolean running;
	    
	    public void setRunning(boolean running) {
	        this.running = running;
	    }
	 
	    public GameThread(SurfaceHolder surfaceHolder, GameView gamePanel) {
	        super();
	        this.surfaceHolder = surfaceHolder;
	        this.gamePanel = gamePanel;
	    }
	    
	    @Override
	    public void run() {
	        Canvas canvas;
	        Log.d(TAG, "Starting game loop");
	 
	        long beginTime;     // the time when the cycle begun
	        long timeDiff;      // the time it took for the cycle to execute
	        int sleepTime;      // ms to sleep (<0 if we're behind)
	        int framesSkipped;  // number of frames being skipped
	 
	        while (running) {
	        	canvas = null;
	            // try locking the canvas for exclusive pixel editing in the surface
	            try {
	                // lockCanvas can return null when the surface isn't available. The update
	                // still runs, and only the drawing and the unlock are skipped.
	                canvas = this.surfaceHolder.lockCanvas();
	                // The update, the drawing and the sleep all run while the canvas is locked
	                // and surfaceHolder is held.
	                synchronized (surfaceHolder) {
	                    beginTime = System.currentTimeMillis();
	                    framesSkipped = 0;  // resetting the frames skipped
	                    // update game state
	                    gamePanel.update();
	                    // render state to the screen
	                    if (canvas != null) gamePanel.draw(canvas);
	                    // calculate how long did the cycle take
	                    timeDiff = System.currentTimeMillis() - beginTime;
	                    // calculate sleep time
	                    sleepTime = (int)(FRAME_PERIOD - timeDiff);
	 
	                    if (sleepTime > 0) {
	                        try {
	                            Thread.sleep(sleepTime);
	                        } catch (InterruptedException e) {
	                        }
	                    }
	 
	                    // For example, an update taking 65 ms gives sleepTime -45, so three extra
	                    // updates run (-25, -5, 15). At most MAX_FRAME_SKIPS run per cycle.
	                    while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
	                        // we need to catch up: update without rendering
	                        gamePanel.update();
	                        sleepTime += FRAME_PERIOD;
	                        framesSkipped++;
	                    }
	                } 
	            } finally {
	                // in case of an exception the surface is not left in
	                // an inconsistent state
	                if (canvas != null) {
	                    surfaceHolder.unlockCanvasAndPost(canvas);
	                }
	            } // end finally
	        }
	    }
}
