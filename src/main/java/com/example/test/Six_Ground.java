/*
 * Holds the fixed ground grid of a board view and turns touches on it into action codes. The
 * constructor places 424 cubes from a 440-slot pool at fixed (x, y, z) cells and builds their
 * polygons. The touch handlers find the first cube whose p[2] contains the screen point, move the
 * shared cursorCube onto that cell, and handleActionUp reads the cursor's coordinates back to
 * choose a code. draw() first rebuilds each cube's mark, lev and field flags from edit, how_to and
 * the level cubes given to getCubes, then paints a subset chosen by typ. Cells are judged relative
 * to (2, -2), around which square rings of radius 4 and 5 are outlined.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

public class Six_Ground {
    private static final String TAG = "MyActivity";
    /**
     * Fixed pool. The constructor fills only indices 0..lastCubeIndex (0..423); the hit tests and
     * draw loops stop there, while unmark() walks all 440 slots.
     */
    Cube[] cubes = new Cube[440];
    /**
     * Replaced as a whole by getCubes. draw() reads indices 0..level_n inclusive, so level_n must
     * stay below this array's length.
     */
    Cube[] levelCubes = new Cube[35];
    public Context context;
    /**
     * The constructor swaps this for the caller's array before any Cube is built, so every cube
     * gets the same array reference.
     */
    Bitmap[] bitmaps = new Bitmap[12];
    Bitmap c_level,c_inside,c_on,c_field,c_play,c_off,
            c_action,t_cube,c_info,cu_x,cu_y,cu_z;
    /**
     * dx and dy hold the unit step chosen by handleActionUp (-1, 0 or 1); both handlers zero them
     * first.
     */
    int w,h,dx,dy;
    float dens=0;
    Cube cursorCube;
    /**
     * Scratch bounds that each layout loop in the constructor overwrites; nothing else in this
     * class reads them.
     */
    int xmax, ymin, ymax, xmin;
    P2D startPoint;
    /**
     * Highest filled slot in cubes. It starts at -1 so that the first pre-increment in the layout
     * loops writes slot 0.
     */
    int lastCubeIndex=-1;
    int columnX;
    /**
     * x1 and y1 get the grid cell of the last touched cube, or -20 when a touch hits no cube.
     */
    int x1, y0, y1;
    int jcube=0;
    /**
     * Highest valid index into levelCubes, used inclusively by draw().
     */
    int level_n=0;
    /**
     * Draw mode for draw(): 1 to 5 and 6 or more select different subsets, and 0 draws nothing.
     */
    int typ=0;

    boolean edit = false;
    boolean button=false;

    boolean pos_x=false;
    boolean pos_y=false;
    boolean neg_x=false;
    boolean neg_y=false;
    /**
     * When true, draw() skips marking the cubes that match level cubes.
     */
    boolean how_to=false;

    double projXX;
    double projXY;
    double projYX;
    double projYY;
    double projZX;
    double projZY;
    /**
     * Set true by both handlers on any hit; nothing in this class clears it.
     */
    public boolean touched;

    /**
     * Builds the cube pool, lays out the fixed grid and computes polygons. Every Cube receives the
     * same bitmaps, w, h and dens, so the caller must pass these before any cube is used.
     */
    public Six_Ground(Context context, int j, Bitmap[]
            colors, int wi,  int h0,
               float de) {
        this.context = context;
        bitmaps = colors;
        w = wi;
        h= h0;
        dens = de;

        // Each pool cube gets its slot number n as its second argument; the level placeholders
        // below all get 0.
        for (int n = 0; n < 440; n++) {
            cubes[n] = new Cube(context, -1, n,
                    bitmaps,w,h,dens);
        }

        for (int k = 0; k < 35; k++) {
            levelCubes[k] = new Cube(context, -1, 0,
                    bitmaps,w,h,dens);
        }
        cursorCube = new Cube(context, 0, 0,
                bitmaps,w,h,dens);

        cursorCube.field = true;
        cursorCube.rot = 3;
        // k/3 is integer division, so 3/3 makes both descending loops step by exactly 1.
        int k = 3;
        startPoint = new P2D();
        projXX = 29 * dens;
        projXY = 11 * dens;
        projYX = 24 * dens;
        projYY = -13 * dens;
        projZX = 0;
        projZY = -33 * dens;
        xmax = 12;
        ymin = -7;
        ymax = -1;
        // Seven cubes at x=12, y from -1 down to -7, z=-2, go into slots 0..6.
        for (int i = ymax; i >= ymin; i -= k / 3) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x = xmax;
            cubes[lastCubeIndex].y = i;
            cubes[lastCubeIndex].z = -2;
        }
        xmax = 7;
        ymin = -12;
        ymax = -9;
        // Four cubes at x=7, y from -9 to -12, go into slots 7..10.
        for (int i = ymax; i >= ymin; i -= k / 3) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x = xmax;
            cubes[lastCubeIndex].y = i;
            cubes[lastCubeIndex].z = -2;
        }

        k = 1;
        xmin = 9;
        xmax = 11;
        ymax = -7;
        // Three cubes at y=-7, x from 9 to 11, go into slots 11..13.
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -2;
        }


        k = 1;
        xmin = 0;
        xmax = 6;
        ymax = -12;
        // Seven cubes at y=-12, x from 0 to 6, go into slots 14..20. This ends the 21 z=-2 cubes,
        // which is why the draw loops start at index 21.
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -2;
        }


        k = 1;
        xmin = -3;
        xmax = 7;
        ymax = 7;
        // The z=-1 rows begin at slot 21. This row holds 11 cubes (slots 21..31), and each later
        // row widens by two down to y=3.
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -4;
        xmax = 8;
        ymax = 6;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -5;
        xmax = 9;
        ymax = 5;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -6;
        xmax = 10;
        ymax = 4;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 11;
        ymax = 3;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = 2;
        // Rows y=2 through y=-6 each span x -7..12, which is 20 cubes per row. The y=2 row starts
        // at slot 96 and the y=-6 row at slot 256, which places the corner indices used later.
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = 1;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = 0;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = -1;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = -2;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = -3;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = -4;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = -5;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -7;
        xmax = 12;
        ymax = -6;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        // Row y=-7 starts at x=-6 and fills slots 276..294, so slot 279 is (-3,-7) and slot 289 is
        // (7,-7).
        k = 1;
        xmin = -6;
        xmax = 12;
        ymax = -7;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = -5;
        xmax = 7;
        ymax = -8;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        k = 1;
        xmin = 8;
        xmax = 12;
        ymax = -8;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        // k is not reset from here on, so these loops rely on it still being 1 from the previous
        // block.
        xmin = -4;
        xmax = 7;
        ymax = -9;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        xmin = 8;
        xmax = 12;
        ymax = -9;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }




        xmin = -3;
        xmax = 7;
        ymax = -10;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        xmin = 8;
        xmax = 12;
        ymax = -10;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }



        xmin = -2;
        xmax = 12;
        ymax = -11;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        xmin = -1;
        xmax = 12;
        ymax = -12;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        xmin = 1;
        xmax = 8;
        ymax = -13;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        xmin = 1;
        xmax = 8;
        ymax = -14;
        for (int i = xmin; i <= xmax; i += k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  i;
            cubes[lastCubeIndex].y = ymax;
            cubes[lastCubeIndex].z = -1;
        }

        // The right-hand columns x=13, 14 and 15 are filled top to bottom with 13, 11 and 9 cubes.
        // This brings lastCubeIndex to 423, which is 424 cubes within the 440-slot pool.
        xmin = 13;
        columnX=13;
        ymax = 3;
        for (int i = ymax; i >=-9; i -= k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  columnX;
            cubes[lastCubeIndex].y = i;
            cubes[lastCubeIndex].z = -1;
        }

        xmin = 14;
        columnX=14;
        ymax = 2;
        for (int i = ymax; i >=-8; i -= k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  columnX;
            cubes[lastCubeIndex].y = i;
            cubes[lastCubeIndex].z = -1;
        }

        xmin = 15;
        columnX=15;
        ymax = 1;
        for (int i = ymax; i >=-7; i -= k) {
            lastCubeIndex++;
            cubes[lastCubeIndex].x =  columnX;
            cubes[lastCubeIndex].y = i;
            cubes[lastCubeIndex].z = -1;
        }


        Log.d("MyActivity", " GROUND : n " + lastCubeIndex);

        // Polygons are built only after all coordinates are set, and only for placed slots.
        for (int i = 0; i <= lastCubeIndex; i++) {
            cubes[i].set_polygons();
            // Cells (7,-12) and (12,-7) each occur twice, at z=-2 and at z=-1. The loop runs in
            // index order, so the last match wins: with this layout that is slot 369, cell (7,-12)
            // at z=-1.
            if ((cubes[i].x == 7) && (cubes[i].y == -12)) {
                startPoint = cubes[i].tf();
            }
            if ((cubes[i].x == 12) && (cubes[i].y == -7)) {
                startPoint =  cubes[i].tf();
            }
        }


    }

    /**
     * Sets edit to the given value, unlike set_edit_modus, which can only turn it on.
     */
    public void get_Status(boolean get_edit) {
        edit=get_edit;
    }

    public void set_edit_modus() {
        edit = true;

    }
    /**
     * Adopts the caller's array by reference together with its highest index. It clears mark on
     * slots 0..379 only, but draw() resets the flags of every placed cube anyway.
     */
    public void getCubes
            (int n0,Cube[] C00) {
        levelCubes = C00;
        level_n = n0;
        for (int i = 0; i < 380; i++) {
            cubes[i].mark = false;
        }

    }

    /**
     * Compares x and y only and ignores z, so a level cube at (7,-12) matches both slot 10 and
     * slot 369.
     */
    public boolean identical(Cube C0, Cube C1) {
        boolean identical = false;
        if ((C0.x == C1.x) && (C0.y == C1.y)) {
            identical = true;
        }

        return identical;
    }


    /**
     * Returns the index of the touched cube, or -1 if none is hit. On a hit it moves cursorCube to
     * that cell and sets x1, y1 and touched.
     */
    public int handleActionDown(int eX, int eY) {
        new P2D();
        dx = 0;
        dy = 0;
        jcube = -1;
        x1 = -20;
        y1 = -20;

        // The first containing cube in index order wins, so the z=-2 cubes in slots 0..20 take
        // priority over the z=-1 cubes.
        for (int j = 0; j <= lastCubeIndex; j++) {

            if (cubes[j].p[2].contains(eX,eY,0,0)) {
                if (jcube < cubes.length) {
                    jcube = j;
                }
                break;
            }
        }

        if (jcube > -1) {
            x1 = cubes[jcube].x;
            y1 = cubes[jcube].y;

            // The cursor is reset with origin() before move(), so the move places it at the cell
            // rather than adding to its previous offset.
            cursorCube.origin();
            cursorCube.move(x1, y1, 0);
            touched = true;

            Log.d("MyActivity", "           Ground clicked in cube" +
                    " " + jcube + " Q " +
                    eX + " , " + eY + " P " + x1 + " " +
                    ", " + y1);
        }
        return jcube;
    }
    /**
     * Uses the same hit test as handleActionDown and then classifies the touched cell, read back
     * from cursorCube, into one return code. With no hit the cursor is left alone and the method
     * returns 0.
     */
    public int handleActionUp(int eX, int eY) {
        new P2D();
        int rot = 0;
        int d = 0;
        dx = 0;
        dy = 0;
        int dummy = 0;
        boolean turn = false;
        boolean move = false;
        jcube = -1;
        x1 = -20;
        y1 = -20;
        for (int j = 0; j <= lastCubeIndex; j++) {
            if (cubes[j].p[2].contains(eX, eY, 0, 0)) {
                if (jcube < cubes.length) {
                    jcube = j;

                }
                break;

            }

        }
        if (jcube > -1) {
            x1 = cubes[jcube].x;
            y1 = cubes[jcube].y;
            cursorCube.origin();
            cursorCube.move(x1, y1, 0);
            touched = true;

        }
        if (jcube > -1) {
            rot = 0;
            // Turn 3 covers the inner square |x-2|<4 and |y+2|<4, that is x -1..5 and y -5..1. For
            // example, (2,-2) gives 3.
            if (Math.abs(cursorCube.x - 2) < 4) {
                if ((Math.abs(cursorCube.y + 2) < 4)) {
                    rot = 3;
                }
            }
            // Turn 1 covers x>=8 with y>=-6, for example (10,0).
            if ((rot != 3) && (cursorCube.x > 7) && (cursorCube.y >
                    -7)) {
                rot = 1;
            }
            // Turn 2 covers x<=7 with y from -12 to -8, for example (3,-10). A single & on
            // booleans gives the same result as &&.
            if ((rot != 3) && (rot != 1) && (cursorCube.x < 8)
                    && (cursorCube.y < -7) & (cursorCube.y >
                    -13)) {
                rot = 2;
            }
            if (rot > 0) {
                turn = true;
            }

            if (!turn) {
                dx = 0;
                dy = 0;
                d = 0;
                // Steps apply only on the radius-4 ring edges. y=-6 gives dy=-1, y>=2 gives dy=1,
                // x=6 gives dx=1 and x<=-2 gives dx=-1, each within |other|<4. For example, (2,2)
                // gives dy=1 and therefore d=100.
                if (Math.abs(cursorCube.x - 2) < 4) {
                    if ((cursorCube.y + 2) == -4) {
                        dy = -1;

                    }
                    if ((cursorCube.y + 2) >= 4) {
                        dy = 1;
                    }
                }
                if ((cursorCube.x - 2) == 4) {
                    if ((Math.abs(cursorCube.y + 2) < 4)) {
                        dx = 1;
                    }
                }
                if ((cursorCube.x - 2) <= -4) {
                    if ((Math.abs(cursorCube.y + 2) < 4)) {
                        dx = -1;
                    }
                }
                // dx and dy are never both set, because one needs |x-2|<4 and the other |x-2|>=4.
                // That makes d one of ±10 or ±100.
                if (dx != 0) {
                    d = dx * 10;
                }
                if (dy != 0) {
                    d = dy * 100;
                }
                if (d != 0) {
                    touched = true;
                }
                if (d == 0) {
                    move = false;
                } else {
                    move = true;
                }
            }
        }
        if (turn) {
            dummy = rot;
        }
        if (!turn && move) {
            dummy = d;
        }
        // Slots 101, 109, 261 and 269 are cells (-2,2), (6,2), (-2,-6) and (6,-6), the radius-4
        // corners. Their |x-2| and |y+2| are both 4, so they fail every turn and step test and
        // reach this branch.
        if (!turn && !move) {
            if ((jcube == 101) || (jcube == 109) ||
                    (jcube == 261) || (jcube == 269)) {
                dummy = jcube;
            }
            }
        // Codes do not collide: 1 to 3 for a turn, ±10 or ±100 for a step, a corner slot index, or
        // 0 otherwise.
        return dummy;
    }
    public void set_drawing_type(int input) {
        typ = input;
    }

    /**
     * Flags are rebuilt on every call, so state set by an earlier draw or by the handlers does not
     * carry over.
     */
    public void draw(Canvas canvas) {
//  determine level cubes
        int jm = 0;
        for (int j = 0; j <= lastCubeIndex; j++) {
            cubes[j].mark = false;
            cubes[j].lev = false;
            cubes[j].field = true;
            // Outside edit mode, a ground cube is marked when any level cube in 0..level_n shares
            // its x and y.
            if (!edit) {
                for (int jj = 0; jj <= level_n; jj++) {
                    if ((identical(cubes[j], levelCubes[jj])) &&
                            (!how_to)) {
                        cubes[j].mark = true;
                        cubes[j].field = false;
                        jm = jm + 1;
                    }
                }
            }


            // This inner loop runs once per outer cube and re-marks the whole square x -1..5, y
            // -5..1 after cube j's reset. Every square cube therefore ends up marked whatever its
            // index.
            if (edit) {
                for (int jj = 0; jj <= lastCubeIndex; jj++) {
                    if (cubes[jj].x < 6) {
                        if (cubes[jj].x > -2) {
                            if ((cubes[jj].y < 2)) {
                                if (cubes[jj].y > -6) {
                                    cubes[jj].mark = true;
                                    cubes[jj].field = false;
                                }
                            }
                        }
                    }
                }
            }
        }


        // Mode 1 draws only the four radius-4 corner cubes and clears their rot after drawing.
        if (typ==1) {
            for (int j = 0; j <= lastCubeIndex; j++) {
                if (j == 101 || j == 109 || j == 261 || j == 269) {
                    cubes[j].field=false; cubes[j].mark = true;
                    cubes[j].draw(canvas);
                    cubes[j].rot = 0;
                }
            }
        }

        // The first pass marks the corners and sets lev on unmarked edge cubes of the radius-4
        // ring. The edge tests exclude corners, because there both offsets equal 4.
        if (typ==2) {
            for (int j = 0; j <= lastCubeIndex; j++) {
                if (j == 101 || j == 109 || j == 261 || j == 269) {
                    cubes[j].field=false; cubes[j].mark = true;
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) < 4) {
                        if (Math.abs(cubes[j].y + 2) == 4) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) == 4) {
                        if (Math.abs(cubes[j].y + 2) < 4) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
            }
            // Starting at 21 skips the z=-2 cubes. Only the ring edges and the corners are
            // painted.
            for (int j = 21; j <= lastCubeIndex; j++) {
                if (j == 101 || j == 109 || j == 261 || j == 269) {
                    cubes[j].draw(canvas);
                }

                if (Math.abs(cubes[j].x - 2) < 4) {
                    if (Math.abs(cubes[j].y + 2) == 4) {
                        cubes[j].draw(canvas);
                    }
                }
                if (Math.abs(cubes[j].x - 2) == 4) {
                    if (Math.abs(cubes[j].y + 2) < 4) {
                        cubes[j].draw(canvas);
                    }
                }
            }
        }

        if (typ==3) {
            for (int j = 0; j <= lastCubeIndex; j++) {
                if (j == 101 || j == 109 || j == 261 || j == 269) {
                    cubes[j].field=false; cubes[j].mark = true;
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) < 4) {
                        if (Math.abs(cubes[j].y + 2) == 4) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) == 4) {
                        if (Math.abs(cubes[j].y + 2) < 4) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
            }
            for (int j = 21; j <= lastCubeIndex; j++) {
                if (j == 101 || j == 109 || j == 261 || j == 269) {
                    cubes[j].draw(canvas);
                }

                // Mode 3 paints the full 9x9 block x -2..6, y -6..2, not only its ring.
                if (Math.abs(cubes[j].x - 2) <= 4) {
                    if (Math.abs(cubes[j].y + 2) <= 4) {
                        cubes[j].draw(canvas);
                    }
                }
            }
        }

        if (typ==4) {
            for (int j = 0; j <= lastCubeIndex; j++) {
                if (j == 101 || j == 109 || j == 261 || j == 269) {
                    cubes[j].field=false; cubes[j].mark = true;
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) < 4) {
                        if (Math.abs(cubes[j].y + 2) == 4) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) == 4) {
                        if (Math.abs(cubes[j].y + 2) < 4) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
            }
            for (int j = 21; j <= lastCubeIndex; j++) {
                // Cubes with center set are skipped. Mode 4 adds the region x>=7 with y>=-7.
                if (!cubes[j].center) {
                    if (j == 101 || j == 109 || j == 261 || j == 269) {
                        cubes[j].draw(canvas);
                    }

                    if (Math.abs(cubes[j].x - 2) <= 4) {
                        if (Math.abs(cubes[j].y + 2) <= 4) {
                            cubes[j].draw(canvas);
                        }
                    }
                    if (cubes[j].x - 2 > 4) {
                        if (cubes[j].y + 2 > -6) {
                            cubes[j].draw(canvas);
                        }
                    }
                }
            }
        }
        if (typ==5) {
            for (int j = 0; j <= lastCubeIndex; j++) {
                if (j == 101 || j == 109 || j == 261 || j == 269) {
                    cubes[j].field=false; cubes[j].mark = true;
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) < 4) {
                        if (Math.abs(cubes[j].y + 2) == 4) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) == 4) {
                        if (Math.abs(cubes[j].y + 2) < 4) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
            }
            for (int j = 21; j <= lastCubeIndex; j++) {
                if (!cubes[j].center) {
                    if (j == 101 || j == 109 || j == 261 || j == 269) {
                        cubes[j].draw(canvas);
                    }

                    if (Math.abs(cubes[j].x - 2) <= 4) {
                        if (Math.abs(cubes[j].y + 2) <= 4) {
                            cubes[j].draw(canvas);
                        }
                    }
                    if (cubes[j].x - 2 > 4) {
                        if (cubes[j].y + 2 > -6) {
                            cubes[j].draw(canvas);
                        }
                    }
                    // Mode 5 also adds x<=7 with y<=-7, which reaches the lower rows.
                    if (cubes[j].x - 2 < 6) {
                        if (cubes[j].y + 2 < -4) {
                            cubes[j].draw(canvas);
                        }
                    }
                }
            }
        }
        if (typ>=6) {
            for (int j = 0; j <= lastCubeIndex; j++) {
                // Mode 6 and above use the radius-5 ring: slots 81, 91, 279 and 289 are cells
                // (-3,3), (7,3), (-3,-7) and (7,-7), and the edge tests use 5 instead of 4.
                if (j == 81 || j == 91 || j == 279 || j == 289) {
                    cubes[j].field=false; cubes[j].mark = true;
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) < 5) {
                        if (Math.abs(cubes[j].y + 2) == 5) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
                if (!cubes[j].mark) {
                    if (Math.abs(cubes[j].x - 2) == 5) {
                        if (Math.abs(cubes[j].y + 2) < 5) {
                            cubes[j].field = false;
                            cubes[j].lev=true;
                        }
                    }
                }
            }
            // Every z=-1 cube is drawn, and rot is cleared after each draw.
            for (int j = 21; j <= lastCubeIndex; j++) {
                cubes[j].draw(canvas);
                cubes[j].rot = 0;

            }
        }


    }

    /**
     * Unlike the other loops, this one clears mark on every pool slot, including the unused ones
     * past lastCubeIndex.
     */
    public void unmark() {
        for (int j = 0; j < cubes.length; j++) {
            cubes[j].mark = false;
        }


    }

    public void set_how_to(boolean input) {
        how_to = input;
    }
}
