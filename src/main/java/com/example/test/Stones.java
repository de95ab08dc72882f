/*
 * Keeps 29 five-cube stones (S) and a level of up to 145 target cubes (CL), plus a second cube
 * field CG for escape mode, and moves, turns, tests and draws the stones on an integer 3D grid.
 * Touch input runs through handleActionDown, which picks istone, then handleActionMove, which
 * shifts the stone through checked_move with collision tests, then handleActionUp, which drops the
 * stone, recounts and returns a status code. inside(int) decides by mode whether a stone lies
 * fully on the level, in the edit box or on CG, and it refreshes the inside flags that counting,
 * drawing and the flood fill read. getCubes or get_escape_cubes must run before these tests,
 * because they replace CL or CG and set the index bounds n, level_n, nst and ng. exact_var and
 * escape_vars enumerate every placement that fits into L1 and L3, which the place_variant methods,
 * get_placed_variants and check_variants then read by index.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class Stones {
    private static final String TAG = "MyActivity";
    Context context;
    /**
     * Inclusive upper index into CL for inside(int), get_np, verb's neighbour search and the
     * variant searches; getCubes sets it equal to n.
     */
    int level_n;
    int count;
    /**
     * Index of the last level cube, used inclusively by inside(Cube), reset_level_cubes and
     * set_np; getCubes derives nst from it as (n + 1) / 5.
     */
    int n = 0;
    int nl = 0;
    /**
     * Stones counted as placed by the last count_placed_stones or count_inside_stones; old_in
     * keeps the previous count so handleActionUp and get_status can tell that a stone was taken
     * out.
     */
    int n_in = 0;
    int old_in = 0;
    int ng = 0;
    /**
     * Index of the stone the current touch acts on; handleActionDown keeps the old value when
     * nothing is hit, so later users test it with valid() first.
     */
    int istone;
    /**
     * Layout mode chosen in getCubes: below 2 location uses the fixed per-part layouts, above 1 it
     * lines the active stones up, and 6 also lowers stones 12 to 28.
     */
    int snr = 2;
    int levelnr;
    int t = 0;
    float dens = 0;
    Cube CC;
    int rot =0;
    int part = 0;
    int drawing_type = 0;
    int xmin = 0;
    int ymin = 0;
    int xmax = 0;
    int ymax = 0;
    int next_stone = -1;
    boolean edit = false;
    boolean touched = false;
    boolean marked = false;
    /**
     * Filled by set_np: true for each free level cube that touches, in one of the six axis
     * directions, a level cube held by a placed stone.
     */
    boolean[] np = new boolean[245];
    boolean no_space = false;
    boolean outside = false;
    boolean clicking = false;
    boolean help = false;
    /**
     * Number of stones the level needs; handleActionUp and get_status report the level concluded
     * when n_in reaches it.
     */
    public int nst;
    boolean pentris = false;
    boolean error = false;
    boolean extreme = false;
    boolean escape = false;
    Bitmap c_play;
    Bitmap c_level;
    Bitmap c_inside;
    Bitmap c_info;
    Bitmap c_field;
    Bitmap c_action = null;
    Bitmap cu_x;
    Bitmap cu_y;
    Bitmap cu_z;
    Bitmap c_on ;
    Bitmap c_off ;
    Bitmap t_cube;
    /**
     * Stone i is built with id i, so the index is also the stone's identity in ve, group, var and
     * the utils.d offsets.
     */
    Stone[] S = new Stone[29];
    Bitmap[] bitmaps = new Bitmap[12];
    /**
     * Replaced by getCubes with the caller's array, which is kept by reference; the stone flags of
     * its cubes mark cells already covered.
     */
    Cube[] CL = new Cube[145];
    /**
     * Replaced by get_escape_cubes; only indices up to ng are searched.
     */
    Cube[] CG = new Cube[145];
    /**
     * Coordinate copy of CL taken in getCubes; exact_var and new_exact_var hand it, not CL, to
     * each dat_saving.
     */
    P3Dint[] CLP = new P3Dint[145];
    Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
    Paint p = new Paint();
    Stone S0;
    Cube CS;
    Cube CF;
    Cube C0;
    myUtils utils = new myUtils();
    HashSet set_1 = new HashSet();
    HashSet set_2 = new HashSet();
    HashSet set_3 = new HashSet();
    HashSet set_4 = new HashSet();
    /**
     * loc holds the get_nr depth key of each of the 145 stone cubes, entry is * 5 + js, and index
     * gives their order after shellsort, which draw walks from lowest to highest key.
     */
    int[] loc = new int[145];
    int[] index = new int[145];
    /**
     * group[i] equals the part value under which location lays out stone i: stones 0 to 2 under
     * 11, 3 to 9 under 12, 12 to 18 under 13, 10, 19 and 20 under 14, 11 and 21 to 24 under 15,
     * and 25 to 28 under 16.
     */
    int[] group = {11,11,11,12,12,12,12,12,12,12,14,15,13,13,13,13,13,13,13,14,14,15,15,15,15,16,16,16,16};
    P3Dint Origin;
    int w;
    int h;
    /**
     * The entries of LV whose variant check_variants could place.
     */
    ArrayList<Integer> L0 = new ArrayList<>();
    /**
     * Placements found by exact_var or new_exact_var; a variant number elsewhere in this class is
     * an index into this list.
     */
    ArrayList<dat_saving> L1 = new ArrayList<dat_saving>();
    /**
     * Placements from triple_exact_var; get_possible_stone_placings appends to it as well.
     */
    ArrayList<dat> L2 = new ArrayList<dat>();
    /**
     * Placements on CG found by escape_vars; a stone's v3 indexes into it.
     */
    ArrayList<dat> L3 = new ArrayList<dat>();
    /**
     * Variant numbers check_variants tries; exact_var and delay clear it.
     */
    ArrayList<Integer> LV = new ArrayList<>();
    /**
     * Per stone, the index of the L1 or L3 variant matching its current cubes, or -1 when the last
     * search found none.
     */
    int[] var = new int[29];
    int v = 0;
    // per stone : which of the 24 orientations are used
    int[][] ve = {
            new int[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0},
            new int[]{1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0},
            new int[]{1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
            new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
    };

    /**
     * colors needs at least 12 bitmaps since entries 0 to 11 are read. Every stone starts at z =
     * -20, below the z >= 0 cutoff used by draw, so none is visible until a layout method moves
     * it.
     */
    public Stones(Context context, Bitmap[] colors, int w0, int h0, float de) {
        this.context = context;
        bitmaps = colors;
        c_play = colors[0];
        c_level = colors[1];
        c_inside = colors[2];
        c_info = colors[3];
        c_field = colors[4];
        c_action = colors[5];
        cu_x = colors[6];
        cu_y = colors[7];
        cu_z = colors[8];
        c_on = colors[9];
        c_off = colors[10];
        t_cube = colors[11];
        w = w0;
        h = h0;
        dens = de;
        p.setTypeface(tf);
        p.setColor(Color.rgb(0, 112, 192));
        p.setStyle(Paint.Style.STROKE);
        p.setTextSize(16);

        for (int i = 0; i < 29; i++)
        {
            S[i] =new Stone(context, i, bitmaps, w, h, dens);
            S[i].move(0,0,-20);
        }
        S0 =new Stone(context, 0,bitmaps, w, h, dens);
        for (int j = 0; j < 145; j++)
        {
            // Level cubes start with the stone flag clear, meaning no stone covers them yet.
            CL[j] =new Cube(context,0,0, bitmaps, w, h, dens);
            CL[j].stone = false;
        }
        for (int j = 0; j < 145; j++)
        {
            CG[j] =new Cube(context,0,0, bitmaps, w, h, dens);
        }
        for (int j = 0; j < 145; j++)
        {
            CLP[j] = new P3Dint();
        }
        CS = new Cube(context, 0,0,bitmaps, w0, h0, de);
        CS = new Cube(context, 0,0,bitmaps, w0, h0, de);
        CF = new Cube(context, 0,0,bitmaps, w0, h0, de);
        C0 =new Cube(context, 0, 0, bitmaps, w, h, dens);
        // index starts as the identity; sort rebuilds it before each draw anyway.
        for (int j = 0; j < 145; j++)   index[j] = j;
        Origin = new P3Dint();
    }
    /**
     * Switches inside(int) to escape mode, where stones are tested against CG[0] to CG[ng]
     * inclusive; the array is kept by reference.
     */
    public void get_escape_cubes(int ng, Cube[] newEscapeCubes)
    {
        this.escape = true;
        this.ng = ng;
        this.CG = newEscapeCubes;
        Log.d(TAG, " escape , Stones : get Level Cubes finished, ng : " + ng);
    }
    /**
     * newLevelCubes must hold at least 145 cubes because all 145 are copied into CLP. n is the
     * last used index, so a level of 60 cubes passes n = 59 and gets nst = 12.
     */
    public void getCubes(int n, Cube[] newLevelCubes, int lnr)
    {
        this.n = n ;
        this.CL = newLevelCubes;
        for (int j = 0; j < 145; j++)
        {
            CLP[j].x = CL[j].x;
            CLP[j].y = CL[j].y;
            CLP[j].z = CL[j].z;
        }
        // Clears the stone flags of CL[0] to CL[n] of the new array, using the n just stored.
        reset_level_cubes();
        levelnr = lnr;
        level_n = n;
        // Values of n at 145 or above cap nst at 29, the number of stones.
        if (n < 145)
        {
            this.n = n ;
            nst = (this.n + 1)/5;
        }
        else
        {
            nst = 29;
        }
        // count repeats (n + 1) / 5 without the cap, e.g. n = 44 gives 9 and so snr 6; counts
        // other than 2, 3, 4, 7 and 9 leave snr as it was.
        count = (this.n + 1)/5;
        if (count == 9) snr = 6;
        if (count == 7) snr = 5;
        if (count == 4) snr = 3;
        if (count == 3) snr = 2;
        if (count == 2) snr = 1;
        // These two come after the count mapping and so override it; extreme, checked last, wins
        // over edit.
        if (edit) snr = 1;
        if (extreme) snr = 7;
        Log.d(TAG, " Stones : get Cubes finished, n : " + n + " count : " + count + " snr : "  + snr + " nst : " + nst + " level_n : " + level_n);
    }
    /**
     * Edit mode works on 7 stones over 35 cubes (n = 34) and part 1; snr 1 is below 2, so location
     * uses its fixed layouts, and inside(int) judges stones by the box in placed().
     */
    public void set_edit_modus() {
        Log.d(TAG, " Stones : set edit modus true. ");
        snr = 1;
        part = 1;
        edit = true;
        nst = 7;
        n = 34;
    }
    public void set_edit_Status(boolean flag) {
        edit = flag;
    }
    public void set_extreme_Status(boolean flag) {
        extreme = flag;
    }
    public boolean C_P_identical(Cube C0, P3Dint C1)
    {
        boolean flag = false;
        if (C0.x == C1.x && C0.y == C1.y && C0.z == C1.z)   flag = true;
        return flag;
    }
    /**
     * Ignores z, so a stone cube matches a field cube at any height above or below it; every match
     * is logged.
     */
    public boolean identical_2D(int is, int js, int jc, Cube C0, Cube C1)
    {
        boolean flag = false;
        if (C0.x == C1.x && C0.y == C1.y)   flag = true;
        if (flag) Log.d(TAG, "check is : " + is + " js " + js + " jc " + jc + " C0.x " + C0.x + " C0.y " + C0.y + " C1.x " + C1.x + " C1.y " + C1.y + " : " + flag);
        return flag;
    }
    public boolean identical(Cube C0, Cube C1)
    {
        boolean flag = false;
        if (C0.x == C1.x && C0.y == C1.y && C0.z == C1.z)   flag = true;
        return flag;
    }
    public boolean identical(P3Dint C0, P3Dint C1)
    {
        boolean flag = false;
        if (C0.x == C1.x && C0.y == C1.y && C0.z == C1.z)   flag = true;
        return flag;
    }
    public boolean test_identical(Cube C0, Cube C1)
    {
        boolean flag = false;
        if (C0.x == C1.x && C0.y == C1.y && C0.z == C1.z)   flag = true;
        return flag;
    }
    public boolean identical_VP(int VP1[], int VP3[])
    {
        boolean flag = false;
        P3Dint[] C1 = new P3Dint[5]; P3Dint[] C3 = new P3Dint[5];
        for (int j = 0; j < 5; j++)
        {
            C1[j] = new P3Dint(); C3[j] = new P3Dint();
            int nr1 = VP1[j]; C1[j].x = CL[nr1].x; C1[j].y = CL[nr1].y;
            int nr3 = VP3[j]; C3[j].x = CG[nr3].x; C3[j].y = CG[nr3].y;
        }
        return flag;
    }

    /**
     * True when C has the coordinates of any of CL[0] to CL[n].
     */
    public boolean inside(Cube C)
    {
        boolean flag = false;
        for (int jc = 0; jc <= n; jc++)
        {
            if (identical(C, CL[jc]))   flag = true;
        }
        return flag;
    }
    /**
     * Edit-mode test: a cube counts as inside when x is -1 to 5, y is -5 to 1 and z is 0 to 2, a 7
     * by 7 by 3 box, and the stone only when all five cubes are. The flags are cleared first so a
     * stone moved out of the box loses them.
     */
    public boolean placed(int i)
    {
        boolean flag = true;
        S[i].inside = false;
        for (int js=0; js<=4; js++) S[i].C[js].inside = false;
        for (int js = 0; js <= 4; js++)
        {
            if (S[i].C[js].x < 6 && S[i].C[js].x > -2)
            {
                if (S[i].C[js].y < 2 && S[i].C[js].y > -6)
                {
                    if (S[i].C[js].z >= 0 && S[i].C[js].z <= 2) S[i].C[js].inside = true;
                }
            }
        }
        for (int js=0; js<=4; js++) if (!S[i].C[js].inside) flag = false;
        if (flag) S[i].inside = true;
        return flag;
    }
    public boolean triple_inside(int i)
    {
        boolean flag = true;
        return flag;
    }
    /**
     * Refreshes the inside flags of stone i and its cubes as a side effect, which
     * count_placed_stones, verb and draw type 1 rely on. Edit mode uses placed(); otherwise each
     * cube must match one of CL[0..level_n], or CG[0..ng] in escape mode.
     */
    public boolean inside(int i)
    {
        boolean flag = true;
        if (edit) flag = placed(i);
        if (!edit && !escape)
        {
            S[i].inside = false;
            for (int js=0; js<=4; js++) S[i].C[js].inside = false;
            for (int js=0; js<=4; js++)
            {
                // A stone with one cube off the level ends not inside, though its other cubes keep
                // their own inside flags.
                for (int jc = 0; jc <= level_n; jc++)
                {
                    if (identical(S[i].C[js], CL[jc])) S[i].C[js].inside = true;
                }
            }
            for (int js=0; js<=4; js++) if (!S[i].C[js].inside) flag = false;
            if (flag)  S[i].inside = true;
        }
        if (!edit && escape)
        {
            S[i].inside = false;
            for (int js=0; js<=4; js++) S[i].C[js].inside = false;
            for (int js=0; js<=4; js++)
            {
                for (int jc = 0; jc <= ng; jc++)
                {
                    if (identical(S[i].C[js], CG[jc])) S[i].C[js].inside = true;
                }
            }
            for (int js=0; js<=4; js++) if (!S[i].C[js].inside) flag = false;
            if (flag)  S[i].inside = true;
            return flag;
        }
        return flag;
    }
    /**
     * Depth key on a 41 by 41 grid per level: larger x, smaller y and larger z give a larger key,
     * and for x and y within -20 to 20 keys are distinct. Example: (0, 0, 0) gives 20 + 820 + 1 =
     * 841, (1, 0, 0) gives 842, (0, -1, 0) gives 882 and (0, 0, 1) gives 2522. draw paints larger
     * keys later and touch picking prefers them.
     */
    public int get_nr(int x0, int y0, int z0)
    {
        int nr =  (x0 + 20) + (20 - y0)*41 + z0*1681 + 1;
        return nr;
    }
    /**
     * Returns the last of CG[0] to CG[ng - 1] at the cube's position, or 0 when none matches,
     * which cannot be told apart from a match at index 0.
     */
    public int get_CG_nr( int is, int js)
    {
        int nr = 0;
        for (int jc = 0; jc < ng; jc++)
        {
            if (identical(S[is].C[js], CG[jc]))   nr = jc;
        }
        return nr;
    }
    /**
     * Same key as get_nr(x, y, z), taken from cube js of stone is.
     */
    public int get_nr(int is, int js)
    {
        int nr =  (S[is].C[js].x + 20) + (20 - S[is].C[js].y)*41 + S[is].C[js].z*1681 + 1;
        return nr;
    }
    /**
     * Fills and returns the shared CC, so each call overwrites the previous result. Type 1 finds,
     * separately for p[0], p[1] and p[2], the stone cube with the largest depth key whose polygon
     * reports the point as contained, and keeps the one whose key is strictly largest; rotate
     * records which of the three won as 1, 2 or 3.
     */
    public Cube tf(int typ, int x, int y)
    {
        CC.stone = false;
        int i0 = -1; int nx = 0; int ny = 0; int nz = 0;
        int ix = 0; int iy = 0; int iz = 0;
        int jx = 0; int jy = 0; int jz = 0;
        int j0 = 0; int rotate = -1;
        if (typ == 1)
        {
            for (int is = 0; is < 29; is++)
            {
                for (int js = 0; js < 5; js++)
                {
                    if (S[is].C[js].p[0].contains(x, y, is, js))
                    {
                        int n0 = get_nr(is, js);
                        if (n0 > nx)
                        {
                            nx = n0;
                            ix = is;
                            jx = js;
                        }
                    }
                    if (S[is].C[js].p[1].contains(x, y, is, js))
                    {
                        int n0 = get_nr(is, js);
                        if (n0 > ny)
                        {
                            ny = n0;
                            iy = is;
                            jy = js;
                        }
                    }
                    if (S[is].C[js].p[2].contains(x, y, is, js))
                    {
                        int n0 = get_nr(is, js);
                        if (n0 > nz)
                        {
                            nz = n0;
                            iz = is;
                            jz = js;
                        }
                    }
                }
            }
            // Strict comparisons: when two of the three best keys tie at the top no branch fires,
            // i0 stays -1 and CC.stone ends false.
            if (nx > ny && nx > nz)
            {
                i0 = ix;
                rotate = 1;
                j0 = jx;
            }
            if (ny > nx && ny > nz)
            {
                i0 = iy;
                rotate = 2;
                j0 = jy;
            }
            if (nz > nx && nz > ny)
            {
                i0 = iz;
                rotate = 3;
                j0 = jz;
            }
            if (i0 > -1)
            {
                CC.x = S[i0].C[j0].x;
                CC.y = S[i0].C[j0].y;
                CC.z = S[i0].C[j0].z;
                CC.istone = i0;
                CC.jcube = j0;
                CC.rot = rotate;
                CC.stone = true;
            }
            else CC.stone = false;
        }
        // Type 2 slides CF over a grid from x -25 to 26 and y 29 down to -24 at z = -1 and keeps
        // the last position whose p[2] contains the point; a miss leaves CC.x and CC.y as they
        // were, and CC.stone stays false from the first line.
        if (typ == 2)
        {
            int x1 = -25; int y1 = 29;
            int dx = 51; int dy = -53;
            for (int j = 0; j <= dx; j++)
                for (int k = 0; k >= dy; k--)
                {
                    CF.origin();
                    CF.move(x1 + j, y1 + k, -1);
                    if (CF.p[2].contains(x, y, 0, 0))
                    {
                        CC.x = CF.x;
                        CC.y = CF.y;
                    }
                }
        }

        return CC;
    }
    /**
     * Lays out the stones that are not in the level for the given part. Stones not inside (in
     * pentris mode only those also not active) are first deselected, reset and hidden at z = -20.
     * Parts 11 to 16 then place their group of stones (see group) at fixed offsets and turns;
     * parts below 10 use snr to choose either fixed layouts for parts 1 to 4 or a row of the
     * active stones. Stones already inside are never moved, except by the snr 6 step.
     */
    public void location(int part)
    {
        int js = 0; int x0 = 0; int y0 = 0;
        Log.d(TAG, "ST.location startet, istone : " + istone + " gew : " + S[istone].gew + " inside : " + S[istone].inside + " active : " + S[istone].active);
        if (!pentris) {
            for (int is = 0; is < 29; is++) {
                if (!S[is].inside) {
                    S[is].gew = false;
                    S[is].origin();
                    S[is].move(0, 0, -20);
                }
            }
        }
        if (pentris) {
            for (int is = 0; is < 29; is++) {
                if (!S[is].inside && !S[is].active) {
                    S[is].gew = false;
                    S[is].origin();
                    S[is].move(0, 0, -20);
                }
            }
        }
        if (part == 11) {
            if (!S[0].inside) {
                S[0].origin();
                S[0].move(-4, -3, 0);
                S[0].turn(-3);
            }
            if (!S[1].inside) {
                S[1].origin();
                S[1].move(3, -9, 0);
                S[1].turn(3);
                S[1].turn(2);
                S[1].turn(2);
            }
            if (!S[2].inside) {
                S[2].origin();
                S[2].move(9, -2, 0);
                S[2].turn(-3);
                S[2].turn(2);
                S[2].turn(2);
            }
        }
        if (part == 12) {
            if (!S[3].inside) {
                S[3].origin();
                S[3].move(4, 4, 0);
                S[3].turn(1);
                S[3].turn(1);
                S[3].turn(3);
            }
            if (!S[4].inside) {
                S[4].origin();
                S[4].move(9, 0, 0);
                S[4].turn(-3);
            }
            if (!S[5].inside) {
                S[5].origin();
                S[5].move(9, -4, 0);
                S[5].turn(1);
                S[5].turn(1);
                S[5].turn(3);
            }
            if (!S[6].inside) {
                S[6].origin();
                S[6].move(4, -9, 0);
                S[6].turn(-3);
            }
            if (!S[7].inside) {
                S[7].origin();
                S[7].move(1, -9, 0);
                S[7].turn(2);
                S[7].turn(2);
                S[7].turn(3);
            }
            if (!S[8].inside) {
                S[8].origin();
                S[8].move(-4, -3, 0);
                S[8].turn(1);
                S[8].turn(1);
                S[8].turn(3);
            }
            if (!S[9].inside) {
                S[9].origin();
                S[9].move(-4, 1, 0);
                S[9].turn(3);
            }
        }
        if (part == 13) {
            if (!S[12].inside) {
                S[12].origin();
                S[12].move(3, 4, 0);
                S[12].turn(3);
                S[12].turn(2);
            }
            if (!S[13].inside) {
                S[13].origin();
                S[13].move(9, -2, 0);
                S[13].turn(3);
            }
            if (!S[14].inside) {
                S[14].origin();
                S[14].move(11, -2, 0);
                S[14].turn(3);
            }
            if (!S[15].inside) {
                S[15].origin();
                S[15].move(1, -9, 0);
                S[15].turn(3);
            }
            if (!S[16].inside) {
                S[16].origin();
                S[16].move(3, -9, 0);
                S[16].turn(3);
            }
            if (!S[17].inside) {
                S[17].origin();
                S[17].move(-5, -3, 0);
                S[17].turn(3);
            }
            if (!S[18].inside) {
                S[18].origin();
                S[18].move(-3, -3, 0);
                S[18].turn(3);
            }
        }
        if (part == 14) {
            if (!S[10].inside) {
                S[10].origin();
                S[10].move(9, -2, 0);
                S[10].turn(0);
                S[10].turn(0);
            }
            if (!S[19].inside) {
                S[19].origin();
                S[19].move(1, -9, 0);
                S[19].turn(3);
                S[19].turn(0);
            }
            if (!S[20].inside) {
                S[20].origin();
                S[20].move(4, -9, 0);
                S[20].turn(-3);
                S[20].turn(0);
            }
        }
        if (part == 15) {
            if (!S[11].inside) {
                S[11].origin();
                S[11].move(9, -3, 0);
                S[11].turn(3);
            }
            if (!S[21].inside) {
                S[21].origin();
                S[21].move(1, -9, 0);
                S[21].turn(3);
            }
            if (!S[22].inside) {
                S[22].origin();
                S[22].move(3, -9, 0);
                S[22].turn(3);
            }
            if (!S[23].inside) {
                S[23].origin();
                S[23].move(3, 4, 0);
                S[23].turn(3);
            }
            if (!S[24].inside) {
                S[24].origin();
                S[24].move(7, 4, 0);
                S[24].turn(3);
            }
        }
        if (part == 16) {
            if (!S[25].inside) {
                S[25].origin();
                S[25].move(-4, -3, 0);
                S[25].turn(-3);
            }
            if (!S[26].inside) {
                S[26].origin();
                S[26].move(10, -3, 0);
                S[26].turn(-3);
            }
            if (!S[27].inside) {
                S[27].origin();
                S[27].move(2, -9, 0);
                S[27].turn(3);
                S[27].turn(3);
            }
            if (!S[28].inside) {
                S[28].origin();
                S[28].move(4, -9, 0);
                S[28].turn(3);
                S[28].turn(3);
            }
        }
        // With snr 6 stones 12 to 28 go 25 levels further down whether inside or not.
        for (int i = 12; i < 29; i++) {
            if (snr == 6) {
                S[i].move(0, 0, -25);
            }
        }
        if (part < 10) {
            if (snr < 2)
            {
                // Hides every loose stone again before the fixed layouts below, the same reset as
                // at the start.
                for (int is = 0; is < 29; is++) if (!S[is].inside) {S[is].gew = false; S[is].origin(); S[is].move(0,0,-20); }
                if (part==1)
                {
                    if (!S[28].inside) {S[28].origin(); S[28].move(10,-3,0); S[28].turn(-3);}
                    if (!S[27].inside) {S[27].origin(); S[27].move(10,-1,0); S[27].turn(-3);}
                    if (!S[26].inside) {S[26].origin(); S[26].move(-3,-1,0); S[26].turn(-3);}
                    if (!S[25].inside) {S[25].origin(); S[25].move(-4,-4,0); S[25].turn(-3);}
                    if (!S[0].inside) {S[0].origin(); S[0].move(1,-10,0);  S[0].turn(-3);}
                    if (!S[1].inside) {S[1].origin(); S[1].move(3,-11,0); S[1].turn(3); S[1].turn(2); S[1].turn(2);}
                    if (!S[2].inside) {S[2].origin(); S[2].move(5,-8,0);  S[2].turn(-3);S[2].turn(2);S[2].turn(2);}
                }
                if (part==2)
                {
                    if (!S[3].inside) {S[3].origin(); S[3].move(2,3,0);}
                    if (!S[4].inside) {S[4].origin(); S[4].move(11,-1,0); S[4].turn(3);}
                    if (!S[5].inside) {S[5].origin(); S[5].move(10,-5,0); S[5].turn(2); S[5].turn(2);}
                    if (!S[6].inside) {S[6].origin(); S[6].move(5,-11,0);}
                    if (!S[7].inside) {S[7].origin(); S[7].move(1,-10,0);}
                    if (!S[8].inside) {S[8].origin(); S[8].move(-4,-4,0);}
                    if (!S[9].inside) {S[9].origin(); S[9].move(-4,0,0);}
                }
                if (part==3)
                {
                    if (!S[12].inside) {S[12].origin(); S[12].move(3,4,0); S[12].turn(3); S[12].turn(2);}
                    if (!S[13].inside) {S[13].origin(); S[13].move(9,-2,0); S[13].turn(3);}
                    if (!S[14].inside) {S[14].origin(); S[14].move(11,-2,0); S[14].turn(3);}
                    if (!S[15].inside) {S[15].origin(); S[15].move(2,-10,0);  S[15].turn(3);}
                    if (!S[16].inside) {S[16].origin(); S[16].move(5,-10,0); S[16].turn(3);}
                    if (!S[17].inside) {S[17].origin(); S[17].move(-5,-3,0); S[17].turn(3);}
                    if (!S[18].inside) {S[18].origin(); S[18].move(-3,-3,0); S[18].turn(3);}
                }
                if (part==4)
                {
                    if (!S[10].inside) {S[10].origin(); S[10].move(5,5,0);}
                    if (!S[11].inside) {S[11].origin(); S[11].move(1,5,0);  S[11].turn(-3);}
                    if (!S[19].inside) {S[19].origin(); S[19].move(10,0,0); S[19].turn(-3); S[19].turn(-3);}
                    if (!S[20].inside) {S[20].origin(); S[20].move(10,-3,0); S[20].turn(3);S[20].turn(3);}
                    if (!S[21].inside) {S[21].origin(); S[21].move(2,-10,0); S[21].turn(3);}
                    if (!S[22].inside) {S[22].origin(); S[22].move(5,-10,0); S[22].turn(3);}
                    if (!S[23].inside) {S[23].origin(); S[23].move(-4,-3,0);}
                    if (!S[24].inside) {S[24].origin(); S[24].move(-4,-1,0);}
                }
            }
            if (snr > 1)
            {
                // active stones not yet placed are lined up around the field
                for (int is = 0; is < 29; is++)
                {
                    // Slots are taken in stone-index order; the switch has no default, so an
                    // eleventh stone and any later one reuse the coordinates of slot 9 and
                    // overlap.
                    if (S[is].active && !S[is].inside)
                    {
                        switch (js)
                        {
                            case 0: x0 = 5; y0 = 5; break;
                            case 1: x0 = 10; y0 = -1; break;
                            case 2: x0 = 10; y0 = -6; break;
                            case 3: x0 = 6; y0 = -11; break;
                            case 4: x0 = 2; y0 = -11; break;
                            case 5: x0 = -2; y0 = -9; break;
                            case 6: x0 = -4; y0 = -6; break;
                            case 7: x0 = -4; y0 = -2; break;
                            case 8: x0 = -4; y0 = 1; break;
                            case 9: x0 = 0; y0 = 3; break;
                        }
                        S[is].origin();
                        S[is].move(x0, y0, 0);
                        js++;
                    }
                }
                // Keeps only istone selected, then hides stones that are neither active nor
                // inside.
                if (valid(istone)) for (int is = 0; is < 29; is++) if (is != istone) S[is].gew = false;
                for (int is = 0; is < 29; is++) if (!S[is].active && !S[is].inside) S[is].move(0, 0, -20);

            }
        }
    }
    /**
     * Same row layout as the snr > 1 branch of location but with its own ten slots and without
     * hiding the loose stones first; stones beyond the tenth reuse slot 9's position.
     */
    public void extreme_location( )
    {
        int js = 0; int x0 = 0; int y0 = 0; int z0 = 0;
        for (int is = 0; is < 29; is++) {
            if (S[is].active && !S[is].inside)
            {
                switch (js) {
                    case 0: x0 = 11; y0 = -11;  z0 = 0; break;
                    case 1: x0 = 13; y0 = -8; z0 = 0; break;
                    case 2: x0 = 7; y0 = -13; z0 = 0; break;
                    case 3: x0 = 14; y0 = -5; z0 = 0; break;
                    case 4: x0 = 3; y0 = -14; z0 = 0; break;
                    case 5: x0 = 11; y0 = -1; z0 = 0; break;

                    case 6: x0 = 0; y0 = -10; z0 = 0; break;
                    case 7: x0 = 9; y0 = 2; z0 = 0;  break;
                    case 8: x0 = -5; y0 = -5; z0 = 0; break;
                    case 9: x0 = 5; y0 = 6; z0 = 0; break;
                }
                S[is].origin();
                S[is].move(x0, y0, z0);
                js++;
            }
        }
        if (valid(istone)) for (int is = 0; is < 29; is++) if (is != istone) S[is].gew = false;
        for (int is = 0; is < 29; is++) if (!S[is].active && !S[is].inside) S[is].move(0, 0, -20);
    }
    /**
     * Sorts loc ascending and moves index along with it. Gaps of 145 or more skip their loop, so
     * the passes that run use 112, 48, 21, 7, 3 and 1, and the last gap of 1 is a plain insertion
     * sort that guarantees the order. Equal keys, such as two cubes at one position, may come out
     * in any order.
     */
    public void shellsort()
    {
        int[] cols = new int[]{1391376, 463792, 198768, 86961, 33936,13776,4592,1968,861,336, 112, 48,21,7,3,1};
        int i= 1;
        for(int k = 0; k < 16; k++)
        {
            int h = cols[k];
            for (i = h; i < 145; i++)
            {
                int j = i;
                int t = loc[j];
                int t1 = index[j];
                while(j >= h && loc[j-h] > t)
                {
                    loc[j] = loc[j - h];
                    index[j] = index[j - h];
                    j = j - h;
                }
                loc[j] = t;
                index[j] = t1;
            }
        }
    }
    /**
     * index must be reset to the identity each time because shellsort left it permuted by the
     * previous sort; entry j stands for cube j % 5 of stone j / 5.
     */
    public void sort()
    {
        for (int is = 0; is < 29; is++)
        {
            for (int js = 0; js < 5; js++)
            {
                int j = is * 5 + js;
                loc[j] = get_nr(is, js);
            }
        }
        for (int j = 0; j < 145; j++) index[j] = j;
        shellsort();
    }
    public void set_drawing_type(int typ)
    {
        drawing_type = typ;
    }
    /**
     * Marks all cubes of selected or touched stones, then paints in ascending depth key so cubes
     * further right, lower on screen or higher cover those behind. Type 0 paints every cube at z
     * >= 0. Type 1 first paints cubes on level 0, skipping the fifth cube of stones 13 to 28, then
     * every inside cube at z >= 0, so inside cubes on level 0 are painted twice.
     */
    public void draw(Canvas canv)
    {
        for (int i = 0; i < 29; i++)
        {
            for(int j = 0; j <= 4; j++)
            {
                S[i].C[j].mark = false;
                S[i].C[j].play = true;
            }
        }
        for (int i = 0; i < 29; i++)
        {
            if (S[i].gew || S[i].touched) for (int j = 0; j <= 4; j++) S[i].C[j].mark = true;
        }
        sort();
        if (drawing_type == 0) for (int k = 0; k < 145; k++)
        {
            int j = index[k];
            // j / 5 is already integer division, so the floor does not change it.
            int is = (int) Math.floor(j/5);
            int js = j % 5;
            if (S[is].C[js].z >= 0) S[is].C[js].draw(canv);
        }
        if (drawing_type == 1) {

            for (int k = 0; k < 145; k++) {
                int j = index[k];
                int is = (int) Math.floor(j / 5);
                int js = j % 5;
                if (S[is].C[js].z == 0 && js < 4) S[is].C[js].draw(canv);
                if (S[is].C[js].z == 0 && js == 4 && is < 12) S[is].C[js].draw(canv);
                if (S[is].C[js].z == 0 && js == 4 && is == 12) S[is].C[js].draw(canv);
            }
            // afterwards the cubes placed inside :
            for (int k = 0; k < 145; k++) {
                int j = index[k];
                int is = (int) Math.floor(j / 5);
                int js = j % 5;
                if (S[is].C[js].z >= 0 && S[is].C[js].inside) S[is].C[js].draw(canv);
            }
        }
    }
    /**
     * Only sets the bounds fields to x -7 to 12 and y -12 to 7 and returns a new P2D; neither the
     * stone nor the outside flag is read or changed here.
     */
    public P2D check_if_outside(int is)
    {
        P2D P = new P2D();
        xmin = -7; xmax = 12; ymin = -12; ymax = 7;
        return P;
    }
    /**
     * True when any cube of stone k shares a position with any cube of another stone whose O.z is
     * not negative; the result is also kept in the no_space field, which checked_move reads later.
     */
    public boolean no_space(int k)
    {
        boolean flag = false;
        no_space = false;
        for (int j0 = 0; j0 <= 4; j0++){
            for (int i = 0; i <= 28; i++){
                if (i != k && S[i].O.z >= 0) for (int j1 = 0; j1 <= 4; j1++)
                {
                    if (identical(S[k].C[j0], S[i].C[j1])) flag = true;
                }
            }
        }
        if (flag) no_space = true;
        return flag;
    }
    /**
     * A stone is in the air only when every cube is above level 0 and none of its cubes, shifted
     * one level down into the scratch stone S0, meets a cube of any other stone, hidden ones
     * included. Callers loop one level down until this is false, so the stone ends with its lowest
     * cube on level 0 or resting on another stone.
     */
    public boolean in_air(boolean beep, int k)
    {
        boolean in_air = true;
        for (int j1 = 0; j1 <= 4; j1++) if (S[k].C[j1].z <= 0)   in_air = false;
        if (in_air)
        {
            for (int j0 = 0; j0 <= 4; j0++)
            {
                S0.C[j0].x = S[k].C[j0].x;
                S0.C[j0].y = S[k].C[j0].y;
                S0.C[j0].z = S[k].C[j0].z -1;
            }
            for (int j0 = 0; j0 <= 4; j0++)
            {
                for (int i = 0; i <= 28; i++)
                    if (i != k) for (int j1 = 0; j1 <= 4; j1++)
                {
                    if (identical(S0.C[j0], S[i].C[j1])) in_air = false;
                }
            }
            return in_air;
        }
        return in_air;
    }
    /**
     * Calls inside(j) for every stone, so it also refreshes all inside flags; the count goes into
     * both n_in and t.
     */
    public int count_placed_stones(int part) {
        String st = "";
        n_in = 0;
        for (int j = 0; j <= 28; j++) {
            if (inside(j)) {
                n_in++;
                st += ("," + j);
            }
        }
        t = n_in;
        Log.d(TAG, "                 count placed stones : " + n_in);
        return n_in;
    }
    /**
     * Uses the cube flags as they stand without re-testing; flagged cubes are divided by 5 with
     * truncation, e.g. 12 flagged cubes give 2.
     */
    public int count_inside_stones() {
        int count = 0;
        for (int is = 0; is < 29; is++)
        {
            for (int jc = 0; jc < 5; jc++)
            {
                if (S[is].C[jc].inside) count++;
            }
        }
        n_in = count / 5;
        return n_in;
    }
    /**
     * Parks the stone at (20, 20) on level 0 and recounts; t ends one below the new n_in because
     * count_placed_stones sets t first.
     */
    public void back(int is) {
        S[is].origin();
        S[is].move(20, 20, 0);
        n_in = count_placed_stones(part);
        t--;
    }
    /**
     * Parks every stone at (20, 20, -20), out of drawing, and clears its selection, inside and
     * mark flags.
     */
    public void back() {
        for (int i = 0; i < 29; i++) {
            S[i].origin();
            S[i].move(20, 20, -20);
            S[i].gew = false;
            S[i].inside = false;
            for (int j = 0; j < 5; j++) {
                S[i].C[j].inside = false;
                S[i].C[j].mark = false;
            }
        }
    }
    /**
     * Asks get_np for the level cube one level above each of CL[0] to CL[4] (direction 6 is z +
     * 1); the move up is refused only when such a cube is found with its stone flag set.
     */
    public boolean move_up_possible()
    {
        boolean possible = true;
        for (int j = 0; j < 5; j++)
        {
            int nr = get_np(6, j);
            if (nr > -1 && CL[nr].stone) possible = false;
        }
        return possible;
    }
    /**
     * dz is ignored, so the stone moves in x and y only. On collision the move is undone, and the
     * stone goes up one level if move_up_possible() allows it. If it still collides up there and
     * is not inside, the loose stones are laid out again, by extreme_location() in extreme mode as
     * in handleActionUp(), else by location(part). Returns whether it went up.
     */
    public boolean new_checked_move(int istone, int dx, int dy, int dz)
    {
        boolean up = false;
        S[istone].move(dx, dy, 0);
        if (no_space(istone))
        {
            S[istone].move(-dx, -dy, 0);
            if (move_up_possible())
            {
                S[istone].move(0, 0, 1);
                up = true;
            }
        }
        // A lift that still collides lays out the loose stones again when this stone is not
        // inside; up stays true either way.
        if (up && no_space(istone))
        {
            if (!S[istone].inside) {if (extreme) extreme_location(); else location(part);}
        }
        return up;
    }
    /**
     * The first block always runs since old is false; when new_checked_move lifted the stone, that
     * result is returned at once.
     */
    public boolean checked_move(int istone, int dx, int dy, int dz)
    {
        boolean up = false;
        boolean old = false;
        if (!old)
        {
            up = new_checked_move(istone, dx, dy, dz);
            if (up) return up;
            else if (!up) S[istone].move(-dx, -dy, -dz);
        }
        if (istone >= 0)
        {
            S[istone].move(dx, dy, 0);
            check_if_outside(istone);
            // In extreme mode the outside test is dropped, so stones may go anywhere.
            if (extreme) outside = false;
            if (outside)
            {
                S[istone].move(-dx, -dy, 0);
                Log.d(TAG, " ST outside!");
                error = true;
            }
            else
            {
                // Refreshes the inside flags before the collision test, since they decide whether
                // the shift is taken back.
                inside(istone);
                if (no_space(istone))
                {
                    if (S[istone].inside)
                    {
                        S[istone].move(-dx, -dy, 0);
                        inside(istone);
                    }
                    // On collision the stone goes up one level, after an inside stone has first
                    // been moved back to where it was.
                    S[istone].move(0, 0, 1);
                    up = true;
                }
                // Reads the field written by the last no_space call, so the stone is dropped only
                // during a click and only when its final position has no collision.
                if (clicking && !no_space)
                {
                    if (in_air(false, istone)) do  S[istone].move(0, 0, -1);
                    while (in_air(false, istone))  ;
                }
            }
        }
        return up;
    }
    /**
     * Turns stone is; on collision or with outside set, the stone is moved up by the value turn
     * returned and turned back with sturn(-rotate), and false is returned. Rotation 0 then lowers
     * the stone so its lowest cube sits on level 0, e.g. cubes at z 2 to 4 are moved down by 2;
     * the start value 15 only works while no cube lies higher.
     */
    public boolean checked_turn(int is, int rotate)
    {
        boolean flag = true;
        int minz = S[is].turn(rotate);
        check_if_outside(is);
        if (no_space(is) || outside)
        {
            S[is].move(0,0,minz);
            S[is].sturn(-rotate);
            flag = false;
        }
        if (rotate == 0)
        {
            // align with level :
            minz = 15;
            for (int j = 0; j <= 4; j++)
            {
                if (S[is].C[j].z < minz) minz = S[is].C[j].z;
            }
            S[is].move(0, 0, -minz);
        }
        return flag;
    }

    /**
     * The else belongs to the inner if: while fewer than nst stones are placed, a stone that
     * leaves a free region whose size is not a multiple of 5 is sent back, and otherwise t is
     * raised; with nst or more placed nothing happens.
     */
    public void check_verb(int is)
    {
        if (n_in < nst) if (!verb(is)) back(is);
        else t++;
    }
    /**
     * Places each variant in LV, sends its stone back and records each placeable one in L0; a
     * result of 100 or more is read as a stone index plus 100 and sent back uncounted. It
     * overwrites istone, then deselects all stones and refreshes the inside flags; returns how
     * many variants could be placed.
     */
    public int check_variants()
    {
        int cc = 0; int is;
        L0.clear();
        for (int j = 0; j < LV.size(); j++)
        {
            Log.d(TAG, "check_variants : "+ j + " of " + LV.size());
            istone = place_variant(LV.get(j));
            if (istone >= 100) back(istone - 100);
            else {cc += 1; back(istone); L0.add(LV.get(j));}
        }
        Log.d(TAG, "check_variants result cc : " + cc + " von " + LV.size());
        for (is = 0; is < 29; is++) S[is].gew = false;
        for (is = 0; is < 29; is++) inside(is);
        return cc;
    }
    /**
     * Finds the level cube next to CL[j1] in direction j: 1 and 2 are x - 1 and x + 1, 3 and 4 are
     * y - 1 and y + 1, 5 and 6 are z - 1 and z + 1, any other j the cube's own position. Only
     * cubes in CL[0..level_n] with the stone flag clear count, and the last match is returned, -1
     * if none. Example: CL[j1] at (1, 0, 0) with j = 2 looks for (2, 0, 0).
     */
    public int get_np(int j, int j1)
    {
        int j2; int j3 =-1;
        C0.x = CL[j1].x;
        C0.y = CL[j1].y;
        C0.z = CL[j1].z;
        if (j==1) C0.x = CL[j1].x-1;
        if (j==2) C0.x = CL[j1].x+1;
        if (j==3) C0.y = CL[j1].y-1;
        if (j==4) C0.y = CL[j1].y+1;
        if (j==5) C0.z = CL[j1].z-1;
        if (j==6) C0.z = CL[j1].z+1;
        // C0 is a shared scratch cube, overwritten on every call.
        for (j2 = 0; j2 <= level_n; j2++) if (!CL[j2].stone && identical(C0, CL[j2])) j3 = j2;
        return j3;
    }
    /**
     * Tests whether the free level cubes reachable from the first free one number a multiple of 5:
     * it rebuilds the CL stone flags from the stones inside, then flood fills through get_np.
     * Example: 10 reachable free cubes give true, 7 give false. When exactly nst - 1 stones are
     * inside it returns true at once, before any flags are set, and t holds that count.
     */
    public boolean verb(int istone)
    {
        boolean flag = true;
        boolean weiter = false;
        boolean flag1 = true;
        String st = "";
        int is; int jc; int js; int j; int np; int nzus = 0;
        int ks = 0;
        boolean[] alt = new boolean[145];
        boolean[] neu = new boolean[145];
        // Scanning all 145 entries here and below needs CL to have at least that length.
        for (jc = 0; jc < CL.length; jc++) CL[jc].stone = false;
        t = 0;
        for (int i = 0; i < 29; i++)
        {
            if (inside(i)){
                st = st + "  " + i;   t++;
            }
        }
        if (t == nst -1) Log.d(TAG, "inside : " + t + "   :  " + st);
        if (t == nst -1) return flag;
        for (is = 0; is < 29; is++){
            if (inside(is))
            {
                for (jc = 0; jc < 145; jc++){
                    for (js = 0; js <= 4; js++){
                        if (identical(S[is].C[js], CL[jc])) {CL[jc].stone = true; ks++;}
                    }
                }
            }
        }
        for (jc = 0; jc < 145; jc++) {alt[jc] = false; neu[jc] = false;}
        jc = -1;
        // Stops at the first cube with its stone flag clear; if all are covered it stops at 144
        // anyway.
        do {
            if (jc < 144) jc++;
        }  while (jc < 144 && CL[jc].stone);
        neu[jc] = true;
        // flood fill over the free level cubes, starting at the first free one
        do
        {
            // Each pass moves the frontier (neu) into the visited set (alt) and adds unvisited
            // free neighbours; a neighbour with a higher index is handled in the same pass. The
            // loop ends when a pass leaves no frontier.
            for (jc = 0; jc < 145; jc++) if (neu[jc])
            {
                alt[jc] = true; neu[jc] = false;
                for (j = 1; j <= 6; j++)
                {
                    // get_np returns only free cubes, so the fill never crosses a covered cube.
                    np = get_np(j, jc);
                    if (np > -1 && !alt[np])  neu[np] = true;
                }
            }
            weiter = false;
            for (jc = 0; jc < 145; jc++) if (neu[jc]) weiter = true;
        }
        while (weiter);
        for (jc = 0; jc < 145; jc++) if (alt[jc]) nzus++;
        flag1 = true;
        // Only the region connected to the first free cube is counted; free cubes elsewhere do not
        // affect the result.
        if ((nzus % 5) != 0) flag1 = false;
        return flag1;
    }
    /**
     * Same flood fill test as verb, without the shortcut for nst - 1 placed stones and without
     * updating t.
     */
    public boolean new_verb(int istone)
    {
        boolean weiter = false;
        String st = "";
        int is; int jc; int js; int j; int np; int nzus = 0;
        int ks = 0;
        boolean[] alt = new boolean[145];
        boolean[] neu = new boolean[145];
        for (jc = 0; jc < CL.length; jc++) CL[jc].stone = false;
        for (int i = 0; i < 29; i++){
            if (inside(i))
            {
                st = st + "  " + i;
            }
        }
        Log.d(TAG, "inside : " + st);
        for (is = 0; is < 29; is++){
            if (inside(is))
            {
                for (jc = 0; jc < 145; jc++){
                    for (js = 0; js <= 4; js++){
                        if (identical(S[is].C[js], CL[jc])) {CL[jc].stone = true; ks++;}
                    }
                }
            }
        }
        for (jc = 0; jc < 145; jc++)
        {
            alt[jc] = false;
            neu[jc] = false;
        }
        jc = -1;
        do {
            if (jc < 144) jc++;
        }  while (jc < 144 && CL[jc].stone);
        neu[jc] = true;
        do
        {
            for (jc = 0; jc < 145; jc++) if (neu[jc])
            {
                alt[jc] = true; neu[jc] = false;
                for (j = 1; j <= 6; j++)
                {
                    np = get_np(j, jc);
                    if (np > -1 && !alt[np])  neu[np] = true;
                }
            }
            weiter = false;
            for (jc = 0; jc < 145; jc++) if (neu[jc]) weiter = true;
        }
        while (weiter);
        for (jc = 0; jc < 145; jc++) if (alt[jc]) nzus++;
        boolean flag = true;
        if ((nzus % 5) != 0) flag = false;
        return flag;
    }
    public void reset_level_cubes()
    {
        for (int jc = 0; jc <= n; jc++) CL[jc].stone = false;
    }
    /**
     * Rebuilds the CL stone flags from the stones inside, then flags in np each free level cube
     * next to a covered one; get_np returns only free cubes, so covered cubes are never flagged.
     */
    public void set_np()
    {
        for (int jc=0; jc<145;jc++) np[jc] = false;
        for (int jc=0; jc<145;jc++) CL[jc].stone = false;
        for (int is=0; is<29; is++)
        {
            if (inside(is)) for (int jc=0;jc<=n;jc++)
            {
                for (int js=0;js<=4;js++)
                {
                    if (identical(S[is].C[js], CL[jc])) CL[jc].stone = true;
                }
            }
        }
        for (int jc=0;jc<=n;jc++) if (CL[jc].stone)
        {
            for (int j=1;j<=6;j++)
            {
                int jn = get_np(j, jc);
                if (jn > -1) np[jn] = true;
            }
        }
    }
    /**
     * Clears selection and marks on all stones; the inside(i) call also refreshes the cube flags
     * of stones left out.
     */
    public void unmark()
    {
        for (int i=0; i<29; i++) {S[i].gew = false; for (int j=0; j <= 4; j++) S[i].C[j].mark = false;
            if (!inside(i)) for (int j=0; j <= 4; j++) S[i].C[j].inside = false; }
        marked = false;
    }
    /**
     * Parks all stones, clears selection and marks, and clears every CL stone flag, so the level
     * reads as empty afterwards.
     */
    public void finished()
    {
        Log.d(TAG, "STONES : task finished , n_in : " + n_in);
        back();
        for (int i=0; i<29; i++) if (S[i].inside) {S[i].gew = false;  for (int j=0; j <= 4; j++) S[i].C[j].mark = false; }
        marked = false;
        back();
        for (int jc = 0; jc < 145; jc++) CL[jc].stone = false;
    }
    /**
     * Highest-numbered selected stone, or -1 when none is selected.
     */
    public int marked()
    {
        int is =-1;
        for (int i=0; i<29; i++) if (S[i].gew) is = i;
        return is;
    }
    /**
     * Picks, among all stone cubes whose p[0], p[1] or p[2] contains the touch, the one with the
     * largest depth key, which draw paints last, and makes its stone istone. When nothing is hit
     * istone keeps its earlier value, so the last step still forwards the touch to that stone if
     * it is valid. rot takes the z of the stone's reply and is used by handleActionUp as the turn
     * to apply.
     */
    public P3Dint handleActionDown(int part, int X, int Y) {
        P3Dint P0 = new P3Dint();
        int max = 0; int jmax = -1; int jcube = -1;
        touched = false;
        outside = false;
        for (int is=0; is<29; is++) S[is].touched = false;
        for (int is=0; is<29; is++)
        {
            for (int js=0; js<=4; js++)
            {
                if (S[is].C[js].p[0].contains(X,Y,0,0) || S[is].C[js].p[1].contains(X,Y,0,0) || S[is].C[js].p[2].contains(X,Y,0,0))
                {
                    int loc = get_nr(is, js);
                    // Keys are at least 1 for x and y within -20 to 20, so starting max at 0 lets
                    // any hit win.
                    if (max < loc){max = loc; jmax = js; istone = is;}
                }
            }
        }
        if (jmax > -1) {jcube = jmax; S[istone].C[jcube].setTouched( true);}
        if (jcube > -1) {P0 = S[istone].C[jcube].handleActionDown(X, Y); touched = true; }
        if (valid(istone))  {P0 = S[istone].handleActionDown(X, Y); rot = P0.z;  }
        return P0;
    }
    /**
     * Turns the finger movement into a grid step through the stone; a zero step changes nothing
     * and returns false. After checked_move a set outside flag becomes an error and is cleared.
     */
    public boolean handleActionMove(int is, int m2x, int m2y)
    {
        P3Dint P = new P3Dint();
        boolean flag = false;
        P = S[is].handleActionMove(m2x, m2y);
        if (!outside && (P.x != 0 || P.y != 0)) {
            flag = true;
            checked_move(is, P.x, P.y, P.z);
            if (outside) {
                flag = false;
                error = true;
                outside = false;
            }
        }
        return flag;
    }
    public int handleActionUp(boolean click)
    {
        // returns a status code, 11 = error
        int typ = 0;
        // Codes: 1 a stone left the level, 2 level not concluded, 3 concluded, 4 stone selected, 5
        // nothing touched; a set error makes it 11, and escape mode, checked last, always gives 2.
        clicking = click;
        // Drops the stone onto level 0 or onto another stone before counting.
        if (in_air(false, istone)) do  S[istone].move(0, 0, -1);
        while (in_air(false, istone))  ;
        old_in = n_in;
        n_in = count_placed_stones(part);
        // In extreme mode a newly placed stone frees a slot, so the loose stones are laid out
        // again.
        if (extreme && n_in > old_in) extreme_location();
        if (!escape)
        {
            // Example: 5 stones placed before and 4 now gives 1, reactivates the stone and lays
            // out the loose stones again.
            if (old_in > n_in)
            {
                typ = 1;
                if (valid(istone))  S[istone].active = true;
                marked = false; S[istone].gew = false;
                if (extreme) extreme_location();
                else location(part);
            }
            else
            {
                if (n_in < nst) typ = 2; // level not concluded
                if (n_in == nst && !escape) typ = 3; // level concluded
            }
        }
        // This test reads gew before the next statement sets it, so on a loose stone that is not
        // yet selected only the selection happens, and a turn by rot needs the stone already
        // selected; a blocked turn gives 11.
        if (valid(istone) && S[istone].touched && S[istone].gew && !S[istone].dragged && !S[istone].inside && !S[istone].test &&!checked_turn(istone, rot))  typ = 11;
        if (valid(istone) && touched && !S[istone].gew)
        {
            S[istone].gew = true; typ = 4; marked = true;
        }
        // A tap on a stone in the level selects it, marks its cubes and clears their drag flags.
        if (valid(istone) && !S[istone].dragged && S[istone].inside) { S[istone].gew = true; typ = 4; marked = true;
            for (int j = 0; j < 5; j++) {S[istone].C[j].mark = true; S[istone].C[j].drag = false;}
        }
        for (int is =0; is <29; is++) if (is != istone)  S[is].gew = false;
        if (istone == -1 && typ == 0) typ = 5;
        // If any cube of the stone is still flagged inside, the result falls back from 1 to 2.
        if (typ == 1 && valid(istone))
        {
            for (int j=0;j<5;j++) if (S[istone].C[j].inside) typ = 2;
        }
        if (error) typ = 11;
        if (escape) typ = 2;
        return typ;
    }
    /**
     * Clears all active and CL flags, rebuilds the covered cubes with verb(0) and counts covered
     * cubes on level 0; at 49, a full 7 by 7 floor, every inside stone moves down one level and
     * becomes active. verb's shortcut sets no flags when nst - 1 stones are inside, so the count
     * is 0 then. Always returns 2.
     */
    public int pentris_up()
    {
        int typ = 2;
        for (int i=0; i<29; i++) S[i].active = false;
        for (int jc=0; jc < 145; jc++) {CL[jc].stone = false; CL[jc].mark = false;}
        verb(0);
        int np = 0;
        for (int jc=0; jc < 145; jc++) if (CL[jc].stone && CL[jc].z==0) np++;
        if (np == 49) for (int is=0; is<29; is++) if (inside(is)) {S[is].move(0, 0, -1); S[is].active = true; }
        return typ;
    }
    /**
     * Drops istone and recounts like handleActionUp: 1 when fewer stones are placed than before, 2
     * below nst, 3 at nst, and -1 when more than nst are placed without a drop.
     */
    public int get_status()
    {
        int typ = -1;
        if (in_air(false, istone)) do  S[istone].move(0, 0, -1);
        while (in_air(false, istone))  ;
        old_in = n_in;
        n_in = count_placed_stones(part);
        if (old_in > n_in) typ = 1;
        else  {
            if (n_in < nst) typ = 2; // level not concluded
            if (n_in == nst) typ = 3; // level concluded
        }
        return typ;
    }
    /**
     * True only for stone indices 0 to 28.
     */
    public boolean valid(int i0)
    {
        boolean flag = false;
        if (i0 < 29 && i0 > -1) flag = true;
        return flag;
    }
    /**
     * Selects exactly the stones now inside, so move_inside_stones and turn_inside_stones act on
     * them as a group.
     */
    public void prepare_turn_inside_stones()
    {
        for (int i =0; i<=28; i++) S[i].gew = false;
        for (int i =0; i <=28; i++) if (inside(i)) {S[i].gew = true; }
    }
    /**
     * Shifts each selected stone by P2 in x and y, then refreshes every stone's inside flags.
     */
    public void move_inside_stones(P2D P2)
    {
        for (int i =0; i<=28; i++) if (S[i].gew) S[i].move(P2.x, P2.y, 0);
        for (int i =0; i<=28; i++) inside(i);
    }
    /**
     * Turns only the cubes of each selected stone, one by one, around Origin with code 3.
     */
    public void turn_inside_stones( )
    {
        for (int i =0; i <=28; i++)
        {
            if (S[i].gew)
            {
                for (int j = 0; j <= 4; j++)
                    S[i].C[j].turn(Origin, 3);
            }
        }
    }
    /**
     * Builds one step of a scripted demonstration from scratch: each step resets and positions
     * every stone it shows, so steps can be shown in any order. Steps 0 to 6 add one loose stone
     * each (1, 4, 14, 13, 12, 5, 26); steps 7 to 13 move stones 1, 4, 14, 13, 12, 5 and 26 into
     * the field in that order, step 7 taking the first two, and flag their cubes inside. No branch
     * handles 9, so step 9 changes nothing.
     */
    public void intro(int j0)
    {
        int x0; int y0;
        if (j0 == 0) {S[1].origin(); x0 = 5; y0 = 5; S[1].move(x0,y0,0);}
        if (j0 == 1)
        {
            S[1].origin(); x0 = 5; y0 = 5; S[1].move(x0,y0,0);
            S[4].origin(); x0 = 10; y0 = -2; S[4].move(x0,y0,0);
        }
        if (j0 == 2)
        {
            S[1].origin(); x0 = 5; y0 = 5; S[1].move(x0,y0,0);
            S[4].origin(); x0 = 10; y0 = -2; S[4].move(x0,y0,0);
            S[14].origin(); x0 = 10; y0 = -6; S[14].move(x0, y0, 0);
        }
        if (j0 == 3)
        {
            S[1].origin(); x0 = 5; y0 = 5; S[1].move(x0,y0,0);
            S[4].origin(); x0 = 10; y0 = -2; S[4].move(x0,y0,0);
            S[14].origin(); x0 = 10; y0 = -6; S[14].move(x0, y0, 0);
            S[13].origin(); x0 = 6; y0 = -11; S[13].move(x0, y0, 0);
        }
        if (j0 == 4)
        {
            S[1].origin(); x0 = 5; y0 = 5; S[1].move(x0,y0,0);
            S[4].origin(); x0 = 10; y0 = -2; S[4].move(x0,y0,0);
            S[14].origin(); x0 = 10; y0 = -6; S[14].move(x0, y0, 0);
            S[13].origin(); x0 = 6; y0 = -11; S[13].move(x0, y0, 0);
            S[12].origin(); x0 = 2; y0 = -11; S[12].move(x0, y0, 0);
        }
        if (j0 == 5)
        {
            S[1].origin(); x0 = 5; y0 = 5; S[1].move(x0,y0,0);
            S[4].origin(); x0 = 10; y0 = -2; S[4].move(x0,y0,0);
            S[14].origin(); x0 = 10; y0 = -6; S[14].move(x0, y0, 0);
            S[13].origin(); x0 = 6; y0 = -11; S[13].move(x0, y0, 0);
            S[12].origin(); x0 = 2; y0 = -11; S[12].move(x0, y0, 0);
            S[5].origin(); x0 = -2; y0 = -8; S[5].move(x0, y0, 0);
        }
        if (j0 == 6)
        {
            S[1].origin(); x0 = 5; y0 = 5; S[1].move(x0,y0,0);
            S[4].origin(); x0 = 10; y0 = -2; S[4].move(x0,y0,0);
            S[14].origin(); x0 = 10; y0 = -6; S[14].move(x0, y0, 0);
            S[13].origin(); x0 = 6; y0 = -11; S[13].move(x0, y0, 0);
            S[12].origin(); x0 = 2; y0 = -11; S[12].move(x0, y0, 0);
            S[5].origin(); x0 = -2; y0 = -8; S[5].move(x0, y0, 0);
            S[26].origin(); x0 = -4; y0 = -4; S[26].move(x0, y0, 0);
        }
        if (j0 == 7)
        {
            S[14].origin(); x0 = 10; y0 = -6; S[14].move(x0, y0, 0);
            S[13].origin(); x0 = 6; y0 = -11; S[13].move(x0, y0, 0);
            S[12].origin(); x0 = 2; y0 = -11; S[12].move(x0, y0, 0);
            S[5].origin(); x0 = -2; y0 = -8; S[5].move(x0, y0, 0);
            S[26].origin(); x0 = -4; y0 = -4; S[26].move(x0, y0, 0);
            S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
            for (int j = 0; j < 5; j++) S[1].C[j].inside = true;
            S[4].origin(); S[4].move(1,-5,0);
            for (int j = 0; j < 5; j++) S[4].C[j].inside = true;
        }
        if (j0 == 8)
        {
            S[13].origin(); x0 = 6; y0 = -11; S[13].move(x0, y0, 0);
            S[12].origin(); x0 = 2; y0 = -11; S[12].move(x0, y0, 0);
            S[5].origin(); x0 = -2; y0 = -8; S[5].move(x0, y0, 0);
            S[26].origin(); x0 = -4; y0 = -4; S[26].move(x0, y0, 0);
            S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
            for (int j = 0; j < 5; j++) S[1].C[j].inside = true;
            S[4].origin(); S[4].move(1,-5,0);
            for (int j = 0; j < 5; j++) S[4].C[j].inside = true;
            S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
            for (int j = 0; j < 5; j++) S[14].C[j].inside = true;
        }
        if (j0 == 10)
        {
            S[12].origin(); x0 = 2; y0 = -11; S[12].move(x0, y0, 0);
            S[5].origin(); x0 = -2; y0 = -8; S[5].move(x0, y0, 0);
            S[26].origin(); x0 = -4; y0 = -4; S[26].move(x0, y0, 0);
            S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
            for (int j = 0; j < 5; j++) S[1].C[j].inside = true;
            S[4].origin(); S[4].move(1,-5,0);
            for (int j = 0; j < 5; j++) S[4].C[j].inside = true;
            S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
            for (int j = 0; j < 5; j++) S[14].C[j].inside = true;
            S[13].origin(); S[13].turn(-3); S[13].move(1,-3,0);
            for (int j = 0; j < 5; j++) S[13].C[j].inside = true;
        }
        if (j0 == 11)
        {
            S[5].origin(); x0 = -2; y0 = -8; S[5].move(x0, y0, 0);
            S[26].origin(); x0 = -4; y0 = -4; S[26].move(x0, y0, 0);
            S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
            for (int j = 0; j < 5; j++) S[1].C[j].inside = true;
            S[4].origin(); S[4].move(1,-5,0);
            for (int j = 0; j < 5; j++) S[4].C[j].inside = true;
            S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
            for (int j = 0; j < 5; j++) S[14].C[j].inside = true;
            S[13].origin(); S[13].turn(-3); S[13].move(1,-3,0);
            for (int j = 0; j < 5; j++) S[13].C[j].inside = true;
            S[12].origin(); S[12].turn(-3); S[12].move(3,-3,0);
            for (int j = 0; j < 5; j++) S[12].C[j].inside = true;
        }
        if (j0 == 12)
        {
            S[26].origin(); x0 = -4; y0 = -4; S[26].move(x0, y0, 0);
            S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
            for (int j = 0; j < 5; j++) S[1].C[j].inside = true;
            S[4].origin(); S[4].move(1,-5,0);
            for (int j = 0; j < 5; j++) S[4].C[j].inside = true;
            S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
            for (int j = 0; j < 5; j++) S[14].C[j].inside = true;
            S[13].origin(); S[13].turn(-3); S[13].move(1,-3,0);
            for (int j = 0; j < 5; j++) S[13].C[j].inside = true;
            S[12].origin(); S[12].turn(-3); S[12].move(3,-3,0);
            for (int j = 0; j < 5; j++) S[12].C[j].inside = true;
            S[5].origin(); S[5].turn(2); S[5].turn(2); S[5].move(4,-5,0);
            for (int j = 0; j < 5; j++) S[5].C[j].inside = true;
        }
        if (j0 == 13)
        {
            S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
            for (int j = 0; j < 5; j++) S[1].C[j].inside = true;
            S[4].origin(); S[4].move(1,-5,0);
            for (int j = 0; j < 5; j++) S[4].C[j].inside = true;
            S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
            for (int j = 0; j < 5; j++) S[14].C[j].inside = true;
            S[13].origin(); S[13].turn(-3); S[13].move(1,-3,0);
            for (int j = 0; j < 5; j++) S[13].C[j].inside = true;
            S[12].origin(); S[12].turn(-3); S[12].move(3,-3,0);
            for (int j = 0; j < 5; j++) S[12].C[j].inside = true;
            S[5].origin(); S[5].turn(2); S[5].turn(2); S[5].move(4,-5,0);
            for (int j = 0; j < 5; j++) S[5].C[j].inside = true;
            S[26].origin(); S[26].turn(-2); S[26].turn(-1); S[26].move(5,-2,0);
            for (int j = 0; j < 5; j++) S[26].C[j].inside = true;
        }
    }
    /**
     * Type 0 places the first nst - n_task variants named in solu (L1 indices) and records each as
     * a dat in L2, with the stone's v set to its L2 index. Type 1 appends to L2 every placement of
     * a loose stone, over its allowed orientations, anchored at each free level cube, whose five
     * cubes all land on distinct free level cubes.
     */
    public void triple_exact_var(int typ, int n_task, int[] solu)
    {
        dat_saving d = new dat_saving();
        // This local set_1 shadows the field; check_if_free_space fills the field and compares it
        // with this one.
        HashSet set_1 = new HashSet();
        int ks = 0; int jv; int c =-1; int n1 = nst - n_task; int i1;
        int j1 = 0;
        if (typ == 0)
        {
            for (int t = 0; t < n1; t++)
            {
                jv = solu[t];
                d = L1.get(jv);
                i1 = d.istone;
                S[i1].origin();
                // c is the stone's cube whose utils.d offsets are all zero; the stone's O is moved
                // onto it below so it follows the cubes.
                for (int jc=0; jc<5; jc++) if (utils.d[i1][jc][0] == 0 && utils.d[i1][jc][1] == 0 && utils.d[i1][jc][2] == 0) c = jc;
                for (int jc=0; jc<5; jc++)
                {
                    int nr = d.VP[jc];
                    S[i1].C[jc].origin();
                    S[i1].C[jc].move(CL[nr].x, CL[nr].y, CL[nr].z);
                    S[i1].C[jc].mark = true; S[i1].C[jc].drag = false;
                }
                S[i1].O.move(S[i1].C[c].x, S[i1].C[c].y, S[i1].C[c].z);
                S[i1].v = L2.size();
                L2.add(new dat(S[i1], CL, levelnr));
            }
        }
        if (typ == 1)
        {
            for (int jc = 0; jc <= level_n; jc++) CL[jc].stone = false;
            for (int is = 0; is < 29; is++)
            {
                if (S[is].inside)
                {
                    for (int jc = 0; jc <= level_n; jc++)
                    {
                        for (int js = 0; js < 5; js++)
                        {
                            if (identical(S[is].C[js], CL[jc])) {CL[jc].stone = true; ks++;}
                        }
                    }
                }
            }
            Log.d(TAG, " Cubes placed :  " + ks);
            set_1.clear();
            // Collects the indices of free cubes among CL[0..level_n].
            for (int jc = 0; jc <= level_n; jc++) if (!CL[jc].stone)
            {
                set_1.add(jc);
            }
            Log.d(TAG, " free Level-Cubes : " + set_1);
            for (int jc = 0; jc<=level_n; jc++)
            {
                if (!CL[jc].stone) for (int is = 0; is <= 28; is++)
                {
                    if (!S[is].inside) for (int k = 0; k <= 23; k++)
                    {
                        if (ve[is][k] == 1)
                        {
                            S[is].ks = k;
                            S[is].origin();
                            S[is].turn_var("", k);
                            int dx = CL[jc].x;
                            int dy = CL[jc].y;
                            int dz = CL[jc].z;
                            S[is].move(dx, dy, dz);
                            // A kept placement is not marked in CL, so later placements in the
                            // list may overlap it.
                            if (check_if_free_space(j1, is, set_1))
                            {
                                L2.add(new dat(S[is], CL, levelnr));
                                log_data(is);
                            }
                            j1++;
                        }
                    }
                }
            }
        }
    }
    public void log_data(int i1)
    {
        int[] VP = new int[5];
        for (int js = 0; js <= 4; js++)
        {
            for (int jc = 0; jc < CL.length; jc++)
            {
                if (S[i1].C[js].x == CL[jc].x && S[i1].C[js].y == CL[jc].y &&
                        S[i1].C[js].z == CL[jc].z)
                {
                    VP[js] = jc;
                    break;
                }
            }
        }
    }
    /**
     * Collects into the field set_1 the indices of CL[0..level_n] at the stone's cube positions
     * and succeeds only when exactly five were found and all lie in set; a stone with one cube off
     * the level yields four and fails.
     */
    public boolean check_if_free_space(int j1, int i1, HashSet set)
    {
        boolean free = false;
        set_1.clear();
        for (int js1 =0; js1 <= 4; js1++)
        {
            for (int jc = 0; jc <= level_n; jc++)
            {
                if (S[i1].C[js1].x == CL[jc].x && S[i1].C[js1].y == CL[jc].y &&
                        S[i1].C[js1].z == CL[jc].z)
                {
                    set_1.add(jc);
                }
            }
        }
        if (set.containsAll(set_1) && set_1.size() == 5) free = true;
        return free;
    }
    /**
     * Enumerates every placement of every stone on the current level: each orientation allowed by
     * ve, anchored by moving the turned stone by a level cube's coordinates, is kept as a
     * dat_saving in L1 when inside(is) holds. That is up to (level_n + 1) × 29 × 24 trials, and in
     * edit or escape mode inside(is) tests the box or CG instead of CL. It ends with back(), so
     * all stones are parked and hidden afterwards.
     */
    public ArrayList<dat_saving> exact_var(int typ)
    {
        long time1 = System.currentTimeMillis();
        L1.clear();
        LV.clear();
        Log.d(TAG, "exact var startet , level_n : " + level_n);
        for (int jc = 0; jc <= level_n; jc++)
        {
            for (int is = 0; is <= 28; is++) for (int k = 0; k <= 23; k++)
            {
                if (ve[is][k] == 1)
                {
                    S[is].ks = k;
                    S[is].origin();
                    S[is].turn_var("", k);
                    int dx = CL[jc].x;
                    int dy = CL[jc].y;
                    int dz = CL[jc].z;
                    S[is].move(dx, dy, dz);
                    boolean flag = false;
                    new dat(S[is], CL, levelnr);
                    if (inside(is) && !flag)
                    {
                        L1.add(new dat_saving(S[is], CLP, levelnr));
                    }
                }
            }
        }
        Log.d(TAG, "EXACT VAR : level " + levelnr + " Variants : " + L1.size());
        back();
        long time2 = System.currentTimeMillis();
        return L1;
    }
    /**
     * Enumerates placements of stones 0 to 11 anchored at each of CG[0..ng-1] into L3, then parks
     * all stones and puts stones 0 to 11 back on the L1 variants stored in their v before the
     * search. inside(is) tests CG here only while escape is set, and L1 must still hold the saved
     * variants.
     */
    public void escape_vars()
    {
        L3.clear();
        int[] stone_vars = new int[12];
        Log.d(TAG, "escape_vars startet, cubes "  + ng);
        for (int jc = 0; jc < ng; jc++)
        {
            for (int is = 0; is < 12; is++)
            {
                // v is not changed inside the loop, so the value saved is the one from before the
                // search.
                stone_vars[is] = S[is].v;
                for (int k = 0; k <= 23; k++)
                {
                    if (ve[is][k] == 1)
                    {
                        S[is].ks = k;
                        S[is].origin();
                        S[is].turn_var("", k);
                        int dx = CG[jc].x;
                        int dy = CG[jc].y;
                        int dz = CG[jc].z;
                        S[is].move(dx, dy, dz);
                        boolean flag = false;
                        new dat(S[is], CL, 1);
                        if (inside(is) && !flag)
                        {
                            L3.add(new dat(S[is], CG, 1));
                        }
                    }
                }
            }
        }
        Log.d(TAG, "Escape vars , Variants : " + L3.size());
        back();
        for (int is = 0; is < 12; is++) place_variant(stone_vars[is]);
    }
    /**
     * One anchor cube's share of exact_var: it appends to L1 without clearing it and does not park
     * the stones afterwards, so they stay at their last trial position.
     */
    public void new_exact_var(int jc)
    {
        for (int is = 0; is <= 28; is++)
        {
            for (int k = 0; k <= 23; k++)
            {
                if (ve[is][k] == 1)
                {
                    S[is].ks = k;
                    S[is].origin();
                    S[is].turn_var("", k);
                    int dx = CL[jc].x;
                    int dy = CL[jc].y;
                    int dz = CL[jc].z;
                    S[is].move(dx, dy, dz);
                    if (inside(is))
                    {
                        L1.add(new dat_saving(S[is], CLP, levelnr));

                        if (jc > 129)
                        {
                            Log.d(TAG, "j "+ jc + " inside " + is + " L1.size : " + L1.size());
                        }

                    }
                }
            }
        }
    }
    /**
     * For each stone inside, marks the level cubes it covers and records in S[is].ks, S[is].v and
     * var the L1 variant all of whose five cubes are marked; the last match wins and var stays -1
     * when none fits. Extreme mode uses the set comparison of new_get_placed_variants instead.
     */
    public void get_placed_variants()
    {
        if (!extreme)
        {
            int nm = 0;
            for (int is = 0; is <= 28; is++) var[is] = -1;
            for (int is = 0; is <= 28; is++)
            {
                if (inside(is))
                {
                    Log.d(TAG, "STONES get placed variants : inside " + is);

                    for (int jc = 0; jc < 145; jc++) CL[jc].mark = false;
                    for (int js = 0; js < 5; js++)
                    {
                        for (int jc = 0; jc < 145; jc++)
                        {
                            if (identical(S[is].C[js], CL[jc]))  CL[jc].mark = true;
                        }
                    }
                    for (int jv = 0; jv <= L1.size() - 1; jv++)
                    {
                        boolean flag = true;
                        for (int jp = 0; jp <= 4; jp++)
                        {
                            if (!CL[L1.get(jv).VP[jp] ].mark)   flag = false;
                        }
                        if (flag)
                        {
                            S[is].ks = L1.get(jv).kstone;
                            S[is].v = jv ;
                            var[is] = jv;
                        }
                    }
                }
            }
            for (int jc = 0; jc < 145; jc++) if (CL[jc].mark) nm++;
        }
        else new_get_placed_variants();
    }
    /**
     * Same search for stones 0 to 11 against L3 and CG, but cubes are matched by x and y only, so
     * a stone over the field at any height finds its variant; stones are checked whether inside or
     * not.
     */
    public void escape_get_placed_variants()
    {
        Log.d(TAG, "STONES escape get placed variants startet, ng " + ng);
        for (int is = 0; is < 12; is++) var[is] = -1;
        for (int is = 0; is < 12; is++)
        {

            for (int jc = 0; jc < ng; jc++) CG[jc].mark = false;
            for (int js = 0; js < 5; js++)
            {
                for (int jc = 0; jc < ng; jc++)
                {
                    if (identical_2D(is, js, jc, S[is].C[js], CG[jc]))  CG[jc].mark = true;
                }
            }

            String st = "";
            for (int jc = 0; jc < ng; jc++)
            {
                if (CG[jc].mark) st += jc + "," + CG[jc].x + "/" + CG[jc].y + " : ";
            }

            for (int jv = 0; jv <= L3.size() - 1; jv++)
            {
                boolean flag = true;
                for (int jp = 0; jp <= 4; jp++)
                {
                    if (!CG[L3.get(jv).VP[jp] ].mark)   flag = false;
                }
                if (flag)
                {
                    S[is].ks = L3.get(jv).kstone;
                    S[is].v3 = jv;
                    var[is] = jv;
                    Log.d(TAG, " is "+ is + " L1_var " + S[is].v + " L3_var " + S[is].v3);
                }
            }
        }
        Log.d(TAG, "STONES escape get placed variants done");
    }
    public ArrayList new_possible_placings()
    {
        ArrayList L2 = new ArrayList<dat>();
        Log.d(TAG, L2.size() + " possible placings found");
        return L2;
    }
    /**
     * For each escape variant, tests whether its stone could move there: the cubes of the stone's
     * current variant v3 are freed for the test and set again afterwards, so only other stones' CG
     * flags block it. Passing variants other than the current one are appended to the field L2,
     * which this method does not clear. Each stone named in L3 needs v3 set to a valid L3 index.
     */
    public ArrayList get_possible_stone_placings()
    {
        Log.d(TAG, "STONES get possible placings startet, variants : " + L3.size());

        dat L1_z = new dat();
        dat L3_z = new dat();
        int count = 0;
        boolean[] possible = new boolean[12];
        for (int is=0; is < 12; is++) possible[is] = false;
        for (int jv=0; jv < L3.size(); jv++)
        {
            L3_z = L3.get(jv);
            int is = L3_z.istone;
            int v0 = S[is].v3;
            L1_z = L3.get(v0);

            // free the cubes of the stone's current variant while checking
            for (int j0=0; j0 <=4; j0++)
            {
                int nr = L1_z.VP[j0];
                CG[nr].stone = false;
            }
            boolean flag = true;
            String st = "";
            for (int js=0; js <= 4; js++)
            {
                int nr = L3_z.VP[js];
                if (CG[nr].stone) flag = false;
                st = st + " , " + nr;
            }
            // jv != v0 keeps a stone's present placement out of the list.
            if (flag  && (jv != v0)) {count++; L2.add(L3.get(jv));}
            for (int j0=0; j0 <=4; j0++)
            {
                int nr = L1_z.VP[j0];
                CG[nr].stone = true;
            }
        }
        // Collects which stones have at least one move, for the log only.
        for (int jv=0; jv < L2.size(); jv++)
        {
            L1_z = L2.get(jv);
            int is = L1_z.istone;
            possible[is] = true;
        }
        String st = "";
        for (int is=0; is < 12; is++) if (possible[is])
        {
            st += ("," + is);
        }
        Log.d(TAG, L2.size() + " possible placings found, stones : " + st );
        return L2;
    }
    /**
     * Matches a stone to an L1 variant when the set of level cube indices it covers equals the
     * variant's VP set; both hold Integer values, so equals compares the indices exactly. The last
     * match wins; stones not inside keep -1.
     */
    public void new_get_placed_variants()
    {
        Log.d(TAG, "STONES new get placed variants  ");
        HashSet set_0 = new HashSet();
        HashSet set_1 = new HashSet();
        for (int is = 0; is < 29; is++) var[is] = -1;
        for (int is=0; is<29; is++) {
            set_0.clear();
            if (inside(is))
            {
                for (int jc = 0; jc < 145; jc++) {
                    CL[jc].mark = false;

                }
                for (int js = 0; js < 5; js++)  for (int jc = 0; jc < 145; jc++) if (identical(S[is].C[js], CL[jc]))
                {
                    CL[jc].mark = true;   set_0.add(jc);
                }

                for (int jv = 0; jv <= L1.size() - 1; jv++)
                {
                    set_1.clear();
                    for (int jp = 0; jp <= 4; jp++)
                    {
                        set_1.add(L1.get(jv).VP[jp]);
                    }
                    if (set_1.equals(set_0))
                    {
                        S[is].ks = L1.get(jv).kstone;
                        S[is].v = jv;
                        var[is] = jv;
                        Log.d(TAG, " is " + is + " variant found :  " + jv);
                    }
                }
            }
        }
    }
    public int extreme_place_variant(int jv, Level level)
    {
        return 0;
    }
    /**
     * Puts the stone of L1 entry jv onto its five level cubes, flags those CL cubes as covered,
     * moves O onto the cube with zero utils.d offset (cube 0 when none has one) and records jv in
     * v. Each call adds 5 to the field count. The stone ends deselected, with its cubes unmarked,
     * not playable and flagged stone.
     */
    public int place_variant(int jv)
    {
        dat_saving d = new dat_saving();
        int c = 0;
        d = L1.get(jv);
        int i1 = d.istone; Log.d(TAG, "place variant " + jv + " stone " + i1);
        S[i1].origin();
        for (int jc=0; jc<5; jc++) if (utils.d[i1][jc][0] == 0 && utils.d[i1][jc][1] == 0 && utils.d[i1][jc][2] == 0) c = jc;
        for (int jc=0; jc<5; jc++)
        {
            int nr = d.VP[jc];
            CL[nr].stone = true; count++; S[i1].C[jc].origin();
            S[i1].C[jc].move(CL[nr].x, CL[nr].y, CL[nr].z);
            // mark set here is cleared again after the loop.
            S[i1].C[jc].mark = true; S[i1].C[jc].drag = false;
        }
        S[i1].O.move(S[i1].C[c].x,S[i1].C[c].y,S[i1].C[c].z);
        S[i1].gew = false;
        for (int jc=0; jc<5; jc++) {S[i1].C[jc].mark = false; S[i1].C[jc].play = false; S[i1].C[jc].stone = true;}
        S[i1].v = jv;
        return i1;
    }
    /**
     * Same as place_variant for L3 entry jv on CG, recording jv in v3.
     */
    public int escape_place_variant(int jv)
    {
        dat d = new dat();
        int c = 0;
        d = L3.get(jv);
        int i1 = d.istone; Log.d(TAG, "place variant " + jv + " stone " + i1);
        S[i1].origin();
        for (int jc=0; jc<5; jc++) if (utils.d[i1][jc][0] == 0 && utils.d[i1][jc][1] == 0 && utils.d[i1][jc][2] == 0) c = jc;
        for (int jc=0; jc<5; jc++)
        {
            int nr = d.VP[jc];
            CG[nr].stone = true; count++; S[i1].C[jc].origin();
            S[i1].C[jc].move(CG[nr].x, CG[nr].y, CG[nr].z);
            S[i1].C[jc].mark = true; S[i1].C[jc].drag = false;
            Log.d(TAG, " stone " + i1 + " cube " + jc + "  " + CG[nr].x + "  " + CG[nr].y + " stone " + CG[nr].stone);
        }
        S[i1].O.move(S[i1].C[c].x,S[i1].C[c].y,S[i1].C[c].z);
        S[i1].gew = false;
        for (int jc=0; jc<5; jc++) {S[i1].C[jc].mark = false; S[i1].C[jc].play = false; S[i1].C[jc].stone = true;}
        S[i1].v3 = jv;
        return i1;
    }
    /**
     * Reads L3, not L2, and does exactly what escape_place_variant does.
     */
    public int escape_place_from_L2(int jv)
    {
        dat d = new dat();
        int c = 0;
        d = L3.get(jv);
        int i1 = d.istone; Log.d(TAG, "place variant " + jv + " stone " + i1);
        S[i1].origin();
        for (int jc=0; jc<5; jc++) if (utils.d[i1][jc][0] == 0 && utils.d[i1][jc][1] == 0 && utils.d[i1][jc][2] == 0) c = jc;
        for (int jc=0; jc<5; jc++)
        {
            int nr = d.VP[jc];
            CG[nr].stone = true; count++; S[i1].C[jc].origin();
            S[i1].C[jc].move(CG[nr].x, CG[nr].y, CG[nr].z);
            S[i1].C[jc].mark = true; S[i1].C[jc].drag = false;
            Log.d(TAG, " stone " + i1 + " cube " + jc + "  " + CG[nr].x + "  " + CG[nr].y + " stone " + CG[nr].stone);
        }
        S[i1].O.move(S[i1].C[c].x,S[i1].C[c].y,S[i1].C[c].z);
        S[i1].gew = false;
        for (int jc=0; jc<5; jc++) {S[i1].C[jc].mark = false; S[i1].C[jc].play = false; S[i1].C[jc].stone = true;}
        S[i1].v3 = jv;
        return i1;
    }
    /**
     * Places the stone of L2 entry jv like place_variant but leaves the CL flags and count
     * untouched and ends with the stone selected and its cubes marked.
     */
    public int triple_place_variant(int jv)
    {
        dat d = new dat();
        int c = 0;
        d = L2.get(jv);
        int i1 = d.istone; Log.d(TAG, "tripe place variant  istone : " + i1 + " var : " + jv);
        S[i1].origin();
        for (int jc=0; jc<5; jc++) if (utils.d[i1][jc][0] == 0 && utils.d[i1][jc][1] == 0 && utils.d[i1][jc][2] == 0) c = jc;
        for (int jc=0; jc<5; jc++)
        {
            int nr = d.VP[jc];
            S[i1].C[jc].origin();
            S[i1].C[jc].move(CL[nr].x, CL[nr].y, CL[nr].z);
            S[i1].C[jc].mark = true; S[i1].C[jc].drag = false;
        }
        S[i1].O.move(S[i1].C[c].x,S[i1].C[c].y,S[i1].C[c].z);
        S[i1].gew = true;
        return i1;
    }

    /**
     * Runs the placement trials of exact_var over all 24 orientations, ignoring ve, and discards
     * the results; L1 and LV are emptied and the stones parked at the end. The time limit is
     * checked only before each new stone, so a stone already started finishes its 24 orientations,
     * and once 5 seconds have passed each remaining anchor cube ends its loop at once.
     */
    public void delay()
    {
        L1.clear();
        LV.clear();
        long time0 = SystemClock.uptimeMillis();
        for (int jc = 0; jc <= level_n; jc++)
        {
            // stops working on new stones after 5 seconds
            for (int is = 0; is <= 28 && SystemClock.uptimeMillis() - time0 <= 5000; is++)
            {
                for (int k = 0; k <= 23; k++)
                {
                    S[is].ks = k;
                    S[is].origin();
                    S[is].turn_var("", k);
                    int dx = CL[jc].x;
                    int dy = CL[jc].y;
                    int dz = CL[jc].z;
                    S[is].move(dx, dy, dz);
                    new dat(S[is], CL, levelnr);
                }
            }
        }
        back();
        long time1 = SystemClock.uptimeMillis();
        Log.d(TAG, "delay time :  " + (time1 - time0));
    }
    /**
     * Collects the stones among 0 to 12, other than i0, that have a cube next to one of i0's cubes
     * in x or y on the same level, since identical also compares z. The LinkedHashSet drops
     * duplicates and keeps the order of first discovery.
     */
    public ArrayList<Integer> get_neighbors_list(int i0)
    {
        ArrayList<Integer> liste = new ArrayList<Integer>();
        ArrayList<Integer> conn = new ArrayList<Integer>();
        for (int j1 = 0; j1 < 5; j1++)
        {
            for (int jn = 0; jn < 4; jn++)
            {
                C0.x = S[i0].C[j1].x;  C0.y = S[i0].C[j1].y;  C0.z = S[i0].C[j1].z;
                if (jn==0) C0.x = S[i0].C[j1].x -1; if (jn==1) C0.x = S[i0].C[j1].x +1;
                if (jn==2) C0.y = S[i0].C[j1].y -1; if (jn==3) C0.y = S[i0].C[j1].y +1;
                for (int is=0; is < 13; is++)
                {
                    if (is != i0) for (int js=0; js < 5; js++)
                    {
                        if (identical(C0, S[is].C[js]))
                        {
                            liste.add(is);
                        }
                    }
                }
            }
        }
        Set<Integer> set = new LinkedHashSet<Integer>(liste);
        conn = new ArrayList<Integer>(set);
        return conn;
    }
    /**
     * Like get_neighbors_list but over stones 0 to 11 and without skipping i0, so i0 appears in
     * its own set whenever two of its cubes sit side by side in x or y.
     */
    public Set<Integer> get_neighbors_set(int i0)
    {
        ArrayList<Integer> liste = new ArrayList<Integer>();
        for (int j1 = 0; j1 < 5; j1++)
        {
            for (int jn = 0; jn < 4; jn++)
            {
                C0.x = S[i0].C[j1].x;  C0.y = S[i0].C[j1].y;  C0.z = S[i0].C[j1].z;
                if (jn==0) C0.x = S[i0].C[j1].x -1; if (jn==1) C0.x = S[i0].C[j1].x +1;
                if (jn==2) C0.y = S[i0].C[j1].y -1; if (jn==3) C0.y = S[i0].C[j1].y +1;
                for (int is=0; is < 12; is++)
                {
                    for (int js=0; js < 5; js++)
                    {
                        if (identical(C0, S[is].C[js]))
                        {
                            liste.add(is);
                        }
                    }
                }
            }
        }
        Set<Integer> set = new LinkedHashSet<Integer>(liste);
        Log.d(TAG, "stone " + i0 + " Neighbors : " + set);
        return set;
    }
    /**
     * Stores the neighbour set of each of stones 0 to 11 in its N, which count_conn,
     * get_neighbor_of_first_and_second and get_next read, so it must run before them. Returns the
     * first stone with the largest set, -1 when all are empty.
     */
    public int get_best_stone_to_start()
    {
        Set<Integer> set;
        int best = -1; int max = 0;
        for (int i=0;i<12;i++)
        {
            set = get_neighbors_set(i);
            // The cast holds because LinkedHashSet extends HashSet.
            S[i].N = (HashSet) set;
            if (max < S[i].N.size())
            {
                max = S[i].N.size();
                best = i;
            }
        }
        return best;
    }
    public P2D get_best_attached_stone(int i, int max, int best)
    {
        // returns the larger neighbor count (x) and its stone (y)
        P2D P = new P2D();
        // Also refreshes N of stone i. Example: max 3 with best 5 and stone 7 having 4 neighbours
        // gives (4, 7); with 3 or fewer the inputs come back unchanged.
        int new_max = -1; int new_best = -1;
        S[i].N = (HashSet) get_neighbors_set(i);
        if (max < S[i].N.size())
        {
            new_max = S[i].N.size();
            new_best = i;
        }
        Log.d(TAG, " attached search , i : " + i + " old max : "+ max + " new_max " + new_max + " old_best : "+ best + " new_best : " + new_best);
        if (new_max > max)
        {
            max = new_max; best = new_best;
        }
        P.x = max; P.y = best;
        return P;
    }
    public int get_first_neighbor(int i0)
    {
        return -1;
    }
    /**
     * Counts stones among 0 to 11, other than i0 and i1, that are in both N sets; N must be filled
     * first.
     */
    public int count_conn(int i0, int i1)
    {
        int count = 0;
        for (int j=0;j<12;j++)
        {
            if (j != i0 && j != i1 && S[i0].N.contains(j) && S[i1].N.contains(j))
            {
                count++;
                Log.d(TAG, "count conn , first : "+ i0 + " neighbor " + i1 + " both conn to : " + j );
            }
        }
        return count;
    }
    /**
     * Returns the lowest such stone not in fixed, or -1 if none.
     */
    public int get_neighbor_of_first_and_second(int first, int second, HashSet fixed)
    {
        int i2 = -1;
        for (int j=0;j<12;j++)
        {
            if (j != first && j != second && S[first].N.contains(j) && S[second].N.contains(j) && !fixed.contains(j))   i2 = j;
            if (i2 > -1) break;
        }
        return i2;
    }
    public int get_next(int first, int next, HashSet fixed, int loop) {
        // searches for a next neighbor, which is connected to the stone 'first' and the stone 'next' :
        boolean found = false; int i2 = -1;
        // Stops at the lowest j that qualifies and returns -1 when none does; loop only appears in
        // the message text.
        for (int j = 0; j < 12; j++) {
            if (j != first && j != next) {
                if (S[first].N.contains(j) && S[next].N.contains(j) && !fixed.contains(j)) {
                    Log.d(TAG, "ST get_next_neighbor of first and next , check j " + j);
                    i2 = j;
                    found = true;
                }
                String st;
                if (i2 > -1) st = "loop " + loop + " ST get_next , first : " + first + " connected to " + next + " , new neighbor : " + i2;
                else st = "loop " + loop + " ST get_next , first : " + first + " connected to " + next + " , no more neighbors of first and next!";
            }
            if (found) break;
            }
        return i2;
        }
       }
