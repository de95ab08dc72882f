/*
 * Manages 29 five-cube stones on a level built from cubes. It parks unused stones below the board,
 * lays them out around it and checks every move or turn against collisions, board bounds and the
 * level shape. It also lists every placement (variant) of each stone that fits the level, and
 * paints all cubes in depth order. Touch input runs from handleActionDown (picks the topmost hit
 * cube) through handleActionMove (drags through checked_move) to handleActionUp (drops, turns or
 * selects, and returns a status code). getCubes must run first, because inside, verb, exact_var
 * and the flood fill read levelCubes, cubeCount and level_n.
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

public class Extreme_Stones {

	  /**
	   * Pivot point passed to each cube's turn in turn_inside_stones; it is created at the end of
	   * the constructor.
	   */
	  P3Dint Origin;
	  Typeface typeface = Typeface.create("Helvetica",Typeface.BOLD);
	  Paint paint = new Paint();
	  public Context context;
	  /**
	   * placedCount as it stood before the last get_status recount; a drop below it gives status
	   * 1.
	   */
	  int old_in=0;
	  /**
	   * Chosen in getCubes from the level's stone count. At 1, location uses the per-part layouts
	   * 1 to 4; above 1 it uses the ten-slot layout; at 6, stones 12 to 28 are also pushed 25
	   * further down.
	   */
	  int stoneSet = 2;
	  /**
	   * Number of stones the level takes: the cube count divided by 5 in getCubes, 7 in edit mode,
	   * and 29 when the level index reaches 145.
	   */
	  public int nst;
	  /**
	   * Stones found fully inside by the last count; compared with nst to give status 2 (stones
	   * still to place) or 3 (all placed).
	   */
	  int placedCount = 0;
	  int placedTally=0;
	  float dens = 0;
	  int rot=0;
	  /**
	   * Per-cube depth keys and the stone*5+cube slot each key belongs to; 145 is 29 stones times
	   * 5 cubes, and shellsort reorders both arrays together.
	   */
	  int[] loc = new int[145];
	  int[] index = new int[145];
	  int[] group = { 11,11,11,12,12,12,12,12,12,12,14,15,13,13,13,13,13,13,13,14,14,15,15,15,15,16,16,16,16};

	  /**
	   * A stone parked with origin() and then move(0,0,-20) sits below the board; draw skips it
	   * because it only paints cubes with z >= 0.
	   */
	  public Stone[] S = new Stone[29];
	  /**
	   * Replaced by the caller's array in getCubes; entries 0 through cubeCount, inclusive, form
	   * the level, and each entry's stone flag marks a cell covered by an inside stone.
	   */
	  Cube[] levelCubes = new Cube[145];
	  /**
	   * Scratch stone for in_air: it holds a copy of a stone shifted one layer down, to test what
	   * lies underneath.
	   */
	  Stone spareStone;
	  int drawing_type = 0;
	  boolean edit = false;

	  boolean touched = false;
	  boolean marked = false;

	  /**
	   * Set by set_np for free level cubes that touch a covered one; indices follow levelCubes.
	   */
	  boolean[] neighborFlags = new boolean[245];

	  /**
	   * Shares its name with the method no_space(int), which refreshes it; checked_move reads this
	   * field right after calling that method.
	   */
	  boolean no_space = false;
	  boolean outside = false;
	  boolean clicking = false;
	  boolean help = false;
	  boolean pentris = false;
	  boolean error = false;

	  int xmin = 0;
	  int ymin = 0;
	  int xmax = 0;
	  int ymax = 0;

	  int cubeCount = 0;

	  /**
	   * tf returns this same instance on every call, so a caller's result changes on the next tf
	   * call; frameCube and tempCube are scratch cubes for tf and get_np.
	   */
	  Cube cursorCube;
	  Cube frameCube;
	  Cube tempCube;

      myUtils utils = new myUtils();

	  //Bitmaps
	  Bitmap c_action = null;
	  Bitmap c_play;
	  Bitmap c_level;
	  Bitmap c_inside;
	  Bitmap c_info;
	  Bitmap c_field;

	  Bitmap cu_x;
	  Bitmap cu_y;
	  Bitmap cu_z;
	  Bitmap c_on;
	  Bitmap c_off;
	  Bitmap t_cube;
	  Bitmap[] bitmaps = new Bitmap[12];

	  HashSet set_1 = new HashSet();
	  HashSet set_2 = new HashSet();
	  HashSet set_3 = new HashSet();
	  HashSet set_4 = new HashSet();

	  int count =0;
	  int istone;
	  int w = 0;
	  int h = 0;
	  int levelnr;
	  int n = 0;
	  int part = 0;

	  private static final String TAG = "MyActivity";

      /**
       * Filled by check_variants with the candidate ids whose placement passed verb; the ids index
       * into variants.
       */
      ArrayList<Integer> validVariantIds = new ArrayList<Integer>();
	  ArrayList<dat> variants = new ArrayList<dat>();

	  /**
	   * Cleared at the start of exact_var and delay, and read by check_variants as the list of
	   * variant indices to try.
	   */
	  ArrayList<Integer> candidateVariantIds = new ArrayList<Integer>();

	  //Variant
	  int[] var = new int[29];
	  int variantIndex = 0;
	  int level_n;
	  // allowed orientations (24) per stone
	  int[][] variantTable;

	  /**
	   * colors must hold at least 12 bitmaps, since indices 0 to 11 are read. The bitmaps field
	   * refers to the caller's array, because Java array assignment copies the reference.
	   */
	  public Extreme_Stones(Context context, Bitmap[] colors, int w0, int h0, float de) {

		  // Row = stone index, column = orientation k (0 to 23) as passed to turn_var; exact_var
		  // and new_exact_var only try columns holding 1. For example, row 0 has ones at 0, 1 and
		  // 9, so stone 0 gets three orientations, while a row of all ones allows 24.
		  this.variantTable = new int[][] {
			  {1,1,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0},
			  {1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0,1,1,0,0},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0},
			  {1,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0,1,0,0,0,0,0,0,0},
			  {1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0,1,1,1,1,0,0,0,0},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,0,1,0,1,1,0,1,0,0,0,0,0,0,0,0,0},
			  {1,1,1,1,1,1,1,1,0,1,0,1,1,0,1,0,0,0,0,0,0,0,0,0},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,0,1,0,1,1,0,1,0,0,0,0,0,0,0,0,0},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1},
			  {1,1,1,1,1,1,1,1,1,0,1,0,0,1,0,1,0,0,0,0,0,0,0,0},
			  {1,1,1,1,1,1,1,1,1,0,1,0,0,1,0,1,0,0,0,0,0,0,0,0},
			  };

		this.context = context;

		bitmaps=colors;
		c_play=bitmaps[0];
	    c_level=bitmaps[1];
	    c_inside=bitmaps[2];
	    c_info=bitmaps[3];
	    c_field=bitmaps[4];
	    c_action=bitmaps[5];

	    cu_x=bitmaps[6];
	    cu_y=bitmaps[7];
	    cu_z=bitmaps[8];
	    c_on=bitmaps[9];
	    c_off=bitmaps[10];

	    t_cube=bitmaps[11];

		w=w0;
		h=h0;
		dens=de;

		paint.setTypeface(typeface);
	    paint.setColor(Color.rgb(0, 112, 192) );
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setTextSize(16f);

	    // Every stone is built with its own index and then parked 20 layers down, so nothing shows
	    // until a layout moves it.
	    for (int j=0; j < 29; j++)
        { S[j]=new Stone(context,j,bitmaps,w,h,dens);
        S[j].move(0,0,-20);}

	    spareStone=new Stone(context,0,bitmaps,w,h,dens);

	    for (int j=0; j < 145; j++)
        levelCubes[j]=new Cube(context,0,0,bitmaps,w,h,dens);

	    cursorCube=new Cube(context,0,0,bitmaps,w,h,dens);
	    frameCube=new Cube(context,0,0,bitmaps,w,h,dens);
	    tempCube=new Cube(context,0,0,bitmaps,w,h,dens);

	    //Index
	    for (int j=0; j < 145; j++) {index[j]=j;}

	    Origin=new P3Dint();
	}

      /**
       * n is the index of the last level cube, so the level has n+1 cubes. Example: n = 34 gives
       * 35 cubes, so nst = 7, count = 7 and stoneSet = 5. Counts missing from the table below,
       * such as 5, 6 or 8, leave stoneSet at its previous value.
       */
      public void getCubes(int n, Cube[] C00, int lnr)
      {
    		cubeCount=n;
    		levelCubes=C00;
    		// Runs after cubeCount has been set to n, so it clears entries 0 through n of the new
    		// array.
    		reset_level_cubes();
    		levelnr=lnr;
    		level_n=n;

    		if (n < 145) {
    		  cubeCount=n;
    		  nst=(cubeCount+1) / 5 ;} else nst=29;

        	count=(cubeCount+1)/5;

            if (count == 9) this.stoneSet = 6;
            if (count == 7) this.stoneSet = 5;
            if (count == 4) this.stoneSet = 3;
            if (count == 3) this.stoneSet = 2;
            if (count == 2) this.stoneSet = 1;

            if (edit) stoneSet = 1;

    		Log.d(TAG," Stones : get Cubes finished, n : " + n + " count : " + count + " snr : " + stoneSet  + " level_n : " + level_n);
      }

      /**
       * Seven stones of five cubes fill 35 cells, indices 0 to 34, which gives cubeCount 34 and
       * nst 7.
       */
      public void set_edit_modus()
        {
          	Log.d(TAG," Stones : set edit modus true. ");

    		 this.stoneSet = 1;
    		 this.part = 1;
    		 this.edit = true;
    		 this.nst = 7;
    		 cubeCount=34;
        }

    // keeps only the last entry of the list
    public void getVariants(ArrayList<dat> variantList)
      {dat d = new dat();

          // On an empty list, d stays the freshly built default dat, and that object is what gets
          // appended.
          for(int j=0; j<variantList.size(); j++){  d = variantList.get(j);}

          variants.add(d);
      }

    public void set_edit_Status(boolean status) {edit=status;}

      /**
       * Equality on the three grid coordinates only; no other cube state is compared.
       */
      public boolean identical(Cube C0, Cube C1)
      {boolean dummy = false;

      if (C0.x==C1.x && C0.y==C1.y &&  C0.z==C1.z)  dummy=true;
      return dummy;}

      public boolean test_identical(Cube C0, Cube C1)
      {boolean dummy = false;

      if (C0.x==C1.x && C0.y==C1.y &&  C0.z==C1.z)  dummy=true;

      Log.d(TAG," check if inside " + C0.x + " ,  " + C0.y + " /  " + C1.x + "  , " + C1.y);

      return dummy;
      }

	  /**
	   * True when any of levelCubes[0..cubeCount] shares C's coordinates.
	   */
	  public boolean inside(Cube C)
	  {boolean dummy = false;

	  for (int jc=0; jc <= cubeCount; jc++ )
		if (identical(C, levelCubes[jc])) dummy=true;

	  return dummy;}

	  // edit mode: all cubes of the stone must lie inside the edit field
	  public boolean placed(int is) {
		  // The edit field spans x from -1 to 5, y from -5 to 1 and z from 0 to 2, a block of 7 by
		  // 7 by 3 cells. Cube flags are reset first so that values from an earlier position do
		  // not survive.
		  boolean dummy = true;
		  S[is].inside=false;
		  for (int js=0; js <= 4; js++) S[is].C[js].inside=false;
		  for (int js=0; js <= 4; js++) {
			  if (S[is].C[js].x < 6 && S[is].C[js].x > -2 && S[is].C[js].y < 2 && S[is].C[js].y > -6
					  && S[is].C[js].z >= 0 && S[is].C[js].z <= 2) S[is].C[js].inside = true;}

		  for (int js=0; js <= 4; js++) {if (S[is].C[js].inside==false) dummy=false;}

		  if (dummy) S[is].inside=true;
		  return dummy;
	  }

      /**
       * Updates S[is].inside and the per-cube flags as side effects, which is why many methods
       * call it just to refresh them. In play mode a stone counts only if all five cubes match
       * level cubes 0 to level_n; cubes that match keep their flag even when the stone fails, and
       * unmark clears those.
       */
      public boolean inside(int is) {

    	  boolean dummy = true;

    	  if (edit) {dummy=placed(is);}
    	  if (edit==false)
    	  {
    		  int jc = 0;
    		  S[is].inside=false;

    		  for (int js=0; js <= 4; js++) S[is].C[js].inside=false;
    		  for (int js=0; js <= 4; js++)
    		  {for (jc = 0; jc <= level_n; jc++)
    		  {	 if(identical(S[is].C[js], levelCubes[jc]))
    			  S[is].C[js].inside=true;
    		  }
    		  }

    		  for (int js=0; js <= 4; js++) {if (S[is].C[js].inside==false) dummy=false;}

    		  if (dummy) S[is].inside=true;}

      return dummy;
      }

   // Nummer des aktuellen Cubes in der Liste
  	  public int get_nr(int x0,int y0, int z0) {

    	    // Depth key: x is shifted by 20, y is counted down from 20 in rows of 41, and z counts
    	    // layers of 41*41 = 1681, plus 1. Examples: (0,0,0) gives 841, (1,0,0) gives 842,
    	    // (0,-1,0) gives 882 and (0,0,1) gives 2522. A larger key means a higher layer, then a
    	    // lower y, then a larger x. Keys stay distinct while x and y stay within -20 to 20.
    	    int ny=1681;
    	    int nt=41;
    	    return (x0+20+(20-y0)*nt+z0*ny)+1;
      }

      /**
       * Same key as above, for cube js of stone is.
       */
      public int get_nr(int is, int js) {

      	    int ny=1681;
      	    int nt=41;
      	    int nr=(S[is].C[js].x+20+(20-S[is].C[js].y)*nt+S[is].C[js].z*ny)+1;

      	    return nr;
        }

      // typ 1: topmost stone cube under (x,y), typ 2: field position under (x,y)
      public Cube tf( int typ, int x, int y ){

            // The stone flag is cleared first, so a call that finds nothing reports no stone.
            cursorCube.stone=false;
            int i0=-1; int j0=0;int is,js,n0;
            int nx=0;int ny=0;int nz=0;
            int ix=0;int iy=0;int iz=0;
            int jx=0;int jy=0;int jz=0;
            int rotate=-1;

    	    if (typ==1) {

    	    // For each of the three faces p[0], p[1] and p[2], keep the hit cube with the largest
    	    // depth key, which is the one drawn on top.
    	    for (is = 0; is < 29; is++)
    		for (js = 0; js < 5; js++)
    		{
    			if (S[is].C[js].p[0].contains(x,y,is,js)) {n0=get_nr(is,js); if (n0 > nx) {nx=n0; ix=is;jx=js;}}
    			if (S[is].C[js].p[1].contains(x,y,is,js)) {n0=get_nr(is,js); if (n0 > ny) {ny=n0; iy=is;jy=js;}}
    			if (S[is].C[js].p[2].contains(x,y,is,js)) {n0=get_nr(is,js); if (n0 > nz) {nz=n0; iz=is;jz=js;}}
    		}

    		// The winning face must have a key strictly above both others; a tie, or no hit at
    		// all, leaves i0 at -1. Faces 0, 1 and 2 map to rot 1, 2 and 3.
    		if (nx > ny && nx > nz) {i0=ix; rotate=1; j0=jx;}
    		if (ny > nx && ny > nz) {i0=iy; rotate=2; j0=jy;}
    		if (nz > nx && nz > ny) {i0=iz; rotate=3; j0=jz;}

    		if (i0 >-1) {cursorCube.x=S[i0].C[j0].x;
    		             cursorCube.y=S[i0].C[j0].y;
    		             cursorCube.z=S[i0].C[j0].z;
    		             cursorCube.istone=i0;
    		             cursorCube.jcube=j0;
    		             cursorCube.rot=rotate;
    		             cursorCube.stone=true;
    		            } else cursorCube.stone=false;
    	    }

    	    // Slides frameCube over layer -1 for x from -25 to 26 and y from 29 down to -24. The
    	    // last cell whose top face holds the point wins, and only x and y are copied into
    	    // cursorCube.
    	    if (typ==2){

    		int x1=-25;
    		int y1=29;
    		int dx=51;
    		int dy=-53;

    		for (int j=0; j <= dx; j++)
    		{	for (int k=0; k >= dy; k--)
            { frameCube.origin();
    		  frameCube.move(x1+j,y1+k,-1);

    		  if (frameCube.p[2].contains(x,y, 0,0))
    		  { cursorCube.x=frameCube.x;
    		    cursorCube.y=frameCube.y;
    		    }
    	    }
    		}
    	    }

    		return cursorCube;
      }

    public void location(int part) {

     int js=0;int x0=0;int y0=0;

  	 // Every stone not inside (in pentris mode, also not active) is parked and deselected first,
  	 // so only the stones moved below appear on screen.
  	 if (pentris==false)  for (int is = 0; is < 29; is++) {
  	  if  (S[is].inside==false)
  	   { S[is].gew=false;
         S[is].origin();
         S[is].move(0,0,-20);}}

     if (pentris==true)
      for (int is = 0; is < 29; is++) {
          if  (S[is].inside==false && S[is].active==false)
          { S[is].gew=false;
          S[is].origin();
          S[is].move(0,0,-20);}}

     // Parts 11 to 16 put fixed groups of stones at set positions and turns; stones already inside
     // the level stay where they are.
     if (part==11) {
   		if (S[0].inside==false){
   		S[0].origin();
        S[0].move(-4,-3,0);
        S[0].turn(-3);
   		}
        if (S[1].inside==false){
   		S[1].origin();
   		S[1].move(3,-9,0);
        S[1].turn(3);
   		S[1].turn(2);
   		S[1].turn(2);
        }
   		if  (S[2].inside==false){
   		S[2].origin();
   		S[2].move(9,-2,0);
        S[2].turn(-3);
        S[2].turn(2);
   		S[2].turn(2);
        }
     }

     if (part==12)
     {
   		if (S[3].inside==false){
   		 S[3].origin(); S[3].move(4,4,0);
   		  S[3].turn(1); S[3].turn(1);  S[3].turn(3);}
   		if (S[4].inside==false){
   		 S[4].origin(); S[4].move(9,0,0);
   		  S[4].turn(-3);}
   		if (S[5].inside==false){
   		 S[5].origin(); S[5].move(9,-4,0);
   		  S[5].turn(1); S[5].turn(1); S[5].turn(3);}
   		if (S[6].inside==false){
   		 S[6].origin(); S[6].move(4,-9,0); S[6].turn(-3);}
   		if (S[7].inside==false){
   		 S[7].origin(); S[7].move(1,-9,0);
   		 S[7].turn(2); S[7].turn(2); S[7].turn(3);}
   		if (S[8].inside==false){
   		 S[8].origin();S[8].move(-4,-3,0);
   		  S[8].turn(1); S[8].turn(1); S[8].turn(3);}
   		if (S[9].inside==false){
   		 S[9].origin();S[9].move(-4,1,0);
   		  S[9].turn(3);}
     }

   	if ( part==13 )  {
   		 if (S[12].inside==false){
   		  S[12].origin();S[12].move(3,4,0);
   		  S[12].turn(3); S[12].turn(2);}
   		 if (S[13].inside==false){
   		  S[13].origin();S[13].move(9,-2,0);
   		  S[13].turn(3);}
   		 if (S[14].inside==false){
   		  S[14].origin();S[14].move(11,-2,0);
   		  S[14].turn(3);}
   		 if (S[15].inside==false){
   		  S[15].origin();S[15].move(1,-9,0);
   		  S[15].turn(3);}
   		 if (S[16].inside==false){
   		  S[16].origin();S[16].move(3,-9,0);
   		  S[16].turn(3);}
   		 if (S[17].inside==false){
   		  S[17].origin();S[17].move(-5,-3,0);
   		  S[17].turn(3);}
   		 if (S[18].inside==false){
   		  S[18].origin();S[18].move(-3,-3,0);
   		  S[18].turn(3);}
   		 }

   	if (part==14 )  {
   		if (S[10].inside==false){
   		 S[10].origin();S[10].move(9,-2,0);
   		S[10].turn(0); S[10].turn(0);}
   		 if (S[19].inside==false){
   		 S[19].origin();S[19].move(1,-9,0);
   		 S[19].turn(3);S[19].turn(0);}
   		 if (S[20].inside==false){
   		 S[20].origin();S[20].move(4,-9,0);
   		 S[20].turn(-3); S[20].turn(0);}
   		 }

   	if ( part==15 )  {
   		if (S[11].inside==false){
   		S[11].origin();S[11].move(9,-3,0);
   		S[11].turn(3);}
   		if (S[21].inside==false){
   		 S[21].origin();S[21].move(1,-9,0);S[21].turn(3);}
   		if (S[22].inside==false){
   		 S[22].origin();S[22].move(3,-9,0);S[22].turn(3);}
   		if (S[23].inside==false){
   		 S[23].origin();S[23].move(3,4,0);S[23].turn(3);}
   		if (S[24].inside==false){
   		 S[24].origin();S[24].move(7,4,0);S[24].turn(3);}
     }

   	if ( part==16 )  {
   		if (S[25].inside==false){
   		S[25].origin();S[25].move(-4,-3,0);S[25].turn(-3);}
   		if (S[26].inside==false){
   		 S[26].origin();S[26].move(10,-3,0);S[26].turn(-3);}
   		if (S[27].inside==false){
   		 S[27].origin();S[27].move(2,-9,0);S[27].turn(3);S[27].turn(3);}
   		if (S[28].inside==false){
   		 S[28].origin();S[28].move(4,-9,0);S[28].turn(3);S[28].turn(3);}
     }

   	// With stoneSet 6, stones 12 to 28 are pushed 25 layers down after the layout, whether inside
   	// or not.
   	for (int i = 12; i < 29; i++)
   	{if (stoneSet==6) S[i].move(0, 0, -25);}

    // For part numbers below 10, stoneSet below 2 uses the four fixed layouts for parts 1 to 4;
    // otherwise each active stone goes to one of ten slots.
    if (part < 10) {

  	     if (stoneSet < 2) {

  	    	 for (int is = 0; is < 29; is++) {
  	      	 if  (S[is].inside==false)
  	      	  { S[is].gew=false;
  	            S[is].origin();
  	            S[is].move(0,0,-20);}}

  	    	 if (part==1)
  	  	        {
  	    		if (S[28].inside==false){
  	  		    S[28].origin();S[28].move(10,-3,0);S[28].turn(-3);}

  	  		    if (S[27].inside==false){
  	  		    S[27].origin();S[27].move(10,-1,0);S[27].turn(-3);}

	  		    if (S[26].inside==false){
  	  		    S[26].origin();S[26].move(-3,-1,0);S[26].turn(-3);}

	  		    if (S[25].inside==false){
  	  		    S[25].origin();S[25].move(-4,-4,0);S[25].turn(-3);}

  	  		    if (S[0].inside==false) {
  	  		    S[0].origin();S[0].move(1,-10,0);S[0].turn(-3);}

  	  		    if  (S[1].inside==false) {
  	  		    S[1].origin();S[1].move(3,-11,0);S[1].turn(3);
  	  		                S[1].turn(2);S[1].turn(2);}

  	  	        if  (S[2].inside==false) {
  	  		    S[2].origin();S[2].move(5,-8,0);S[2].turn(-3);
  	  	                      S[2].turn(2);S[2].turn(2);}
  	             }

  	    	if (part==2)
	  	        {
    	   	     if (S[3].inside==false) {S[3].origin(); S[3].move(2,3,0); }
  	  		     if (S[4].inside==false){S[4].origin(); S[4].move(11,-1,0); S[4].turn(3);}
  	  		     if (S[5].inside==false){S[5].origin();S[5].move(10,-5,0); S[5].turn(2);S[5].turn(2); }
  	  		     if (S[6].inside==false) {S[6].origin(); S[6].move(5,-11,0); }
  	  		     if (S[7].inside==false) {S[7].origin();S[7].move(1,-10,0); }
  	  	         if (S[8].inside==false) {S[8].origin();S[8].move(-4,-4,0); }
  	  	         if (S[9].inside==false) {S[9].origin();S[9].move(-4,0,0); }
	  	         }

  	    	if (part==3)
  	  	        {
  	    		if (S[12].inside==false){S[12].origin(); S[12].move(3,4,0);S[12].turn(3);S[12].turn(2);}
	  	  	    if (S[13].inside==false){S[13].origin(); S[13].move(9,-2,0);S[13].turn(3);}
	  	  	    if (S[14].inside==false){S[14].origin(); S[14].move(11,-2,0);S[14].turn(3);}
	  	  	    if (S[15].inside==false){S[15].origin(); S[15].move(2,-10,0);S[15].turn(3);}
	  	  	    if (S[16].inside==false){S[16].origin(); S[16].move(5,-10,0);S[16].turn(3);}
	  	  	    if (S[17].inside==false){S[17].origin(); S[17].move(-5,-3,0);S[17].turn(3);}
	  	  	    if (S[18].inside==false){S[18].origin(); S[18].move(-3,-3,0);S[18].turn(3);}
	  	        }

  	    	if (part==4)
  	  	        {
  	    	  if (S[10].inside==false){S[10].origin(); S[10].move(5,5,0); }
	  	  	  if (S[11].inside==false){S[11].origin(); S[11].move(1,5,0); S[11].turn(-3);}
	  	  	  if (S[19].inside==false){S[19].origin(); S[19].move(10,0,0);  S[19].turn(-3); S[19].turn(-3);}
	  	  	  if (S[20].inside==false){S[20].origin(); S[20].move(10,-3,0);S[20].turn(3);  S[20].turn(3);}
	  	  	  if (S[21].inside==false){S[21].origin(); S[21].move(2,-10,0);S[21].turn(3);}
	  	  	  if (S[22].inside==false){S[22].origin(); S[22].move(5,-10,0);S[22].turn(3);}
	  	  	  if (S[23].inside==false){S[23].origin(); S[23].move(-4,-3,0);}
  	  		  if (S[24].inside==false){S[24].origin(); S[24].move(-4,-1,0);}
  	  	      }

  	    	}

  	    	// js counts the slots used so far. The switch has no default, so an eleventh or later
  	    	// stone keeps the last coordinates set, those of slot 9 at (0,3).
  	    	if (stoneSet > 1) {
  	    	for (int is = 0; is < 29; is++) {
  	    	  if (S[is].active && S[is].inside==false) {
  	    		switch (js)
  		  		{ case 0: x0=5;y0=5;break;
  		  		case 1: x0=10;y0=-1;break;
  		  		case 2: x0=10;y0=-6;break;
  		  		case 3: x0=6;y0=-11;break;
  		  		case 4: x0=2;y0=-11;break;
  		  		case 5: x0=-2;y0=-9;break;
  		  		case 6: x0=-4;y0=-6;break;
  		  		case 7: x0=-4;y0=-2;break;
  		  		case 8: x0=-4;y0=1;break;
  		  		case 9: x0=0;y0=3;break;
  		  		}
  			 S[is].origin(); S[is].move(x0,y0,0); js++;
  			  }}

  		  // When a stone is current, every other stone loses its selection.
  		  if (valid(istone))
  		  {
  		  for (int is = 0; is < 29; is++) {
  		 			  if (is != istone) S[is].gew=false;}
  		  }

  	    	// move is a relative shift, so each inactive stone drops a further 20 layers from
  	    	// wherever it is.
  	    	for (int i = 0; i < 29; i++)
  	    	 {if (S[i].active==false)  {S[i].move(0,0,-20);}}

  	    	}

    	}

     }

    /**
     * Same ten slots as location, but applied to every active stone, inside or not, with no
     * parking pass before it.
     */
    public void extreme_location() {
    	     int js=0;int x0=0;int y0=0;

       		 for (int is = 0; is < 29; is++) {
       		  if  (S[is].active) {
       		  switch (js)
	  		   { case 0: x0=5;y0=5;break;
	  		     case 1: x0=10;y0=-1;break;
	  		     case 2: x0=10;y0=-6;break;
	  		     case 3: x0=6;y0=-11;break;
	  		     case 4: x0=2;y0=-11;break;
	  		     case 5: x0=-2;y0=-9;break;
	  		     case 6: x0=-4;y0=-6;break;
	  		     case 7: x0=-4;y0=-2;break;
	  		     case 8: x0=-4;y0=1;break;
	  		     case 9: x0=0;y0=3;break;
      		 	  }
       		   S[is].origin(); S[is].move(x0,y0,0); js++;
       		  }
       		 }

       		 if (valid(istone))
       		{
       		for (int is = 0; is < 29; is++)
       		{ if (is != istone) S[is].gew=false;
       		}
       		}

     }

    //----------------------------------------------

    // sorts loc ascending and carries index along
    public void shellsort() {

    	// Gaps larger than 144 make the inner loop run zero times, so only the gaps from 112 down
    	// to 1 act on the 145 entries. The final gap of 1 is a plain insertion sort, which makes
    	// the output ascending whatever the earlier passes did.
    	int[] cols = { 1391376, 463792, 198768, 86961, 33936, 13776, 4592,
                1968, 861, 336, 112, 48, 21, 7, 3, 1 };

    for (int k = 0; k < 16; k++)
    {
    // This local h hides the field h for the rest of the loop body.
    int h = cols[k];
    for (int i = h; i < 145; i++)
    {  int j = i;
       int t = loc[j];
       int t1=index[j];
       while ((j >= h) )
       {
          // Only strictly larger keys are shifted up; an equal key stops the shift.
          if (loc[j-h] <= t) break;
          loc[j] = loc[j - h];
          index[j] = index[j - h];
          j = j - h;
       }
       loc[j] = t;
       index[j] = t1;
       }
    }
   }

     //----------------------------------------------

    public void sort() {
    // index is reset to the identity each time because shellsort leaves it permuted; slot is*5+js
    // holds cube js of stone is.
    for (int j=0; j < 145; j++) {index[j]=j;}

   	for (int is = 0; is < 29; is++)
	for (int js = 0; js < 5; js++)
	{
	  int j=is*5+js;
	  loc[j]=get_nr(is,js);
	     }

	shellsort();

    }

    public void set_drawing_type(int typ) {
    	 this.drawing_type=typ;
    }

      //----------------------------------------------
      public void draw(Canvas canvas)
	  {
    	  // Clears marks and sets play on all 145 cubes, then marks every cube of each selected
    	  // stone so they draw highlighted.
    	  for (int is=0; is <29; is++)
    		 for (int js=0; js <=4; js++) {S[is].C[js].mark=false;S[is].C[js].play=true;}
    	  for (int is=0; is <29; is++)
     		if (S[is].gew)
     			for (int js=0; js <=4; js++) S[is].C[js].mark=true;

          // After sorting, cubes are painted from the lowest depth key up, so nearer cubes cover
          // farther ones.
          sort();

            if (drawing_type == 0)
            {
         	  for (int k = 0; k < 145; k++)
           	  {int j0=index[k];
	           // Integer division: slot 37 gives stone 7, and 37 % 5 gives cube 2.
	           int i0=(int)Math.floor(j0/5);
               int j1=j0%5;
    		   // z >= 0 skips parked stones, which sit at z -20 or lower.
    		   if(S[i0].C[j1].z >= 0) S[i0].C[j1].draw(canvas);
       		}
            }

        // First pass: layer-0 cubes with cube index below 4, plus cube 4 of stone 12. Second pass:
        // every cube on or above layer 0 whose inside flag is set.
        if (drawing_type == 1)
        {
           for (int k = 0; k < 145; k++)
         	 {int j0=index[k];
	          int i0=(int)Math.floor(j0/5);
              int j1=j0%5;
              if( (S[i0].C[j1].z == 0 && j1 < 4)) S[i0].C[j1].draw(canvas);
              if( (S[i0].C[j1].z == 0 && j1 == 5 && i0 < 12)) S[i0].C[j1].draw(canvas);
              if( (S[i0].C[j1].z == 0 && j1 == 4 && i0 == 12)) S[i0].C[j1].draw(canvas);
             }

           for (int k = 0; k < 145; k++)
        	 {int j0=index[k];
	          int i0=(int)Math.floor(j0/5);
            int j1=j0%5;
    		if(S[i0].C[j1].z >= 0 )
        	{ if (S[i0].C[j1].inside )
    	       S[i0].C[j1].draw(canvas);}
    		 }
  		   }

	  }//draw

        /**
         * Allowed area is x from -7 to 12 and y from -12 to 7, with x+y kept between -12 and 13.
         * Example: a cube at (12,2) has x+y = 14, so the stone is outside. The method sets outside
         * but never clears it; handleActionDown and handleActionMove reset it. The returned P2D is
         * a new object that is never filled.
         */
        public P2D check_if_outside(int is) {
        this.xmin=-7;
        this.xmax=12;
        this.ymin=-12;
        this.ymax=7;
        int j0;
        P2D P=new P2D();
        boolean dummy = false;

    	 for (j0=0; j0 <= 4; j0++)
    	 	 {
    	 if (S[is].C[j0].x < this.xmin || S[is].C[j0].x > this.xmax ||
    		 S[is].C[j0].y < this.ymin || S[is].C[j0].y > this.ymax)
    		dummy=true;
    	    if ((S[is].C[j0].x+S[is].C[j0].y) > 13)
    	    dummy=true;
    	    if ((S[is].C[j0].x+S[is].C[j0].y) < -12)
    	    	dummy=true;
    	 	 }

    	 if (dummy) Log.d(TAG," Stone " + is + " outside ");

    	 if (dummy) this.outside=true;

    	 return P;}

        /**
         * True when any cube of stone k shares a cell with a cube of another stone. Stones whose
         * O.z is negative are treated as parked and skipped.
         */
        public boolean no_space(int k) {

       	 boolean dummy = false;
       	 this.no_space=false;

       	 for (int j0=0; j0 <= 4; j0++)
       	 for (int i=0; i <= 28;i++)
       	 {
       	    if (i != k && S[i].O.z >=0)
       	    {for (int j1=0; j1 <= 4; j1++)
	         if (identical(S[k].C[j0], S[i].C[j1]))
		       dummy=true;}
    	 }

    	 if (dummy) {this.no_space=true; Log.d(TAG,"  no space ");}

    	 return dummy;
         }

         /**
          * True only when all five cubes are above layer 0 and a copy one layer lower touches no
          * other stone's cube; callers drop a stone one layer at a time while this holds. beep is
          * not read.
          */
         public boolean in_air(boolean beep, int k)
         {boolean dummy = true;
          int j0,j1,i;
          for (j1=0; j1 <= 4;j1++)
  	   	  {if (S[k].C[j1].z <= 0)
          {dummy=false;}
  	      }

          // spareStone takes stone k's cells shifted down by one, so stone k itself is never moved
          // by this test.
          if (dummy)
          {for (j0=0; j0 <= 4; j0++)
     	  {spareStone.C[j0].x = S[k].C[j0].x;
     	   spareStone.C[j0].y = S[k].C[j0].y;
     	   spareStone.C[j0].z = S[k].C[j0].z-1;
     	  }

           for (j0=0; j0 <= 4; j0++)
           for (i=0; i <= 28;i++)
           {
         	  if (i != k)
         	  {for (j1=0; j1 <= 4; j1++)
              if (identical(spareStone.C[j0], S[i].C[j1]))
       	       dummy=false;}
      	  	}
           return dummy;
          }
      return dummy;}

         /**
          * Calls inside for every stone, which refreshes all inside flags, then sets placedTally
          * equal to the count.
          */
         public int count_placed_stones(int part){

        	 int j;
        	 this.placedCount=0;
        	 for (j=0; j <= 28; j++) {
        		 if (inside(j)) {
        			 this.placedCount++;
        		 }
        	 }

        	 this.placedTally=this.placedCount;

        	 Log.d(TAG, "count placed stones : "+this.placedCount);
        	 return this.placedCount;
         }

         /**
          * Reads the cube flags as last set, without refreshing them; integer division means 12
          * flagged cubes give 2 stones.
          */
         public int count_inside_stones(){

        	 int count=0;

        	 for (int is=0; is < 29; is++)
        		 for (int jc=0; jc < 5; jc++)
        		 if (S[is].C[jc].inside) count++;

        	 this.placedCount=count/5;

             return this.placedCount;
          }

         /**
          * Parks stone is and then recounts, so placedCount drops if that stone had been inside.
          */
         public void back(int is){

           this.S[is].origin();
        	this.S[is].move(0, 0, -20);

           this.placedCount=count_placed_stones(this.part);
           this.placedTally--;
         }

         /**
          * Parks every stone and clears its selection, inside and mark flags.
          */
         public void back(){
        	  for (int i=0; i < 29; i++)
        	 {   S[i].origin();
        	     S[i].move(0, 0, -20);
        		 S[i].gew=false;
        		 S[i].inside=false;
        		 for (int j=0; j < 5; j++) {S[i].C[j].inside=false; S[i].C[j].mark=false;}
        	 }
        	 }//back

        /**
         * dz is not used: only the horizontal step is tried. On a collision the step is undone and
         * the stone is lifted one layer, returning true. If that lifted position still collides,
         * location lays the stones out again.
         */
        public boolean new_checked_move(int istone, int dx, int dy, int dz) {

           boolean dummy=false;
            S[istone].move(dx,dy,0);
            if(no_space(istone))  {S[istone].move(-dx,-dy,0);
            Log.d(TAG," ST checked move , no space ");
     			S[istone].move(0,0,1);
     			dummy=true;}

        if (no_space(istone)) location(this.part);

       return dummy;}

        /**
         * old is always false, so new_checked_move always runs first. If it moved the stone
         * without a collision, the shift is undone with (-dx,-dy,-dz), and the steps below repeat
         * the horizontal move with a bounds check.
         */
        public boolean checked_move(int istone, int dx, int dy, int dz) {

          boolean dummy=false;
          boolean old=false;
          if (old==false)
            { dummy=new_checked_move(istone, dx, dy, dz);
              if (dummy ) return dummy;
              if (dummy==false) S[istone].move(-dx,-dy,-dz);
           }

            if (istone >= 0)
            {
            S[istone].move(dx,dy,0);
            check_if_outside(istone);
         	// A step that leaves the area is undone and raises error, which handleActionUp turns
         	// into status 11.
         	if (outside) {S[istone].move(-dx,-dy,0);Log.d(TAG," ST outside!");error=true; }
           	else {
           	inside(istone);
           	// This call also refreshes the no_space field that the clicking branch below reads.
           	if (no_space(istone))
    		{
           		if (inside(istone)) {S[istone].move(-dx,-dy,0);Log.d(TAG," ST checked move , stone inside" +" , move dx "+dx + " dy "+dy);inside(istone);}
                if (S[istone].inside) {S[istone].move(-dx,-dy,0);Log.d(TAG," ST checked move , stone inside" +" , move dx "+dx + " dy "+dy);inside(istone);}
    			S[istone].move(0,0,1);
    			dummy=true;}

    		// clicking is set by handleActionUp; on a click, a free stone that is hanging is
    		// lowered until it rests.
    		if (clicking)
    		{Log.d(TAG," ST checked move startet");

	        if (! no_space && in_air(false,istone))
			 { do {S[istone].move(0,0,-1);
			       }
	        while (in_air(false,istone));
			   }
			}
    		}
        }
           return dummy;
          }

        /**
         * turn returns minz, which is used together with sturn(-rotate) to undo a turn that
         * collides or leaves the area; the method then returns false. With rotate 0, the stone is
         * settled so its lowest cube reaches layer 0: a lowest z of 2 gives move(0,0,-2).
         */
        public boolean checked_turn(int is, int rotate) {

        	boolean dummy=true;
            int minz = this.S[is].turn(rotate);
            int j0;
            check_if_outside(is);
            if (no_space(is) || outside )

            {this.S[is].move(0,0,minz);
     		 this.S[is].sturn(-rotate);
     		 dummy=false;}

            if (rotate==0) {
            int min=15;
            for (j0=0; j0 <= 4; j0++)
            if (S[is].C[j0].z < min) min=S[is].C[j0].z;
            S[is].move(0,0,-min);
            }
       return dummy;
        }

        /**
         * While fewer than nst stones are inside, a stone whose placement leaves a free region not
         * divisible by five is sent back; otherwise placedTally goes up.
         */
        public void check_verb(int is) {

        	if (placedCount < nst) {if (verb(is) == false)
        	                            {this.back(is);}
        	                            else placedTally++;
        	}
        }

        /**
         * place_variant returns the stone index, or the index plus 100 when rejected. The stone is
         * parked either way, so the board ends as it began apart from flags. The istone field
         * keeps the last value returned, which may be 100 or more.
         */
        public int check_variants(){

        	int cc=0;
            this.validVariantIds.clear();

            for (int j=0; j < this.candidateVariantIds.size(); j++)
        	{Log.d(TAG,"check_variants : "+ j+ " of "+ candidateVariantIds.size());
        	 istone = this.place_variant(this.candidateVariantIds.get(j));
        	 if (istone >=100) this.back(istone-100);
        	 else {cc++; this.back(istone); validVariantIds.add(this.candidateVariantIds.get(j));}
        	}

        	Log.d(TAG,"check_variants result cc : "+ cc + " von "+ this.candidateVariantIds.size());

        	for (int is = 0; is < 29; is++) S[is].gew=false;
            for (int is = 0; is < 29; is++) this.inside(is);

            return cc;
        }

        // index of the free level cube next to cube j1 in direction j (1..6), or -1
        public int get_np (int j, int j1)
        {
           // Direction codes: 1 is -x, 2 is +x, 3 is -y, 4 is +y, 5 is -z and 6 is +z. Only free
           // level cubes up to level_n count, and when several match, the last index wins.
           int j3=-1;

           tempCube.x = levelCubes[j1].x;
    	   tempCube.y = levelCubes[j1].y;
    	   tempCube.z = levelCubes[j1].z;

    	   if (j == 1) tempCube.x=levelCubes[j1].x-1;
    	   if (j == 2) tempCube.x=levelCubes[j1].x+1;
    	   if (j == 3) tempCube.y=levelCubes[j1].y-1;
    	   if (j == 4) tempCube.y=levelCubes[j1].y+1;
    	   if (j == 5) tempCube.z=levelCubes[j1].z-1;
    	   if (j == 6) tempCube.z=levelCubes[j1].z+1;

    	   for (int j2=0; j2 <= level_n; j2++)
    	   {if (levelCubes[j2].stone==false)
    		 if (identical(tempCube, levelCubes[j2])) j3=j2;}

    	   return j3;
        }

        // flood fill over the free level cubes; the connected free area must be a multiple of five
        public boolean verb(int istone){

        	// istone is not read. Level cubes covered by inside stones are flagged; then a flood
        	// fill starts from the first free cube and counts the free cubes connected to it. Only
        	// that region is checked. Example: 7 connected free cubes give 7 % 5 = 2, so the
        	// result is false.
        	boolean [] alt = new boolean [145];
        	boolean [] neu = new boolean [145];
        	boolean dummy;

        	int nzus=0;
        	int ks=0;
        	String st="";

        	for (int jc=0; jc < levelCubes.length; jc++)  levelCubes[jc].stone=false;

        	for (int i=0; i < 29 ; i++) if (inside(i)) st=st+"  "+i;
        		for (int is=0; is < 29 ; is++) if (inside(is))
        		{for (int jc=0; jc <= cubeCount; jc++)
        		 for (int js=0; js <= 4; js++)
        		 { if (identical(S[is].C[js], levelCubes[jc]))  {levelCubes[jc].stone=true; ks++;}
        		 }
        		}

        	for (int jc=0; jc <= cubeCount; jc++) {alt[jc]=false;neu[jc]=false;}

        	// Pre-increment starts the scan at 0 and stops at the first level cube whose stone
        	// flag is clear.
        	int jc=-1; while (levelCubes[++jc].stone){;}
        	 neu[jc]=true;

        	boolean weiter=false;
        	// neu is the frontier and alt the visited set. Each pass expands every frontier cube,
        	// and the loop ends when a pass adds nothing new.
        	do
        	{ for (jc=0; jc <= cubeCount; jc++)
        		{
        		 if (neu[jc]==true)
        		{
        		  alt[jc]=true; neu[jc]=false;
        		 for(int j=1; j <= 6;j++) {int np=get_np (j,jc) ;
        		 if (np > -1)
        			 {if (alt[np]==false) {neu[np]=true;}
        		    }}
        		 }
        		}

        	weiter=false;
        	for (jc=0; jc < 145; jc++) if (neu[jc]) weiter=true;
        	}
        	while (weiter==true);

        	for (jc=0; jc < 145; jc++) if (alt[jc]) nzus++;

        	dummy=true;
        	if (nzus%5 != 0) dummy=false;
        	return dummy;}

    public void reset_level_cubes(){
        	 for (int jc=0; jc <= cubeCount; jc++) levelCubes[jc].stone=false;
       }

    /**
     * Marks, in neighborFlags, each free level cube that is directly next to a cube covered by an
     * inside stone.
     */
    public void set_np() {

    	  Log.d(TAG," VAR , set_np , n : "+cubeCount);

    	  // Only the first 145 of the 245 flags are cleared, and all 145 stone flags are cleared,
    	  // so levelCubes must hold at least 145 entries.
    	  for (int jc=0; jc < 145; jc++) this.neighborFlags[jc]=false;

    	  for (int jc=0; jc < 145; jc++)
        	{levelCubes[jc].stone=false;}

          for(int is=0; is < 29 ; is++) if (inside(is))
          {for (int jc=0; jc <= cubeCount; jc++)
           for (int js=0; js <= 4; js++)
        	 { if (identical(S[is].C[js], levelCubes[jc]))
        	     {levelCubes[jc].stone=true; }
        	 }
        	}

          for (int jc=0; jc <= cubeCount; jc++)
           {
        	if (levelCubes[jc].stone)
        	  {for (int j=1; j <= 6;j++) {int jn=get_np (j,jc) ;
        		 if (jn >-1)  this.neighborFlags[jn]=true;
              }}}

         }

    	/**
    	 * Clears selection and marks for all stones. inside() can leave single cube flags set on a
    	 * stone that is not fully inside, so those are cleared here.
    	 */
    	public void unmark() {

    	  for (int i=0; i < 29; i++) {S[i].gew=false;
    	  for (int j=0; j <= 4; j++)  S[i].C[j].mark=false;
    	  if (inside(i) == false) {for (int j=0; j <= 4; j++)  S[i].C[j].inside=false;}
    	  }

          this.marked=false;
    	}

    	/**
    	 * Clears selection and marks only on stones that are inside.
    	 */
    	public void finished() {

    	 int i;

    	 Log.d(TAG,"STONES : task finished , n_in : "+placedCount);

    	   for (i=0; i < 29; i++)
    		   {if (S[i].inside) {
    		   	  S[i].gew=false;
    	          for (int j=0; j <= 4; j++) {
    		      S[i].C[j].mark=false;}}}

    	this.marked=false;
    	}

    	/**
    	 * Returns the highest index of a selected stone, or -1 if none; it shares its name with
    	 * the field marked.
    	 */
    	public int marked() {
    		int i;
    		int dummy=-1;

    		for (i=0; i < 29; i++) if (S[i].gew) dummy=i;

    		return dummy;
    	}

    	//Down
    	public P3Dint handleActionDown(int part, int X,int Y){
    		// m1 holds the best depth key found so far; a hit must beat it strictly.
    		int m1=0;
    		int js=-1;
    		int jcube=-1;

    		this.touched=false;
    		this.istone=-1;
    		P3Dint P0=new P3Dint();
    		this.outside=false;

        	for (int is = 0; is < 29; is++)
    		  for (int js0 = 0; js0 <=4; js0++) {
    		  if (S[is].C[js0].p[0].contains(X,Y,0,0)||
    			  S[is].C[js0].p[1].contains(X,Y,0,0)||
    			  S[is].C[js0].p[2].contains(X,Y,0,0) )
    		  {
    		   // Same key as get_nr, so the cube drawn on top wins the touch.
    		   int m3=S[is].C[js0].x+20+(20-S[is].C[js0].y)*41+S[is].C[js0].z*1681+1;
    		   if (m1 < m3) {m1=m3; js=js0; this.istone=is;}
    		   }}

    		    // istone is reset above. When nothing is hit, it stays -1.
    		    if (js > -1) {jcube=js; S[istone].C[jcube].setTouched(true);}

    		   	// The cube's result is replaced by the stone's result whenever a stone was hit;
    		   	// rot takes its z for the turn attempted in handleActionUp.
    		   	if (jcube > -1) {P0=S[istone].C[jcube].handleActionDown(X,Y ); touched=true;}

    		   	if (valid(istone)) P0=S[istone].handleActionDown(X,Y );
    		   	if (valid(istone)) this.rot=P0.z;

    		   	if (valid(istone)) Log.d(TAG,"         STONES handleAction DOWN finished "+" , istone : " +istone+ " touched : "+this.touched);

    		   	return P0;
             }

             //Move
    	      public boolean handleActionMove(int is, int m2x,int m2y){

    	    	 // is must be a valid stone index; P1 holds the grid step the stone derived from
    	    	 // the drag.
    	    	 P3Dint P1=new P3Dint();
    	         boolean m2=false;
    	          P1=S[is].handleActionMove(m2x,m2y);

    	 	       // A move is tried only when there is a horizontal step and no earlier move has
    	 	       // already left the area.
    	 	       if (outside==false && (P1.x !=0 || P1.y !=0))
    	 	       {
    	 	          m2=true;
    	 	          checked_move(is,P1.x,P1.y,P1.z);
    	 	          // A move that left the area reports false and raises error, then clears
    	 	          // outside so the next drag can try again.
    	 	          if (this.outside) {m2=false;error=true;outside=false;}
    	 	       }

                 return m2;
             }

    	 //Up
             public int handleActionUp(boolean click) {
            	 // Returned codes: 0 after a drop, 2 while stones remain, 3 when nst are placed, 4
            	 // when a stone becomes selected, 5 when nothing was touched, and 11 for a
            	 // rejected turn or a raised error.
            	 int typ=0;

            	 this.clicking=click;

            	 // A lifted stone is first dropped until it rests. typ then stays 0 unless a later
            	 // rule sets it, as it does when no stone was touched (istone -1, typ 5 below).
            	 if (valid(istone) && in_air(false,istone))
           		 { do {S[istone].move(0,0,-1);} while (in_air(false,istone));}

          		 else if (valid(istone)) {if (placedCount < nst) typ=2;if (placedCount==nst) typ=3;}

            	 Log.d(TAG,"ST.handleActionUP after count_placed_stones "+placedCount+" of "+nst+"old_in : "+old_in +"  TYP : "+typ );

            	 // Because && stops at the first false test, checked_turn (and so the turn itself)
            	 // runs only when all earlier conditions hold.
            	 if (valid(istone) && S[istone].touched && S[istone].gew && S[istone].dragged==false
            	 		&& S[istone].inside==false
            	 		 && checked_turn(istone,rot) == false) {typ=11;}

            	 // touched here is the class field set in handleActionDown; the condition above
            	 // reads the stone's own flag.
            	 if (valid(istone) && touched && S[istone].gew==false) {S[istone].gew=true; typ=4;this.marked=true;}

            	 if (valid(istone) && S[istone].dragged==false && S[istone].inside)
            		 {S[istone].gew=true; typ=4;this.marked=true;

            		 for (int j=0; j < 5; j++) {S[istone].C[j].mark=true; S[istone].C[j].drag=false;}

            	     Log.d(TAG,"ST.handleActionUP : !S[istone].dragged &&  S[istone].inside");
            		 }

            	 // Keeps at most one stone selected.
            	 for (int i=0; i < 29; i++) if (i != istone) S[i].gew=false;

            	 if (istone==-1 && typ==0) {typ=5; Log.d(TAG," ST.handleActionUP finished : stone "+istone+" , typ : "+typ);}

                 if (typ==1 && valid(istone)) {
                	for (int j=0; j < 5; j++) {if (S[istone].C[j].inside) typ=2;}
                 	}

            	 Log.d(TAG," ST.handleActionUP finished :  stone "+this.istone+" , typ : "+typ+ " marked : "+marked);

            	 // Any earlier error overrides every other code.
            	 if (error) typ=11;

                return typ;
           }

       /**
        * Deactivates all stones and clears flags on 245 level cubes, so levelCubes must hold at
        * least 245 entries here. verb then flags the cubes covered by inside stones.
        */
       public int pentris_up(){

    	       for (int i=0; i < 29; i++) {S[i].active=false;}

    	     	for (int jc=0; jc <= 244; jc++) {levelCubes[jc].stone=false;
    	     	                                levelCubes[jc].mark=false;
    	     	                                           }

    	     	verb(0);
    	     	int cc=0;
    	     	for (int jc=0; jc <= 244; jc++){if (levelCubes[jc].stone && levelCubes[jc].z ==0) cc++;}

                // When exactly 49 covered cubes lie on layer 0, every inside stone drops one layer
                // and becomes active, and location in pentris mode then leaves it in place. The
                // method always returns 2.
                if (cc==49) { for (int is=0; is < 29; is++)  if (inside(is) ) {S[is].move(0,0,-1); S[is].active=true;}}

          	     	int typ=2;
              return typ;}

            /**
             * Lowers a hanging current stone, then recounts. Example: old_in 4 and a new count of
             * 3 give 1. If the count exceeds nst, the result stays -1.
             */
            public int get_status() {

             int typ=-1;
             if (valid(istone) && in_air(false,istone))
           		 { do {S[istone].move(0,0,-1);} while (in_air(false,istone));}

             old_in=placedCount;
             placedCount=count_placed_stones(this.part);
   		     if (old_in > placedCount) typ=1;
   		     else  {if (placedCount < nst) typ=2;if (placedCount==nst) typ=3;}
             return typ;
            }

            /**
             * typ is not read. For each level cube, each stone and each allowed orientation, the
             * stone is turned, then shifted by that cube's coordinates, and kept as a variant when
             * all five cells land on level cubes. Example: for 35 level cubes, stone 0 is tried 35
             * times 3 = 105 times.
             */
            public ArrayList<dat> exact_var(int typ){

            long time0 = System.currentTimeMillis();

      		variants.clear();

      		candidateVariantIds.clear();

      		Log.d(TAG, "exact var startet , level_n : " +level_n);
    		 for (int jc=0; jc <= this.level_n; jc++) {
    		 for (int is=0; is <= 28; is++) {
    		 for (int k=0; k <= 23; k++) if (variantTable[is][k] ==1) {
    		      S[is].ks=k;

    		      S[is].origin();
    			  S[is].turn_var("",k);
    			  int dx=this.levelCubes[jc].x;
    		      int dy=this.levelCubes[jc].y;
    			  int dz=this.levelCubes[jc].z;
    			  S[is].move(dx,dy,dz);

    			  boolean dummy=false;
    			  new dat(S[is], levelCubes, levelnr);

    		      if (inside(is) && dummy==false)
            	  {variants.add(new dat(S[is], levelCubes, levelnr));
    		      }
    		  }
    		 }
    		 }

			Log.d(TAG, "EXACT VAR : level " + levelnr + " Variants : " + variants.size());

			// Parks every stone used for the trial placements. The list returned is the variants
			// field itself.
			back();

            long time1 = System.currentTimeMillis();

            return variants;
            }

          /**
           * Same search as exact_var for one level cube jc; results are appended without clearing
           * variants first.
           */
          public void new_exact_var(int jc){
          	int k=0;
          	int is=0;

    	  for (is=0; is <= 28; is++) {
      	  for (k=0; k <= 23; k++) if (variantTable[is][k] ==1) {
      	      S[is].ks=k;

      	      S[is].origin();
      		  S[is].turn_var("",k);

      		  int dx=this.levelCubes[jc].x;
      	      int dy=this.levelCubes[jc].y;
      		  int dz=this.levelCubes[jc].z;

      		  S[is].move(dx,dy,dz);
      		  if (inside(is)) variants.add(new dat(S[is], levelCubes, levelnr));
    	    }
      	  }
    }

        /**
         * For each inside stone, flags the level cubes under its five cells, then looks for
         * variants whose five cells are all flagged. A variant matches on its cells alone, and the
         * last match in list order is kept in ks, v and var.
         */
        public void get_placed_variants(){
          boolean dummy;
          String st="";

          for (int is=0; is <=28 ; is++) this.var[is]=-1;
          for (int is=0; is <=28 ; is++)
        	   if (inside(is))
        	   {
        	     int jc;

        		 // Flags are cleared for each stone so that cells of earlier stones do not count.
        		 for (jc=0; jc < 145 ; jc++)   { levelCubes[jc].mark=false;}
        	     for (int js=0; js < 5; js++)
                 {
            	  for (jc=0; jc < 145; jc++) if (identical(S[is].C[js],levelCubes[jc])) levelCubes[jc].mark=true;
                 }

            	 for (int jv=0; jv <= variants.size()-1; jv++)
            	 {dummy=true;
            	  for (int jp=0; jp <= 4; jp++)
            	  if (levelCubes[variants.get(jv).VP[jp]].mark==false) {dummy=false;}

            	  if (dummy)
                  {this.S[is].ks=variants.get(jv).kstone; S[is].v=jv;
                   this.var[is]=jv; st=st+"   "+is+"   "+jv; }
            	 }
         	    }
        }

        // returns the stone index, plus 100 if the placement is not accepted
        public int place_variant(int jv){

        	// c defaults to 0 when no cube of the stone has a zero offset.
        	int c=0;
	    dat d=this.variants.get(jv);

        int i1=d.istone;
        this.S[i1].origin();

        // The stone's reference cube is the one whose offset in utils.d is (0,0,0); O is later
        // moved to where that cube lands.
        for (int jc=0; jc < 5; jc++) if (utils.d[i1][jc][0]==0 && utils.d[i1][jc][1]==0 && utils.d[i1][jc][2]==0)
        {c=jc;}

        // Each cube is placed directly on the level cube that the variant names, rather than by
        // turning the whole stone.
        for (int jc=0; jc < 5; jc++)
        {int nr=d.VP[jc];
         S[i1].C[jc].origin();
         S[i1].C[jc].move(levelCubes[nr].x, levelCubes[nr].y, levelCubes[nr].z);
         S[i1].C[jc].mark=true;
         S[i1].C[jc].drag=false;
        }

        S[i1].O.move(S[i1].C[c].x, S[i1].C[c].y, S[i1].C[c].z);
        S[i1].gew=true;
        S[i1].v=jv;

          // A stone that is inactive, or that leaves a free region not divisible by five, is
          // deselected and reported with 100 added: stone 7 comes back as 107.
          if (S[i1].active==false || verb(i1)==false) { S[i1].gew=false;i1=i1+100;}

      	return i1;
        }

       /**
        * Stone indices 0 to 28 are valid; istone is -1 when no stone is hit.
        */
       public boolean valid(int i0) {

    	   return (i0 < 29 && i0 > -1);
       }

       /**
        * Must run before move_inside_stones and turn_inside_stones, because both act only on
        * selected stones.
        */
       public void prepare_turn_inside_stones() {
		   for (int i=0; i <= 28; i++) S[i].gew=false;
		   for (int i=0; i <= 28; i++) if (inside(i)) S[i].gew=true;
       }

       /**
        * Shifts every selected stone by P2 in x and y, then refreshes all inside flags.
        */
       public void move_inside_stones(P2D P2){

		 for (int i=0; i <= 28; i++) if (S[i].gew) S[i].move(P2.x,P2.y,0);
		 for (int i=0; i <= 28; i++) inside(i);
      }//move_inside_stones

         /**
          * Turns every cube of each selected stone about Origin with code 3; the inside flags are
          * not refreshed here.
          */
         public void turn_inside_stones(){

    		 for (int i=0; i <= 28; i++)
     		 if (S[i].gew)
    		{for (int j=0; j <= 4; j++)
    	     S[i].C[j].turn(Origin,3);
    		 }
         }//turn_inside_stones

       /**
        * Steps 0 to 6 add one stone per step at fixed spots. From step 7 on, some stones are
        * turned and moved onto the board, and their cube inside flags are set directly, without
        * calling inside(). Step 9 matches no branch, and stones a step does not name stay where
        * they were.
        */
       public void intro(int j0)
       {int ref0=0; int x0=0; int y0=0; int i;
       if (j0==ref0+0) {S[1].origin(); x0=5;y0=5;S[1].move(x0,y0,0);}
       if (j0==ref0+1) {S[1].origin(); x0=5;y0=5;S[1].move(x0,y0,0);
                        S[4].origin(); x0=10;y0=-2;S[4].move(x0,y0,0);}
       if (j0==ref0+2) {S[1].origin(); x0=5;y0=5;S[1].move(x0,y0,0);
                        S[4].origin(); x0=10;y0=-2;S[4].move(x0,y0,0);
                        S[14].origin();x0=10;y0=-6;S[14].move(x0,y0,0);}
       if (j0==ref0+3) {S[1].origin();x0=5;y0=5;S[1].move(x0,y0,0);
                        S[4].origin();x0=10;y0=-2;S[4].move(x0,y0,0);
                        S[14].origin();x0=10;y0=-6;S[14].move(x0,y0,0);
                        S[13].origin();x0=6;y0=-11;S[13].move(x0,y0,0);}
       if (j0==ref0+4) {S[1].origin();x0=5;y0=5;S[1].move(x0,y0,0);
                        S[4].origin();x0=10;y0=-2;S[4].move(x0,y0,0);
                        S[14].origin();x0=10;y0=-6;S[14].move(x0,y0,0);
                        S[13].origin();x0=6;y0=-11;S[13].move(x0,y0,0);
                        S[12].origin();x0=2;y0=-11;S[12].move(x0,y0,0);}
       if (j0==ref0+5) {S[1].origin();x0=5;y0=5;S[1].move(x0,y0,0);
                        S[4].origin();x0=10;y0=-2;S[4].move(x0,y0,0);
                        S[14].origin();x0=10;y0=-6;S[14].move(x0,y0,0);
                        S[13].origin();x0=6;y0=-11;S[13].move(x0,y0,0);
                        S[12].origin();x0=2;y0=-11;S[12].move(x0,y0,0);
                        S[5].origin();x0=-2;y0=-8;S[5].move(x0,y0,0);}
       if (j0==ref0+6) {S[1].origin();x0=5;y0=5;S[1].move(x0,y0,0);
                       S[4].origin();x0=10;y0=-2;S[4].move(x0,y0,0);
                       S[14].origin();x0=10;y0=-6;S[14].move(x0,y0,0);
                       S[13].origin();x0=6;y0=-11;S[13].move(x0,y0,0);
                       S[12].origin();x0=2;y0=-11;S[12].move(x0,y0,0);
                       S[5].origin();x0=-2;y0=-8;S[5].move(x0,y0,0);
                       S[26].origin();x0=-4;y0=-4;S[26].move(x0,y0,0);}

      if (j0==ref0+7) {S[14].origin();x0=10;y0=-6;S[14].move(x0,y0,0);
                       S[13].origin();x0=6;y0=-11;S[13].move(x0,y0,0);
                       S[12].origin();x0=2;y0=-11;S[12].move(x0,y0,0);
                       S[5].origin();x0=-2;y0=-8;S[5].move(x0,y0,0);
                       S[26].origin();x0=-4;y0=-4;S[26].move(x0,y0,0);

		               S[1].origin();
                       S[1].turn(1);S[1].turn(-3);
                       S[1].move(-1,-3,0);for (i=0; i < 5; i++) S[1].C[i].inside=true;

		               S[4].origin();
		               S[4].move(1,-5,0);for (i=0; i < 5; i++) S[4].C[i].inside=true;}

      if (j0==ref0+8) {S[13].origin();x0=6;y0=-11;S[13].move(x0,y0,0);
                       S[12].origin();x0=2;y0=-11;S[12].move(x0,y0,0);
                       S[5].origin();x0=-2;y0=-8;S[5].move(x0,y0,0);
                       S[26].origin();x0=-4;y0=-4;S[26].move(x0,y0,0);

        				S[1].origin();S[1].turn(1);S[1].turn(-3); S[1].move(-1,-3,0);
        				for (i=0; i < 5; i++) S[1].C[i].inside=true;

		                S[4].origin(); S[4].move(1,-5,0);
		                for (i=0; i < 5; i++) S[4].C[i].inside=true;

	                    S[14].origin();S[14].turn(-1);S[14].turn(-3); S[14].move(0,-3,0);
        				for (i=0; i < 5; i++) S[14].C[i].inside=true;}

	   if (j0==ref0+10) {S[12].origin();x0=2;y0=-11;S[12].move(x0,y0,0);
                         S[5].origin();x0=-2;y0=-8;S[5].move(x0,y0,0);
                         S[26].origin();x0=-4;y0=-4;S[26].move(x0,y0,0);

        				  S[1].origin();S[1].turn(1);S[1].turn(-3); S[1].move(-1,-3,0);
        				  for (i=0; i < 5; i++) S[1].C[i].inside=true;

		                  S[4].origin(); S[4].move(1,-5,0);
		                  for (i=0; i < 5; i++) S[4].C[i].inside=true;

		                  S[14].origin();S[14].turn(-1);S[14].turn(-3); S[14].move(0,-3,0);
        				  for (i=0; i < 5; i++) S[14].C[i].inside=true;

		                  S[13].origin();S[13].turn(-3);S[13].move(1,-3,0);
        				  for (i=0; i < 5; i++) S[13].C[i].inside=true;}

       if (j0==ref0+11) {S[5].origin(); x0=-2;y0=-8;S[5].move(x0,y0,0);
                      S[26].origin();x0=-4;y0=-4;S[26].move(x0,y0,0);

                      S[1].origin();S[1].turn(1);S[1].turn(-3); S[1].move(-1,-3,0);
                      for (i=0; i < 5; i++) S[1].C[i].inside=true;

                      S[4].origin(); S[4].move(1,-5,0);
                      for (i=0; i < 5; i++) S[4].C[i].inside=true;

                      S[14].origin();S[14].turn(-1);S[14].turn(-3); S[14].move(0,-3,0);
                      for (i=0; i < 5; i++) S[14].C[i].inside=true;

                      S[13].origin();S[13].turn(-3);S[13].move(1,-3,0);
                      for (i=0; i < 5; i++) S[13].C[i].inside=true;

                      S[12].origin();S[12].turn(-3);S[12].move(3,-3,0);
                      for (i=0; i < 5; i++) S[12].C[i].inside=true;
       }

       if (j0==ref0+12) {S[26].origin();x0=-4;y0=-4;S[26].move(x0,y0,0);

                      S[1].origin();S[1].turn(1);S[1].turn(-3); S[1].move(-1,-3,0);
                      for (i=0; i < 5; i++) S[1].C[i].inside=true;

                      S[4].origin(); S[4].move(1,-5,0);
                      for (i=0; i < 5; i++) S[4].C[i].inside=true;

                      S[14].origin();S[14].turn(-1);S[14].turn(-3); S[14].move(0,-3,0);
                      for (i=0; i < 5; i++) S[14].C[i].inside=true;

                      S[13].origin();S[13].turn(-3);S[13].move(1,-3,0);
                      for (i=0; i < 5; i++) S[13].C[i].inside=true;

                      S[12].origin();S[12].turn(-3);S[12].move(3,-3,0);
                      for (i=0; i < 5; i++) S[12].C[i].inside=true;

                      S[5].origin();S[5].turn(2);S[5].turn(2);S[5].move(4,-5,0);
                      for (i=0; i < 5; i++) S[5].C[i].inside=true;
       }

      if (j0==ref0+13) {S[1].origin();S[1].turn(1);S[1].turn(-3); S[1].move(-1,-3,0);
      						  for (i=0; i < 5; i++) S[1].C[i].inside=true;

      						   S[4].origin(); S[4].move(1,-5,0);
      						  for (i=0; i < 5; i++) S[4].C[i].inside=true;

      					   S[14].origin();S[14].turn(-1);S[14].turn(-3); S[14].move(0,-3,0);
      						   for (i=0; i < 5; i++) S[14].C[i].inside=true;

      					   S[13].origin();S[13].turn(-3);S[13].move(1,-3,0);
      						   for (i=0; i < 5; i++) S[13].C[i].inside=true;

      					   S[12].origin();S[12].turn(-3);S[12].move(3,-3,0);
      						   for (i=0; i < 5; i++) S[12].C[i].inside=true;

      					   S[5].origin();S[5].turn(2);S[5].turn(2);S[5].move(4,-5,0);
      						   for (i=0; i < 5; i++) S[5].C[i].inside=true;

      					   S[26].origin();S[26].turn(-2);S[26].turn(-1);S[26].move(5,-2,0);
      						   for (i=0; i < 5; i++) S[26].C[i].inside=true;
      	                  }
       }

       // builds all variants without keeping them, for at most five seconds per level cube pass
       public void delay(){

      // The time budget is measured from this moment for the whole call.
      long time0 = SystemClock.uptimeMillis();

      variants.clear();

      candidateVariantIds.clear();

    for (int jc=0; jc <= level_n; jc++) {

  	  // The check runs before each stone. Once 5000 ms have passed, every remaining stone of every
  	  // later level cube is skipped, so the budget covers the whole call, not each pass.
  	  for (int is=0; is <= 28; is++) if (SystemClock.uptimeMillis() - time0 <=5000) {

  		 // Unlike exact_var, all 24 orientations are tried, whatever variantTable allows.
  		 for (int k=0; k <= 23; k++)  {
  		  S[is].ks=k;
  	      S[is].origin();
  	      S[is].turn_var("",k);
  	      int dx=this.levelCubes[jc].x;
  	      int dy=this.levelCubes[jc].y;
  	      int dz=this.levelCubes[jc].z;
  	      S[is].move(dx,dy,dz);

  	      // The built dat is dropped at once; variants stays empty.
  	      new dat(S[is], levelCubes, levelnr);
  	      }
  	  }
    }

    // Parks every stone that the trial placements moved.
    back();
    long time1 = SystemClock.uptimeMillis();

    Log.d(TAG, "delay time :  " + (time1-time0));
       }

}//Stones
