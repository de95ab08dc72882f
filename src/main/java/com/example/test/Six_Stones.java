/*
 * Keeps 29 stones, each with five C entries on an integer 3D grid, and checks them against a level
 * shape held as an array of Cube positions. Touch events flow from handleActionDown, which picks
 * the frontmost hit, through handleActionMove and checked_move, which shift the picked stone and
 * lift it one level on collision, to handleActionUp, which drops it to rest, recounts the stones
 * lying fully in the level and returns a status code. inside, verb and the get_nr depth key are
 * shared by play, by the enumeration of every legal placement (exact_var) and by painter-order
 * drawing (sort, draw). Most methods write back into shared stone flags (inside, gew, mark) and
 * into the stone flags of levelCubes, so later calls read what earlier ones left behind.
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

public class Six_Stones {
	
    private static final String TAG = "MyActivity";
    /**
     * Upper index, inclusive, for loops over levelCubes in inside(Cube), verb and set_np; getCubes
     * sets it.
     */
    int lastCube = 0;  
    /**
     * Stones found fully inside the level; count_placed_stones and count_inside_stones write it.
     */
    int n_in = 0;
    /**
     * n_in from before the latest recount; a drop below it means a stone was taken out of the
     * level.
     */
    int old_in = 0;
    int istone;
    int count;         
    /**
     * Chosen in getCubes from the stone count; a value below 2 makes location use the fixed
     * layouts for parts 1 to 4.
     */
    int stageNr = 2 ; 
	int placedTotal = 0;    
    int levelnr;  
    /**
     * Inclusive upper index for the level-cube scans in inside(int), get_np and the placement
     * enumerators.
     */
    int level_n;
    /**
     * Stones needed to fill the level; handleActionUp and get_status return 3 once n_in reaches
     * it.
     */
    public int nst;
    
    float	dens = 0.0f;
    int     rot = 0;
    int     part = 0;
    int     drawing_type = 0;
    
    boolean	edit = false;
    boolean touched = false;
    boolean marked = false;
    
    public Context context;
    
    // information about connectivity
	boolean[] neighborFree = new boolean[245];	
    // set by no_space()
	boolean no_space = false;
    // outside game 
	boolean outside = false;
    // stone is clicked or pressed 
    boolean clicking = false;    	
	boolean help = false;
	boolean pentris = false;
	boolean four = false;
	boolean double_flat = false;
    	    
	/**
	 * The 29 stones; every loop in this class runs 0..28 over them and 0..4 over their C entries.
	 */
	public Stone[] S  = new Stone[29];
	/**
	 * getCubes swaps in the caller's array; several loops use fixed bounds (144, 244), so those
	 * need an array at least that long.
	 */
	Cube[] levelCubes = new Cube[35]; 
	
	int width, height; 
	   
    Bitmap c_play, c_level, c_inside, c_info, c_field;
    
    Typeface typeface = Typeface.create("Helvetica",Typeface.BOLD);
    
    Paint paint = new Paint();
    Bitmap c_action = null;
    Bitmap cu_x ;
    Bitmap cu_y ;
    Bitmap cu_z;
    Bitmap c_on;
    Bitmap c_off;
    Bitmap t_cube;
    
    Bitmap[] bitmaps  = new Bitmap[12];
    
    Stone tempStone  ;
    Cube cursorCube  ;
    Cube fieldCube   ;
    Cube tempCube    ;
    
    /**
     * One slot per stone entry, 29 x 5 = 145; sort fills loc with get_nr keys and shellsort
     * reorders index to match.
     */
    int[] loc  = new int[145];
    int[] index  = new int[145];
    
    /**
     * Row is, column k1: a 1 lets the placement enumerators try turn_var(k1) on stone is.
     */
    int[][] variantTable ; 
    
    P3Dint Origin;
    
    int[] group = {11, 11, 11, 12, 12, 12, 12, 12, 12, 12, 14, 15, 13, 13, 13, 13, 13, 13, 13, 14, 14, 15, 15, 15, 15,
            16, 16, 16, 16};    
    ArrayList<Integer> chosenVariants = new ArrayList<Integer>();
    ArrayList<dat> variants = new ArrayList<dat>();
    ArrayList<Integer> variantIndices = new ArrayList<Integer>();
    int[] stoneVariant = new int[29];    
    int variantIndex = 0;    
    myUtils utils = new myUtils();
    
    /**
     * Expects d to hold at least 12 bitmaps (indices 0..11). Each stone starts at z = -20, so draw
     * (type 0), which paints only z >= 0, does not show it until it is laid out.
     */
    public Six_Stones(Context tar, Bitmap[] d, int wi, int he, float de) {
    	
    	int i;     
    	
		// 29 rows, one per stone, with 24 columns each, one per value of k1 passed to turn_var.
		int[][] table = new int[][] {
			{1, 1,0,0, 0,0,0,0, 0,1,0,0,  0,0,0,0, 0,0,0,0, 0,0,0,0},//0		
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//1 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//2 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//3 ++++++++++++++++++++++
			
			{1, 1,1,1, 0,0,0,0, 1,1,1,1,  0,0,0,0, 1,1,1,1, 0,0,0,0},//4	
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//5 ++++++++++++++++++++++
			{1, 1,1,1, 0,0,0,0, 1,1,1,1,  0,0,0,0, 1,1,1,1, 0,0,0,0},//6
			{1, 1,0,0, 1,1,0,0, 1,1,0,0,  1,1,0,0, 1,1,0,0, 1,1,0,0},//7
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//8 ++++++++++++++++++++++
			{1, 1,1,1, 0,0,0,0, 1,1,1,1,  0,0,0,0, 1,1,1,1, 0,0,0,0},//9
			
			{1, 0,0,0, 0,0,0,0, 1,0,0,0,  0,0,0,0, 1,0,0,0, 0,0,0,0},//10	
			{1, 1,1,1, 0,0,0,0, 1,1,1,1,  0,0,0,0, 1,1,1,1, 0,0,0,0},//11
			 
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//12 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//13 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//14 ++++++++++++++++++++++
			
			{1, 1,1,1, 1,1,1,1, 0,1,0,1,  1,0,1,0, 0,0,0,0, 0,0,0,0},//15
			{1, 1,1,1, 1,1,1,1, 0,1,0,1,  1,0,1,0, 0,0,0,0, 0,0,0,0},//16
 
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//17 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//18 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//19 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 0,1,0,1,  1,0,1,0, 0,0,0,0, 0,0,0,0},//20
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//21 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//22 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//23 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//24 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//25 ++++++++++++++++++++++
			{1, 1,1,1, 1,1,1,1, 1,1,1,1,  1,1,1,1, 1,1,1,1, 1,1,1,1},//26 ++++++++++++++++++++++
	
			{1, 1,1,1, 1,1,1,1, 1,0,1,0,  0,1,0,1, 0,0,0,0, 0,0,0,0},//27
			{1, 1,1,1, 1,1,1,1, 1,0,1,0,  0,1,0,1, 0,0,0,0, 0,0,0,0},//28
				};			
		variantTable = table;
    	
        context = tar;
     	bitmaps = d;
    	
    	c_play = bitmaps[0];
    	c_level = bitmaps[1];
    	c_inside = bitmaps[2];
    	c_info = bitmaps[3];
    	c_field = bitmaps[4];    
    	c_action = bitmaps[5];
    	
        cu_x  = bitmaps[6];
        cu_y  = bitmaps[7];
        cu_z  = bitmaps[8];

        c_on = bitmaps[9];
        c_off = bitmaps[10];
        t_cube = bitmaps[11];
      	       	
    	width = wi; 
    	height = he;  
    	dens = de; 
    	
	    paint.setTypeface(typeface);
	    paint.setColor(Color.rgb(0,112,192));
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setTextSize(16.f);
	    
		for (i = 0; i < 29; i++) {
			  S[i] = new Stone( context, i , bitmaps, width, height, dens) ;
			  S[i].move(0,0,-20);}
		tempStone = new Stone( context, 0 , bitmaps, width, height, dens);	
		for(int j=0;j<35;j++)
			   levelCubes[j] = new Cube(context,0,0, bitmaps, width, height, dens);
		cursorCube = new Cube (context,0,0, bitmaps, width, height, dens);
		fieldCube = new Cube (context,0,0, bitmaps, width, height, dens);
		tempCube = new Cube (context,0,0, bitmaps, width, height, dens);
		
		// Starts index as the identity so that index[x] names stone x/5, entry x%5 before any
		// sort.
		for (i = 0 ; i < 145 ; i++) {
			      index[i] = i;}			
					
	    Origin = new P3Dint();
	    
 }
  
   /**
    * nst and count are both (lc+1)/5: lc = 14 gives 3 stones and stageNr 2, lc = 34 gives 7 and
    * stageNr 5. A count outside {2,3,4,7} leaves stageNr as it was, and edit mode forces 1. From
    * lc = 145 up nst is fixed at 29.
    */
   public void getCubes(int lc, Cube[] level, int lnr) {	   
	    lastCube = lc;
	    levelCubes = level;
	    // Runs after levelCubes and lastCube are replaced, so it clears the stone flags of the new
	    // array over its new range.
	    reset_level_cubes() ;
	    levelnr = lnr;
	    level_n = lc;
	    if (lc < 145) { lastCube = lc;
	    	            nst = (lastCube+1)/5;  }
	    else 		  { nst = 29; }
	    	    
	    count = (lastCube+1)/5; // number of stones necessary to complete
		if (count == 7) { stageNr = 5; }
		if (count == 4) { stageNr = 3; }
		if (count == 3) { stageNr = 2; }
		if (count == 2) { stageNr = 1; }
	    if (edit) { stageNr = 1; }	    
  }		     

 	/**
 	 * Edit mode makes inside(int) use the fixed box in placed instead of matching level cubes, and
 	 * location lays out part 1.
 	 */
 	public void set_edit_modus() {
 		stageNr = 1;
	    part = 1;
        edit = true;		
	}	
 	
 	public void set_four_modus() {
		stageNr = 1;
	    part = 11;
        four = true;		
	}	
 	/**
 	 * Switching off clears each stone's flag directly and then calls origin() on every stone.
 	 */
 	public void set_double_flat(boolean status) {
  		int i; 
  		if (status) {
		   double_flat = true;
		   for (i = 0; i < 29; i++ ) { S[i].set_double_flat(); }
		} else {  
		   double_flat = false;
		   for (i = 0; i < 29; i++ ) { 
			   S[i].double_flat = false;
			   S[i].origin();
		    }   
	    }  		
		
	}	
	
 	
    /**
     * The loop keeps only the last element of v, so a single dat is added: v's last, or a new
     * empty one when v is empty.
     */
    public void getVariants(ArrayList<dat> v) {
    	dat d = new dat();        
	    for (int j = 0 ; j < v.size() ; j++) {
	  	   d = v.get(j);
	    }
	    variants.add(d);
	} 
    
    public void set_edit_Status(boolean st) {
    	   edit = st;
     	}
    
    /**
     * Equal only when all three integer coordinates match; other Cube fields are ignored.
     */
    public boolean identical (Cube A, Cube B) {
	    
		 boolean flag = false;
	     if  (A.x == B.x  && A.y == B.y  && A.z == B.z ) { flag = true; }
	     return flag;
   } 
  	  
  /**
   * Linear scan over levelCubes[0..lastCube]; cost grows with the level size.
   */
  public boolean inside(Cube A) {			   	 
       int  jc ;
       boolean flag = false;
	   for ( jc =0 ; jc <= lastCube ; jc++) { 	   
	       if (identical(A,levelCubes[jc])) { flag = true;}}
	   return flag;
     } 
   
    /**
     * A stone counts as placed when all five entries lie in the box x -1..5, y -5..1, z 0..2.
     * Every flag is cleared first so a stale true does not survive a move out of the box.
     */
    public boolean placed(int is) {	
    	int js;
 		boolean flag = true;
 	    S[is].inside = false;
 	    for (js=0;js<=4;js++) {S[is].C[js].inside = false; }
        for (js=0;js<=4;js++) 
             if  ((S[is].C[js].x < 6) && (S[is].C[js].x > -2) && (S[is].C[js].y < 2) && (S[is].C[js].y > -6)
           && (S[is].C[js].z >= 0)  && (S[is].C[js].z <= 2)  )   { S[is].C[js].inside = true;}   		 
        for (js=0;js<=4;js++) { if (S[is].C[js].inside == false)  {flag = false;}}
 	    if (flag) S[is].inside = true;
 	    return flag; 
 }
    
    /**
     * Side effect as well as result: it rewrites the inside flags of the stone and its five
     * entries, which is why callers such as check_variants and move_inside_stones call it and
     * ignore the return value.
     */
    public boolean inside(int is) {	
    	int js,jc;
 		boolean flag = true;
 	    if (edit) 	flag = placed(is);
 	    else {
 	    S[is].inside = false;
 	    for (js=0;js<=4;js++) {S[is].C[js].inside = false; }
        for (js=0;js<=4;js++) {	   
   	         for ( jc =0 ; jc <= level_n ; jc++) {  	   
   	              if (identical(S[is].C[js],levelCubes[jc])) { S[is].C[js].inside = true;}}   		 
	    }
        // One entry off the level is enough to mark the whole stone as not inside.
        for (js=0;js<=4;js++) 
        	{ if (S[is].C[js].inside == false)  { flag = false; }
        	}
 	    if (flag) S[is].inside = true;
 	    return flag;
 	    } 
 	    return flag;
 }
    
  /**
   * Packs a cell into one int with x as the fastest digit, then descending y, then z in steps of
   * 1681 = 41 x 41. Example: (0,0,0) gives 0+20+20*41+1 = 841, (1,0,0) gives 842, (0,-1,0) gives
   * 882 and (0,0,1) gives 2522. A larger key means nearer the viewer for draw and the hit tests,
   * as long as x and y stay within -20..20.
   */
  public int get_nr(int x,int y, int z) {
	  int nr = x+20+(20-y)*41+z*1681+1;
	  return nr;		  
  }	

  
  public int get_nr(int is, int js) {
	  int nr = S[is].C[js].x+20+(20-S[is].C[js].y)*41+S[is].C[js].z*1681+1;
	  return nr;		  
  }	
  
 /**
  * For typ 1 the highest-keyed hit is kept separately for each of p[0], p[1] and p[2], and rotate
  * becomes 1, 2 or 3 for whichever is strictly largest; on a tie, or with no hit, cursorCube.stone
  * ends false. For typ 2 the loops sweep the field grid instead. The same cursorCube object is
  * returned on every call.
  */
 public Cube tf(int typ, int x, int y) {
	 int is, js;
	 int i0=-1, j0 = 0, rotate = -1;
	 int nx = 0, ix=0, jx = 0, ny = 0, iy = 0, jy = 0, nz = 0, iz = 0, jz = 0, n0 = 0, dx = 0, dy = 0, x1 = 0, y1 = 0;
	 cursorCube.stone = false;
     rotate = -1;
	 
     if (typ == 1) {
	 for (is = 0; is < 29; is++ ) {
		 for (js = 0; js < 5; js++) {
			 if (S[is].C[js].p[0].contains(x, y , is,js)) {
				 n0 = get_nr(is,js);
				 if (n0 > nx) { nx = n0; ix = is; jx = js; }}
			 if (S[is].C[js].p[1].contains(x, y , is,js)) {
				 n0 = get_nr(is,js);
				 if (n0 > ny) { ny = n0; iy = is; jy = js; }}
			 if (S[is].C[js].p[2].contains(x, y , is,js)) {
				 n0 = get_nr(is,js);
				 if (n0 > nz) { nz = n0; iz = is; jz = js; }}
		 }}	
	 // Only a strict maximum selects; two equal keys leave i0 at -1.
	 if (nx > ny && nx > nz) { i0 = ix; rotate = 1; j0 = jx; }
	 if (ny > nx && ny > nz) { i0 = iy; rotate = 2; j0 = jy; }
	 if (nz > nx && nz > ny) { i0 = iz; rotate = 3; j0 = jz; }	 
	 if  (i0 > -1)  {  
		  cursorCube.x = S[i0].C[j0].x; 
		  cursorCube.y = S[i0].C[j0].y;  
		  cursorCube.z = S[i0].C[j0].z;  
		  cursorCube.istone = i0;
		  cursorCube.jcube = j0;
		  cursorCube.rot = rotate;
		  cursorCube.stone = true; 
	      } 
	  else { cursorCube.stone = false; }
	}		  
	 
     if (typ == 2) {
		 dx = -25; dy = 29;
		 x1 = 51; y1 = -53;
	 
	     // Visits x from -25 to 26 and y from 29 down to -24 at z = -1; the last hit wins, and if
	     // nothing is hit cursorCube keeps the x and y it already had.
	     for( int j = 0; j <= x1; j++ ) {
		  	 for(int k =0; k >= y1; k-- ) { 
		  	       fieldCube.origin();
		  	       fieldCube.move(dx+j,dy+k,-1);
		  	       if (fieldCube.p[2].contains(x, y , 0, 0)) {
				      cursorCube.x = fieldCube.x; 
				      cursorCube.y = fieldCube.y;  
		  	       } 	 
		  	 }}
   }
	 
	return cursorCube;
 }   	
  
   /**
    * The part parameter hides the field of the same name. Stones not inside are first sunk to z =
    * -20 (in pentris mode only those also not active), then each part lays its own stones at fixed
    * offsets and turns.
    */
   public void location(int part) {  
   	    int js = 0; 
   		int is;
   		int x0 = 0, y0 = 0;
   		
 if (!pentris) {  
 	for ( is = 0; is < 29; is++ ) { 
  	   if (!S[is].inside)  {
  		   S[is].gew = false ; 
  		   S[is].origin();
  		   S[is].move(0,0,-20);}}
   }	
    
   if (pentris) { 
    	for ( is = 0; is < 29; is++ ) { 
    		 if (!S[is].inside & !S[is].active) {
    			 S[is].gew = false ; 
    			 S[is].origin();
     		     S[is].move(0,0,-20);}}  
   }		
     	     
   // Parts 11 to 16 position fixed groups of stones; a stone already inside is left where it is.
   if (part == 11) {
	   if ( !S[0].inside)  {S[0].origin(); S[0].move(-4,-3,0); S[0].turn(-3);}
	   if ( !S[1].inside)  {S[1].origin(); S[1].move(3,-9,0); S[1].turn(3); S[1].turn(2); S[1].turn(2);        }
	   if ( !S[2].inside)  {S[2].origin(); S[2].move(9,-2,0); S[2].turn(-3); S[2].turn(2); S[2].turn(2);      }}
  
    if (part == 12) {
 	   if ( !S[3].inside)  {S[3].origin(); S[3].move(4,4,0); S[3].turn(1); S[3].turn(1); S[3].turn(3);       }
 	   if ( !S[4].inside)  {S[4].origin(); S[4].move(9,0,0); S[4].turn(-3);      }
	   if ( !S[5].inside)  {S[5].origin(); S[5].move(9,-4,0); S[5].turn(1); S[5].turn(1); S[5].turn(3);        }
 	   if ( !S[6].inside)  {S[6].origin(); S[6].move(4,-9,0); S[6].turn(-3);      }
 	   
 	   if ( !S[7].inside)  {S[7].origin(); S[7].move(1,-9,0); S[7].turn(2);   S[7].turn(2); S[7].turn(3);   }
	   if ( !S[8].inside)  {S[8].origin(); S[8].move(-4,-3,0); S[8].turn(1); S[8].turn(1); S[8].turn(3);    }
	   if ( !S[9].inside)  {S[9].origin(); S[9].move(-4,1,0); S[9].turn(3);      }}
     
    if (part == 13) {
  	   if ( !S[12].inside)  {S[12].origin(); S[12].move(3,4,0);  S[12].turn(3); S[12].turn(2); }
  	   if ( !S[13].inside)  {S[13].origin(); S[13].move(9,-2,0); S[13].turn(3);          }
  	   if ( !S[14].inside)  {S[14].origin(); S[14].move(11,-2,0); S[14].turn(3);         }
  	   if ( !S[15].inside)  {S[15].origin(); S[15].move(1,-9,0); S[15].turn(3);          }
  	   
  	   if ( !S[16].inside)  {S[16].origin(); S[16].move(3,-9,0);   S[16].turn(3);         }
	   if ( !S[17].inside)  {S[17].origin(); S[17].move(-5,-3,0);   S[17].turn(3);         }
	   if ( !S[18].inside)  {S[18].origin(); S[18].move(-3,-3,0);   S[18].turn(3); }}
     
    if (part == 14) {
 	   if ( !S[10].inside)  {S[10].origin(); S[10].move(9,-2,0); S[3].turn(0); S[3].turn(0);        }
 	   if ( !S[19].inside)  {S[19].origin(); S[19].move(1,-9,0); S[19].turn(3); S[19].turn(0);     }
 	   if ( !S[20].inside)  {S[20].origin(); S[20].move(4,-9,0); S[20].turn(-3); S[20].turn(0);     }}
  		   
    if (part == 15) {
  	   if ( !S[11].inside)  {S[11].origin(); S[11].move(9,-3,0); S[11].turn(3);        }
  	   if ( !S[21].inside)  {S[21].origin(); S[21].move(1,-9,0); S[21].turn(3);      }
  	   if ( !S[22].inside)  {S[22].origin(); S[22].move(3,-9,0); S[22].turn(3);       }
  	   
  	   if ( !S[23].inside)  {S[23].origin(); S[23].move(3,4,0); S[23].turn(3);      }
  	   if ( !S[24].inside)  {S[24].origin(); S[24].move(7,4,0); S[24].turn(3);      }}
    
    if (part == 16) {
     	   if ( !S[25].inside)  {S[25].origin(); S[25].move(-4,-3,0); S[25].turn(-3);        }
     	   if ( !S[26].inside)  {S[26].origin(); S[26].move(10,-3,0); S[26].turn(-3);      }
     	   if ( !S[27].inside)  {S[27].origin(); S[27].move(2,-9,0); S[27].turn(3); S[27].turn(3);        }
     	   
     	   if ( !S[28].inside)  {S[28].origin(); S[28].move(4,-9,0); S[28].turn(3); S[28].turn(3);      }}
     
    
 // For stageNr below 2, parts 1 to 4 use their own layouts after sinking every stone that is not
 // inside.
 if (part < 10) {  
   if (stageNr < 2)  { 
  	    for ( is = 0; is < 29; is++ ) { 
  		     if (!S[is].inside )  {
  		    	 S[is].gew = false ; 
  		         S[is].origin();
  		         S[is].move(0,0,-20);}}
  	 	 

     if (part == 1) {

  	   if ( !S[28].inside)  {S[28].origin(); S[28].move(10,-3,0); S[28].turn(-3);      }
  	   if ( !S[27].inside)  {S[27].origin(); S[27].move(10,-1,0); S[27].turn(-3);        }
  	   if ( !S[26].inside)  {S[26].origin(); S[26].move(-3,-1,0); S[26].turn(-3);        }
  	 
  	   if ( !S[25].inside)  {S[25].origin(); S[25].move(-4,-4,0); S[25].turn(-3);        }

  	   if ( !S[0].inside)  {S[0].origin(); S[0].move(1,-10,0); S[0].turn(-3);        }
  	   if ( !S[1].inside)  {S[1].origin(); S[1].move(3,-11,0); S[1].turn(3); S[1].turn(2); S[1].turn(2); }
  	   if ( !S[2].inside)  {S[2].origin(); S[2].move(5,-8,0); S[2].turn(-3); S[2].turn(2); S[2].turn(2);      }}
       
     
     if (part == 2) {
    	 if ( !S[3].inside)  {S[3].origin(); S[3].move(2,3,0);        }
    	   if ( !S[4].inside)  {S[4].origin(); S[4].move(11,-1,0); S[4].turn(3);      }
    	   if ( !S[5].inside)  {S[5].origin(); S[5].move(10,-5,0); S[5].turn(2); S[5].turn(2);      }
    	   if ( !S[6].inside)  {S[6].origin(); S[6].move(5,-11,0);      }
    	   
    	   if ( !S[7].inside)  {S[7].origin(); S[7].move(1,-10,0);   }
  	 	   if ( !S[8].inside)  {S[8].origin(); S[8].move(-4,-4,0);    }
  	 	   if ( !S[9].inside)  {S[9].origin(); S[9].move(-4,0,0);      }}
         
     if (part == 3) {
    	   
        if ( !S[12].inside)  {S[12].origin(); S[12].move(3,4,0);  S[12].turn(3); S[12].turn(2); }
  	   if ( !S[13].inside)  {S[13].origin(); S[13].move(9,-2,0); S[13].turn(3);          }
  	   if ( !S[14].inside)  {S[14].origin(); S[14].move(11,-2,0); S[14].turn(3);         }
  	   if ( !S[15].inside)  {S[15].origin(); S[15].move(2,-10,0); S[15].turn(3);          }
  	   
  	   if ( !S[16].inside)  {S[16].origin(); S[16].move(5,-10,0);   S[16].turn(3);         }
	   if ( !S[17].inside)  {S[17].origin(); S[17].move(-5,-3,0);   S[17].turn(3);         }
	   if ( !S[18].inside)  {S[18].origin(); S[18].move(-3,-3,0);   S[18].turn(3); }}
     
     if (part == 4) {
    	 if ( !S[10].inside)  {S[10].origin(); S[10].move(5,5,0);        }
    	   if ( !S[11].inside)  {S[11].origin(); S[11].move(1,5,0); S[11].turn(-3);      }
    	   if ( !S[19].inside)  {S[19].origin(); S[19].move(10,0,0); S[19].turn(-3); S[19].turn(-3);     }
    	   if ( !S[20].inside)  {S[20].origin(); S[20].move(10,-3,0); S[20].turn(3); S[20].turn(3);     }
    	   if ( !S[21].inside)  {S[21].origin(); S[21].move(2,-10,0); S[21].turn(3);      }
   	   	   if ( !S[22].inside)  {S[22].origin(); S[22].move(5,-10,0);   S[22].turn(3);         }
	   	   if ( !S[23].inside)  {S[23].origin(); S[23].move(-4,-3,0);    }
	   	   if ( !S[24].inside)  {S[24].origin(); S[24].move(-4,-1,0);      }}
  	                  }
                      
   // Active stones outside the level take the next of ten slots in turn, counted by js. From the
   // eleventh stone on, the switch matches no case, so x0 and y0 keep the last slot (0, 3).
   if (stageNr > 1)  {
	    for ( is = 0; is < 29; is++ ) { 
		     if (S[is].active & !S[is].inside )  {
		      	  switch (js) {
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
		        S[is].move(x0,y0,0);
		        
	            js++; }
		     
	           }
	    // Only the stone picked last keeps its gew flag.
	    if (valid(istone)) {for ( is = 0; is < 29; is++ ) { if (is != istone)  { S[is].gew = false;} }}
	   for ( is = 0; is < 29; is++ ) { if (!S[is].active)  { S[is].move(0,0,-20);} }
    } 
   } 
 }
   
 /**
  * Shell sort over 145 keys with the gap sequence in cols. Gaps of 145 or more leave the inner
  * loop empty, so only 112, 48, 21, 7, 3 and 1 do work, and the final gap of 1 is an insertion
  * pass that leaves loc fully ascending with index moved in step. Equal keys may swap order.
  */
 public void shellsort() {
	 int t,t1,j,h,k;
	 int[] cols = new int[16];
	 cols[0] = 1391376; cols[1] = 463792; cols[2] = 198768; cols[3] = 86961;
	 cols[4] = 33936;   cols[5] = 13776;  cols[6] = 4592;   cols[7] = 1968;
	 cols[8] = 861;     cols[9] = 336;    cols[10] = 112;   cols[11] = 48;
	 cols[12] = 21;     cols[13] = 7;     cols[14] = 3;     cols[15] = 1;

	 for (k =0 ; k < 16; k++) {
	     h = cols[k];
		 for (int i =h; i < 145 ; i++) {
			 j = i;
			 t = loc[j];
			 t1 = index[j];
			 while ((j >= h) && (loc[j-h] > t)) {
				 loc[j] = loc[j-h];
			     index[j] = index[j-h];
				 j = j-h; }
			 loc[j] = t;
	         index[j] = t1;}}; 
 } 
    
 /**
  * Entry js of stone is goes to slot is*5+js: stone 3, entry 2 is slot 17.
  */
 public void sort() {
    int is, js, j;
    for (j = 0 ; j< 145 ; j++) {
      index[j] = j;}
  	for (is = 0; is < 29; is++) {
  	      for (js = 0; js < 5; js++) {
  	    	  j = is*5+js; 
	          loc[j] = get_nr(is,js); 	}}
    shellsort();
}	  
  
 public void set_drawing_type(int typ) {
	 drawing_type = typ;  
 }	

  /**
   * Paints in ascending get_nr order, so higher, nearer cells are drawn later and cover farther
   * ones. Selected stones are flagged for marking each frame, after every flag has been reset.
   */
  public void draw(Canvas canv) {
	  int i,is,js;
	  int x,j;
	  for (i = 0 ; i< 29 ; i++) { for (j=0;j<=4;j++) { S[i].C[j].mark = false;  S[i].C[j].play = true;  }} 
	  for (i = 0 ; i< 29 ; i++) { if (S[i].gew) { for (j=0;j<=4;j++) { S[i].C[j].mark = true;  }} }
	  
	  
      sort();
  	  if (drawing_type == 0 ) {
  	      for (x = 0; x < 145; x++)
                  { j = index[x];   
                    is = (int)Math.floor(j/5);    
                    js = j % 5;
  	               if (S[is].C[js].z >= 0)  {
  	    	      S[is].C[js].draw(canv);}}}
  	  
      // Type 1 draws in two passes: first chosen entries lying on z = 0, then every inside entry
      // at z >= 0 on top.
      if (drawing_type == 1 ) {
    	 for (x = 0; x < 145; x++)
         { j = index[x];   
           is = (int)Math.floor(j/5);    
           js = j % 5;
         	if  (S[is].C[js].z  == 0 && js < 4 ) {  
         	     	S[is].C[js].draw(canv);
            	 }
         	if  (S[is].C[js].z  == 0 && js == 5 && is < 12) {  
        	     	S[is].C[js].draw(canv);
        	 }         	
         	if  (S[is].C[js].z  == 0 && js == 4 && is == 12) {  
        	     	S[is].C[js].draw(canv);
        	 }         	
         } 
         for (x = 0; x < 145; x++)
           { j = index[x];   
             is = (int)Math.floor(j/5);    
             js = j % 5;
             if  (S[is].C[js].z  >= 0  && S[is].C[js].inside) { S[is].C[js].draw(canv);}
           }
  	  }; }
  
 /**
  * Only ever sets outside to true. handleActionDown clears it, so a result persists until the next
  * touch. The limits are x -7..12, y -12..7 and x+y in -13..14.
  */
 public void check_if_outside(int is) {  
	     boolean flag = false;
	      	
	      	int j0;
	      	for (j0=0;j0<=4;j0++) 
	      	 {if (S[is].C[j0].x < -7  ||  S[is].C[j0].x > 12 || S[is].C[j0].y < -12 ||  S[is].C[j0].y > 7) 
	      	    {flag = true;}
	      	 if (S[is].C[j0].x+S[is].C[j0].y > 14) {flag = true;}
	      	 if (S[is].C[j0].x+S[is].C[j0].y < -13) {flag = true;}
	      	 }
	          if (flag) {Log.d(TAG," Stone "+is+" outside ");}
	      	 if (flag) outside = true;
 }
 
 /**
  * O(5 x 29 x 5) comparisons. Stones whose O.z is negative are skipped, so those parked at z = -20
  * never block. The result is also kept in the no_space field.
  */
 public boolean no_space(int k) {	
	        boolean flag = false; 
	        no_space = false;       
	       	int j0,i,j1;
	       	for (j0=0;j0<=4;j0++)
	       	for (i=0;i<=28;i++) {  
	       		                   if (i != k && S[i].O.z >= 0) {
	       		 		           for (j1=0;j1<=4;j1++) {
	       			               if (identical(S[k].C[j0],S[i].C[j1])) {
	       			               flag = true;}}}}
	       	      if (flag) {no_space = true; Log.d(TAG,"  no space ");}
	       	      return flag;
 }      	
  
 /**
  * Any entry at z <= 0 means resting. Otherwise a copy shifted one level down is tested against
  * all other stones, and true means nothing is directly below. Callers repeat move(0,0,-1) until
  * this turns false.
  */
 public boolean in_air(boolean beep, int k) {
      boolean in_air = true;
      int j1,i,j0;
      for (j1=0;j1<=4;j1++) {
    	  if (S[k].C[j1].z <= 0) { in_air = false; }
      }
      if (in_air) { 
      for (j0=0;j0<=4;j0++){
    	  // tempStone is shared scratch state; only its entry coordinates are overwritten here.
    	  tempStone.C[j0].x = S[k].C[j0].x;
    	  tempStone.C[j0].y = S[k].C[j0].y;
    	  tempStone.C[j0].z = S[k].C[j0].z-1; 
      }	      
      
      for (j0=0;j0<=4;j0++){
    	  for (i=0;i<=28;i++) {  
    		                   if (i != k) {
    		 		           for (j1=0;j1<=4;j1++) {
    			               if (identical(tempStone.C[j0],S[i].C[j1])) {
    			               in_air = false;}}
    		                   }
    	  }
      }	
     return in_air;
     } else return in_air; 
 }
     
 /**
  * Callers set old_in first. When the count falls below old_in, the loose stones are laid out
  * again, all marks are cleared and istone becomes -1, which valid() then rejects.
  */
 public int count_placed_stones(int part) {
	 n_in = 0;
	 for (int j = 0; j <= 28; j++) {
		
		    if (inside(j)) {
		    	n_in += 1;}}
	    placedTotal = n_in;    	
	    if (old_in > n_in) { touched = false; location(part);  unmark(); istone = -1; }
	    return n_in;
 }
 
/**
 * Counts the flags left by the latest inside() calls, not a fresh check; 12 flagged entries give
 * 2, so partial stones are truncated.
 */
public int count_inside_stones() {
	int is,jc; 
	int count = 0;
    for (is = 0; is < 29; is++ )  { 
   	 for (jc = 0; jc < 5; jc++ )  { 
   	    if (S[is].C[jc].inside) {count += 1;}} }
    n_in = count/5;
    return n_in;	                  
 }
   
/**
 * Used by check_verb and check_variants to take a stone back out. The recount rewrites placedTotal
 * before the decrement.
 */
public void back(int is) {
	   S[is].origin();
	   S[is].move(0,0,-20);
	   n_in = count_placed_stones(part);
	   placedTotal -= 1;	    
 }

/**
 * Full reset: every stone parked at z = -20 with its selection and inside flags cleared.
 */
public void back() { 
	for (int i = 0; i < 29; i++) {
		    S[i].origin();
            S[i].move(0,0,-20); 
            S[i].gew = false; S[i].inside = false;
            for(int j=0;j<5;j++) { S[i].C[j].inside = false; }
     }
}    

  
/**
 * Moves only in x and y. On collision the move is undone and the stone is raised one level, and
 * true tells the caller it went up. A second collision test after the lift lays out all loose
 * stones again.
 */
public boolean new_checked_move (int istone, int dx, int dy, int dz) {
	  boolean up = false;		 			                                     

	  S[istone].move(dx,dy,0);
	  // STONE NO SPACE	      
	  if (no_space(istone)) {
	   	   S[istone].move(-dx,-dy,0);
	       Log.d(TAG," ST checked move , no space ");
	       S[istone].move(0,0,1);
          up = true;
      }
	  
	  if (no_space(istone)) {location(part);}     	
	  
	  return up;
}

 /**
  * Returns true when the stone was lifted one level after a blocked move; handleActionMove passes
  * the drag offsets here.
  */
 public boolean checked_move (int istone, int dx, int dy, int dz) {
	 boolean up = false;
	 boolean old = false;
	 if (!old) { up = new_checked_move(istone,dx,dy,dz); } else {
	 if (istone < 0) up = false; 
	 else
         { 	     	
	        S[istone].move(dx,dy,0);
	       	// STONE OUTSIDE	    
	       	check_if_outside(istone);
	       	if (outside) {
	       	   S[istone].move(-dx,-dy,0);
	        } else {	       		     
	       	
	       	inside(istone); 
	      	
	      	// STONE NO SPACE	      
	      	if (no_space(istone)) {
	      	   if (inside(istone)) {
	      	   S[istone].move(-dx,-dy,0);
	           Log.d(TAG," ST checked move , stone inside , move dx "+dx+" dy "+dy);
	           inside(istone);}
	           if (S[istone].inside) {
	      	   S[istone].move(-dx,-dy,0);
	           Log.d(TAG," ST checked move , stone inside , move dx "+dx+" dy "+dy);
	           inside(istone);}
	           S[istone].move(0,0,1);
	          up = true;
	        }
	       	
	       	
	       	if (clicking) {
	       		Log.d(TAG," ST checked move startet");
	       		if (!no_space & in_air(false,istone)) {
	       		 do { 
	 	     	   S[istone].move(0,0,-1);                      
	       		 } while (in_air(false,istone));
	       		}
	        }
	      }  // else outside
	 }
	 } 
	 return up;
}	


 
 /**
  * Stone.turn returns a z offset, minz. If the turned stone collides or falls outside the bounds,
  * it is moved up by minz and turned back with sturn(-rotate), and the false result makes
  * handleActionUp report 11. For rotate 0 the stone is then dropped so its lowest entry sits at z
  * = 0: a lowest z of 2 gives move(0,0,-2). The 15 is only a starting maximum.
  */
 public boolean checked_turn(int is, int rotate) {
	 boolean flag = true;
	 int j0;
     int minz = S[is].turn(rotate);
   	 check_if_outside(is);           	    	        
   	 if (no_space(is)  || outside) { 
   		   S[is].move(0,0,minz);
           S[is].sturn(-rotate);
           flag = false;
    }
   	 
   if (rotate == 0) {
   	 minz = 15;
   	 for (j0=0;j0<=4;j0++) {if (S[is].C[j0].z < minz) minz = S[is].C[j0].z;}	     	
   	 S[is].move(0,0,-minz);}
   return flag; 
 }
 
 /**
  * Only while fewer than nst stones are in: a placement that verb rejects is taken back, and an
  * accepted one raises placedTotal.
  */
 public void check_verb(int is) {
	 if (n_in < nst) 
	 { if(!verb(is)) { back(is); } else {placedTotal += 1; }
	 }
 }
 
 /**
  * Tries each candidate in variantIndices in turn. place_variant returns the stone index, plus 100
  * when rejected (107 means stone 7 failed). Each stone is taken back either way, and only
  * accepted indices go into chosenVariants. The flags are rebuilt at the end because the trial
  * placements changed them.
  */
 public int check_variants() {
		 int is;
		 int cc = 0;
		 chosenVariants.clear();
 			 
		 for (int j = 0; j < variantIndices.size(); j++ ) {
			   Log.d(TAG,"check_variants : "+ j  +" of "+variantIndices.size());			   
			   istone = place_variant(variantIndices.get(j));
				  
			   if (istone >= 100)  back(istone-100);   else { cc = cc+1; back(istone); chosenVariants.add(variantIndices.get(j));}
			   }
			  Log.d(TAG,"check_variants result cc : "+cc+" von "+variantIndices.size()); 
			
			  
		   for(is = 0; is < 29; is++) { S[is].gew = false; }
		   for(is = 0; is < 29; is++) { inside(is); }

	   return cc; 
		   
 }
  
 /**
  * Direction j runs 1..6 for -x, +x, -y, +y, -z, +z. Returns the index of a level cube at that
  * neighbour cell that is not flagged stone (the last match wins), or -1. Example: j = 4 from
  * (2,3,0) looks for (2,4,0).
  */
 public int get_np(int j, int j1) {
	 int j2,j3;
	 j3 = -1;
           tempCube.x = levelCubes[j1].x;
	   	   tempCube.y = levelCubes[j1].y;
	       tempCube.z = levelCubes[j1].z;
	  	   if (j==1) tempCube.x = levelCubes[j1].x - 1;
	  	   if (j==2) tempCube.x = levelCubes[j1].x + 1;
	  	   if (j==3) tempCube.y = levelCubes[j1].y - 1;
	  	   if (j==4) tempCube.y = levelCubes[j1].y + 1;
	  	   if (j==5) tempCube.z = levelCubes[j1].z - 1;
	  	   if (j==6) tempCube.z = levelCubes[j1].z + 1;
	  	       for (j2=0;j2<=level_n;j2++) {
	           if  (!levelCubes[j2].stone && identical(tempCube,levelCubes[j2])) { j3 = j2; }}
	  	   return j3;
}
 
 /**
  * Marks the level cubes covered by inside stones, then flood-fills from the first uncovered one
  * across free neighbours. The result is true when the region reached holds a multiple of five
  * cubes (zero included), since only then could whole five-entry stones fill it. Only the region
  * around that first free cube is checked.
  */
 public boolean verb(int istone) {
		  
		        boolean[] alt = new boolean[245];
		        boolean[] neu = new boolean[245];
		        boolean weiter;
		        int i,j,js,jc,jn,ks,np,nzus;
		        String st;
		        boolean flag = true;
		        
		     	 ks = 0; st = "";
		     	           // Clears the whole array, not just 0..lastCube, so flags from an
		     	           // earlier, larger level do not leak in.
		     	           for( jc=0 ; jc < levelCubes.length; jc++) { levelCubes[jc].stone = false; }      	
		     	for (i = 0; i < 29; i++) { if (inside(i)) {  st = st + "  " + i; } }
		     	
		     	for (int is = 0; is < 29; is++) {
		     	 if (inside(is)) {
		     	      for( jc=0 ; jc <= lastCube ; jc++) { 			  
			  		   for(js=0;js<=4;js++) {
			  		    	if ( identical(S[is].C[js],levelCubes[jc]) ) {
				  		    levelCubes[jc].stone = true; ks+=1;  }              	
			  		}
			  		}
		     	}		  
		     	}              	
              	          
		        for( jc=0 ; jc <= lastCube; jc++) {
		           alt[jc] = false; neu[jc] = false;}
		      
		        // flood fill from the first free level cube
		        jc = -1; 
		        // Scans for the first level cube not flagged as stone. With every cube covered there
		        // is none, and the free region is empty.
		        do { jc += 1; } while (jc <= lastCube && levelCubes[jc].stone);
		    	if (jc <= lastCube) neu[jc] = true;
		        
		      
  		      // alt holds cubes already expanded and neu the current frontier. Each cube enters
  		      // alt once, so the loop ends after at most lastCube+1 expansions.
  		      do {	 
		          for(jc=0 ; jc <= lastCube ; jc++) 
		          	   { 
		          		 if (neu[jc]==true)  {
		          		    for (j=1; j<=6;j++)
		          		    {jn=jc; 
		          		     np = get_np(j, jn);    
		          		      if (np > -1) { if (alt[np]==false) neu[np]=true;}
		          		          }
		          			  alt[jc] = true; neu[jc] = false;  
		          		 }}
		  
		         weiter=false;
		         // Scans all 245 slots; both local arrays are that long, and slots past lastCube
		         // stay false.
		         for( jc=0 ; jc <= 244 ; jc++) {if (neu[jc]==true) weiter=true; }
 		    } while (weiter); 
		         
		         
		         nzus=0;
		         for( jc=0 ; jc <= 244 ; jc++) {if (alt[jc]==true) nzus+= 1;} 
		         flag = true;
		         // Example: 23 reachable free cubes give false, 25 give true.
		         if (nzus % 5 != 0) flag = false;
		         return flag; 
		 
     }

public void reset_level_cubes() {
    for( int jc=0 ; jc <= lastCube ; jc++) {levelCubes[jc].stone = false; }
}
 
/**
 * Rebuilds the stone flags of levelCubes from the inside stones, then marks in neighborFree every
 * free cube one step from a covered one. The fixed bound of 144 needs at least 145 level cubes.
 */
public void set_np() {
     int is,js,j,jc,jn;
          for( jc=0 ; jc <= 144 ; jc++) {neighborFree[jc] = false; } 
          for( jc=0 ; jc <= 144 ; jc++) {levelCubes[jc].stone = false; }
     	  for (is = 0; is < 29; is++) {
         	   if (inside(is)) {
	    	      for( jc=0 ; jc <= lastCube; jc++) { 			  
					 for( js=0; js<=4; js++) {
				  		if ( identical(S[is].C[js],levelCubes[jc]) ) {
				  		  levelCubes[jc].stone = true; }  }              	
         	   }} }
         	   for( jc=0 ; jc <= lastCube; jc++) {
				if (levelCubes[jc].stone ) {
				  for (j=1; j<=6;j++)
				   { jn =jc;	
				     int jn1 = get_np(j, jn);
				     if (jn1 > -1)  neighborFree[jn1] = true;
				   }
				}
         	   }
}

/**
 * Clears all selection and mark flags; inside flags are cleared only for stones that inside() now
 * rejects.
 */
public void unmark() {
    int is,j;
         for( is=0 ; is < 29; is++) {
     	         S[is].gew = false;
     	           for(j=0;j<=4;j++) {S[is].C[j].mark = false;}
     	         if (!inside(is)) {
       	           for(j=0;j<=4;j++) {S[is].C[j].inside = false;}
     	         }  
     	     }
     marked = false;
}  

/**
 * Clears selection and marks on inside stones only; loose stones keep theirs.
 */
public void finished() {
   int is, j; 	   
   Log.d(TAG,"STONES : task finished , n_in : "+n_in);	    	   	   
   for( is=0 ; is < 29; is++)  {            
            if (S[is].inside) {	 				
			     S[is].gew = false;
			     for(j=0;j<=4;j++) { S[is].C[j].mark = false; }}}	   
   marked = false; 
}


/**
 * Index of the last stone with gew set, or -1 when none is selected.
 */
public int marked() {
  int i;
  int is = -1;
  for (i = 0; i < 29; i++) {
	  if (S[i].gew) is = i;}
  return is;
}

/**
 * Hit-tests every entry and keeps the one with the highest key (the get_nr formula, written
 * inline), so the nearest visible cube wins. istone changes only when something is hit. The part
 * parameter is not read.
 */
public P3Dint handleActionDown(int part,int X, int Y) {	
      P3Dint P0 = new P3Dint(); 
      int is,js,max,jmax,loc,jcube;  	
      max = 0; jmax = -1; jcube = -1;	    
      touched = false; outside = false;
    
      for ( is = 0; is < 29; is++ ) {
         for ( js = 0; js <= 4; js++) {
           if (S[is].C[js].p[0].contains(X, Y , 0,0) || S[is].C[js].p[1].contains(X, Y , 0,0)
        		 || S[is].C[js].p[2].contains(X, Y , 0,0)) { 
                     loc = S[is].C[js].x+20+(20-S[is].C[js].y)*41+(S[is].C[js].z)*1681+1;;
                     if (max < loc ) { max = loc;
                                         jmax = js; 
                                         istone = is;}}}}   

         
         if (jmax > -1) { jcube = jmax; S[istone].C[jcube].setTouched(true); }     
         if (jcube > -1 )  { P0 = S[istone].C[jcube].handleActionDown(X,Y);  touched = true; }
         if (valid(istone)) { P0 = S[istone].handleActionDown(X,Y);  rot = P0.z; }
          
         if (valid(istone))  { Log.d(TAG,"         STONES handleAction DOWN finished  , istone : "+istone+ " touched : "+ touched); } 
         return P0; 

}
  
  /**
   * Returns true when the drag produced a horizontal offset, so the caller can tell that the stone
   * actually moved.
   */
  public boolean handleActionMove(int is, int m2x, int m2y) {
		    P3Dint P = new P3Dint();
		    P = S[is].handleActionMove(m2x,m2y);
		    checked_move(is, P.x, P.y, P.z);
		    return (P.x != 0 || P.y != 0);
          }  
  
  /**
   * Result codes: 1 a stone left the level, 2 fewer than nst inside, 3 exactly nst, 4 a stone got
   * selected, 5 nothing picked and nothing else happened, 11 a tap turn was refused. Later steps
   * overwrite earlier codes, so their order sets priority, and pentris mode replaces the result
   * entirely.
   */
  public int handleActionUp(boolean click) {
	      int is, typ;
		  typ = 0;	
		  
		  clicking = click; 
		  
   	   // A drag (not a click) lets the stone fall until it rests on the floor or on another stone.
   	   if (!clicking && valid(istone) && in_air(false,istone)) {
		     do {   S[istone].move(0,0,-1); 
		       } while(in_air(false,istone));}
		       
   	   old_in = n_in;       	                              
       n_in = count_placed_stones(part); 	 
       if (old_in > n_in) typ = 1; else {
    	  if (n_in < nst) { typ = 2; }
    	  if (n_in == nst) { typ = 3; }
       }	   
       if (valid(istone))
     		 { if (S[istone].touched & S[istone].gew & !S[istone].dragged & !S[istone].inside)  {  
     		     if (!checked_turn(istone,rot)) { typ = 11; }
     		  }
     		 }
       
     if (valid(istone) && touched ) 
     		   { if (!S[istone].gew ) { S[istone].gew = true; typ = 4; marked = true; }}
     if (valid(istone) && !S[istone].dragged && S[istone].inside) { S[istone].gew = true; typ = 4; marked = true;
                          for (int j = 0; j < 5; j++) { S[istone].C[j].mark = true; S[istone].C[j].drag = false; }
  		                  Log.d(TAG,"ST.handleActionUP : !S[istone].dragged &&  S[istone].inside"); }
        	             	                                      
         for (is = 0; is < 29; is++)  
        	  {
              if (is != istone) S[is].gew = false;	
              }
        if (istone ==  -1 && typ == 0) { typ = 5; Log.d(TAG," ST.handleActionUP finished : stone "+istone+" , typ : "+typ);}
                        
        // A code of 1 becomes 2 while the picked stone still has any entry on the level.
        if (typ == 1 && valid(istone)) {
        	for (int j=0;j<5;j++) { if (S[istone].C[j].inside) { typ = 2; } }
        }
         
         Log.d(TAG," ST.handleActionUP finished :  stone "+istone+" , typ : "+typ+" marked : "+marked); 
         
         if (pentris)  typ = pentris_up(); 

         return typ;         
  }
  
// when the bottom layer holds 49 stone cubes, the placed stones drop one level
public int pentris_up() {
	   // Both paths return 2. The flag loop runs over 245 level cubes, so that many must exist,
	   // and verb(0) refills the stone flags before the bottom layer (z = 0) is counted. On a full
	   // layer every inside stone moves down one level and becomes active.
	   int np,typ;
	   typ = 2;
 	   for (int i = 0; i < 29; i++) 
 	        S[i].active = false;
 		   
 		for (int jc = 0; jc <= 244; jc++) {
 			 levelCubes[jc].stone = false;  levelCubes[jc].mark = false; 
 		}
 				 		 		
 		verb(0);
 		np = 0;
 		    for (int jc = 0; jc <= 244 ; jc++) {
			  if (levelCubes[jc].stone & levelCubes[jc].z == 0) { np += 1; }}
		  
		  if (np == 49) {
			  for (int is = 0; is < 29; is++) {
			    if (inside(is)) { S[is].move(0,0,-1); S[is].active = true; }	}	  
		  }	else {
			 return 2; 
		  }	
  				
          return typ;
}
    
/**
 * Same settle-and-recount as handleActionUp without the selection logic; it returns -1 when the
 * count did not drop and is above nst.
 */
public int get_status() {
	   int typ;
	   typ = -1;
	   if (valid(istone) && in_air(false,istone)) {
		     do {      S[istone].move(0,0,-1); 
		       } while(in_air(false,istone));}
	       
	   old_in = n_in;       	                              
       n_in = count_placed_stones(part); 	 
       if (old_in > n_in) typ = 1; else {
    	  if (n_in < nst) { typ = 2; }
    	  if (n_in == nst) { typ = 3; }
       }     
       return typ;
}    
    
 
 /**
  * Only typ 0 does anything; other values return an empty list. Stone rows run from 23 down to 0
  * for every anchor level cube and every orientation allowed by variantTable.
  */
 public ArrayList<dat> df_exact_var(int typ) {  
	 int is, i1, jc, dx, dy, dz, k1;
     variants.clear();
     i1 = 23;
     if (typ == 0) { 
     for (jc = 0; jc <= level_n; jc++) {
        for (is=i1; is >= 0; is--) {
        for (k1 = 0; k1 <= 23; k1++) {
	           if (variantTable[is][k1] == 1) {
               S[is].ks = k1;	
	           S[is].origin();
	           S[is].turn_var("", k1);

	           dx = levelCubes[jc].x; dy = levelCubes[jc].y; dz = levelCubes[jc].z;
	           S[is].move(dx,dy,dz);                      
	                                                         
               if (inside(is)) { variants.add(new dat(S[is],levelCubes,0));} 
	          }
		}  
			
	}
	}
}
    return variants;
}	

/**
 * Brute-force enumeration: each level cube as anchor, each stone, each orientation allowed in
 * variantTable. A candidate is kept when the stone lies fully inside and none of its VP entries
 * equals 10. That is at most (level_n+1) x 29 x 24 trials. back() at the end parks every stone the
 * trials moved, and variantIndices is left empty.
 */
public ArrayList<dat> exact_var(int typ) {
	 int is, jc, dx, dy, dz, k1, j1;
	 long time0 = System.currentTimeMillis(); 
     variants.clear(); variantIndices.clear();
     for (jc = 0; jc <= level_n; jc++) {
        for (is=0; is <= 28; is++) {
           for (k1 = 0; k1 <= 23; k1++) {
	         if (variantTable[is][k1] == 1) {
	       // st is built but never read.
	       String st = ""; 
               S[is].ks = k1;	
	           S[is].origin();
	           S[is].turn_var("", k1);

	           dx = levelCubes[jc].x; dy = levelCubes[jc].y; dz = levelCubes[jc].z;
	           S[is].move(dx,dy,dz);                      
	                                                         
               boolean flag = false;
               dat d = new dat(S[is],levelCubes,levelnr);
	           for(j1=0; j1 < 5; j1++) {
	           st = st+d.VP[j1]+"   ";
	          if (d.VP[j1] == 10 ) { flag = true; }
	           }
	           if (inside(is) && !flag) { variants.add(new dat(S[is],levelCubes,levelnr));}
	              	           
	          }
		}  
			
	}
	}
      Log.d(TAG,"EXACT VAR : level "+levelnr+" Variants : "+variants.size()); 
    back();  
     
    long time1 = System.currentTimeMillis(); 
    Log.d(TAG,"exact var time :  "+(time1-time0)); 
    
    return variants;
}	


/**
 * Single-anchor version of exact_var: appends to variants without clearing and leaves the trial
 * stones where the last move put them.
 */
public void new_exact_var(int jc) {
	 int is, dx, dy, dz, k1;
	for (is=0; is <= 28; is++) {
	for (k1 = 0; k1 <= 23; k1++) {
         if (variantTable[is][k1] == 1) {
       S[is].ks = k1;	
	           S[is].origin();
	           S[is].turn_var("", k1);
	           dx = levelCubes[jc].x; dy = levelCubes[jc].y; dz = levelCubes[jc].z;
	           S[is].move(dx,dy,dz);                      
               if (inside(is)) {variants.add(new dat(S[is],levelCubes,levelnr));}	           
	           }}}	
}


/**
 * For each inside stone, marks the level cubes it covers and records the variant whose five VP
 * indices are all marked, the last match winning, in ks, v and stoneVariant. Loops use 145 as a
 * fixed bound, so at least that many level cubes must exist.
 */
public void get_placed_variants() { 
 	               
        int jv,js,jc,is,jp;
        dat d = new dat();
        boolean flag;
        String st = "";
        
        for (is=0;is<=28;is++) { stoneVariant[is] = -1; } 
        
      for (is=0;is<=28;is++) {
     	if (inside(is)) {	
     		  for (jc = 0; jc < 145; jc++) { levelCubes[jc].mark = false; }
              for(js=0;js<5;js++) {
    	        for (jc = 0; jc < 145; jc++) {
    	        	if (identical(S[is].C[js],levelCubes[jc])) {
    	        		levelCubes[jc].mark = true;
    	        	}
    	        }}
  	  
           for(jv=0;jv<=variants.size()-1;jv++) {	    	   
    	      flag = true;
            for(jp=0;jp<=4;jp++) {if (!levelCubes[variants.get(jv).VP[jp]].mark) flag = false;}
        	 if (flag) { S[is].ks = variants.get(jv).kstone; S[is].v = jv; stoneVariant[is] = jv;  st += "   "+is+"   "+jv; }
    }}}                                                    
              
}

/**
 * Moves each of the variant's stone entries onto the level cube named in its VP. i0 is the last
 * entry whose utils.d row is all zeros, and O is moved to that entry's cell. No checks are made;
 * the stone index is returned.
 */
public int place_test(int jv) {
   	int is, js, jc, i0 = 0;
   	dat d = new dat();
    d  = variants.get(jv);
       is = d.istone;
       S[is].origin();
       for ( jc = 0; jc < 5; jc++)
       if (utils.d[is][jc][0]== 0 && utils.d[is][jc][1] == 0 && utils.d[is][jc][2] == 0) i0 = jc;
       for ( jc = 0; jc < 5; jc++) {
       	js = d.VP[jc];
        S[is].C[jc].origin();
        S[is].C[jc].move(levelCubes[js].x,levelCubes[js].y,levelCubes[js].z);
        S[is].C[jc].mark = true; S[is].C[jc].drag = false;
       }
       S[is].O.move(S[is].C[i0].x,S[is].C[i0].y,S[is].C[i0].z);

  return is;
}

/**
 * Like place_test, but also selects the stone and records the variant. An inactive stone, or a
 * placement that leaves a free region verb rejects, clears the selection and adds 100 to the
 * result, which check_variants decodes.
 */
public int place_variant(int jv) {
	
   	int is, js, jc, i0 = 0;
   	dat d = new dat();
    d  = variants.get(jv);
    is = d.istone;
    
    S[is].origin();
    for ( jc = 0; jc < 5; jc++)
      if (utils.d[is][jc][0]== 0 && utils.d[is][jc][1] == 0 && utils.d[is][jc][2] == 0) i0 = jc;
    for ( jc = 0; jc < 5; jc++) {
    	js = d.VP[jc];
        S[is].C[jc].origin();
        S[is].C[jc].move(levelCubes[js].x,levelCubes[js].y,levelCubes[js].z);
        S[is].C[jc].mark = true; S[is].C[jc].drag = false;
        }
       S[is].O.move(S[is].C[i0].x,S[is].C[i0].y,S[is].C[i0].z);
      
       S[is].gew = true;
       S[is].v = jv;
       
       if (!S[is].active || !verb(is)) {S[is].gew = false; is += 100 ;}
       
    return is;
}

/**
 * The only bounds check on stone indices; istone uses -1 for no stone.
 */
public boolean valid(int i0) {
	return (i0 < 29 && i0 > -1);
}

/**
 * Selects exactly the inside stones so that move_inside_stones and turn_inside_stones act on them
 * together.
 */
public void prepare_turn_inside_stones() {  
	int i;
	for( i=0 ; i <= 28; i++) { S[i].gew = false; }         
    for( i=0 ; i <= 28; i++) { if (inside(i)) S[i].gew = true;}
}

/**
 * Shifts the selected stones in x and y, then refreshes every inside flag for the new positions.
 */
public void move_inside_stones(P2D offset) {
	int i;
	for( i=0 ; i <= 28; i++) { if (S[i].gew) S[i].move(offset.x,offset.y,0); }	 
    for( i=0 ; i <= 28; i++) { inside(i); }
}

/**
 * Turns each entry of the selected stones about the fixed Origin point with the code 3; the
 * stones' own O is left alone.
 */
public void turn_inside_stones() { 
	for( int i=0 ; i <= 28; i++) { 
	  if (S[i].gew) {
		 for( int j=0 ; j <= 4; j++) { 
		   S[i].C[j].turn(Origin,3); }}
	}	
}

/**
 * Each value of times rebuilds a whole frame: each step repeats the positions of the previous one
 * and adds one stone. From 7 on, stones are moved onto the level and their inside flags are set
 * directly, without calling inside(). Values outside 0..8 and 10..13 change nothing.
 */
public void intro(int times) {	 
     int js;
     
     if (times == 0) {
   	  S[1].origin(); S[1].move(5,5,0);
     }
     if (times == 1) {
   	  S[1].origin(); S[1].move(5,5,0);
     	  S[4].origin(); S[4].move(10,-2,0);
     }
     if (times == 2) {
    	  S[1].origin(); S[1].move(5,5,0);
       	  S[4].origin(); S[4].move(10,-2,0);
       	  S[14].origin(); S[14].move(10,-6,0);
     }
     if (times == 3) {
    	  S[1].origin(); S[1].move(5,5,0);
       	  S[4].origin(); S[4].move(10,-2,0);
       	  S[14].origin(); S[14].move(10,-6,0);
       	  S[13].origin(); S[13].move(6,-11,0);
     }
     if (times == 4) {
    	  S[1].origin(); S[1].move(5,5,0);
       	  S[4].origin(); S[4].move(10,-2,0);
       	  S[14].origin(); S[14].move(10,-6,0);
       	  S[13].origin(); S[13].move(6,-11,0);
       	  S[12].origin(); S[12].move(2,-11,0);
     }
     if (times == 5) {
    	  S[1].origin(); S[1].move(5,5,0);
       	  S[4].origin(); S[4].move(10,-2,0);
       	  S[14].origin(); S[14].move(10,-6,0);
       	  S[13].origin(); S[13].move(6,-11,0);
       	  S[12].origin(); S[12].move(2,-11,0);
       	  S[5].origin(); S[5].move(-2,-8,0);
     }
     if (times == 6) {
    	  S[1].origin(); S[1].move(5,5,0);
       	  S[4].origin(); S[4].move(10,-2,0);
       	  S[14].origin(); S[14].move(10,-6,0);
       	  S[13].origin(); S[13].move(6,-11,0);
       	  S[12].origin(); S[12].move(2,-11,0);
       	  S[5].origin(); S[5].move(-2,-8,0);
       	  S[26].origin(); S[26].move(-4,-4,0);
     }
     if (times == 7) {
	     S[14].origin(); S[14].move(10,-6,0);
      	 S[13].origin(); S[13].move(6,-11,0);
      	 S[12].origin(); S[12].move(2,-11,0);
      	 S[5].origin(); S[5].move(-2,-8,0);
      	 S[26].origin(); S[26].move(-4,-4,0);
      	 S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
    	  for( js=0 ; js < 5; js++) { S[1].C[js].inside = true; }
    	  S[4].origin(); S[4].move(1,-5,0); 
    	  for( js=0 ; js < 5; js++) { S[4].C[js].inside = true; }
    	  

     }
     if (times == 8) {
    	  S[13].origin(); S[13].move(6,-11,0);
       	  S[12].origin(); S[12].move(2,-11,0);
       	  S[5].origin(); S[5].move(-2,-8,0);
       	  S[26].origin(); S[26].move(-4,-4,0);
       	  S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
       	  for( js=0 ; js < 5; js++) { S[1].C[js].inside = true; }
       	  S[4].origin(); S[4].move(1,-5,0); 
       	  for( js=0 ; js < 5; js++) { S[4].C[js].inside = true; }
       	  S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
       	  for( js=0 ; js < 5; js++) { S[14].C[js].inside = true; }
     }
     if (times == 10) {
   	  S[12].origin(); S[12].move(2,-11,0);
      	  S[5].origin(); S[5].move(-2,-8,0);
      	  S[26].origin(); S[26].move(-4,-4,0);
      	  S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
      	  for( js=0 ; js < 5; js++) { S[1].C[js].inside = true; }
      	  S[4].origin(); S[4].move(1,-5,0); 
      	  for( js=0 ; js < 5; js++) { S[4].C[js].inside = true; }
      	  S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
      	  for( js=0 ; js < 5; js++) { S[14].C[js].inside = true; }
      	  S[13].origin(); S[13].turn(-3); S[13].move(1,-3,0);
      	  for( js=0 ; js < 5; js++) { S[13].C[js].inside = true; }
    }
     
     if (times == 11) {
   	  S[5].origin(); S[5].move(-2,-8,0);
      	  S[26].origin(); S[26].move(-4,-4,0);
      	  S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
      	  for( js=0 ; js < 5; js++) { S[1].C[js].inside = true; }
      	  S[4].origin(); S[4].move(1,-5,0); 
      	  for( js=0 ; js < 5; js++) { S[4].C[js].inside = true; }
      	  S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
      	  for( js=0 ; js < 5; js++) { S[14].C[js].inside = true; }
      	  S[13].origin(); S[13].turn(-3); S[13].move(1,-3,0);
      	  for( js=0 ; js < 5; js++) { S[13].C[js].inside = true; }
      	  S[12].origin(); S[12].turn(-3); S[12].move(3,-3,0);
      	  for( js=0 ; js < 5; js++) { S[12].C[js].inside = true; }
    }
     if (times == 12) {
    	  S[26].origin(); S[26].move(-4,-4,0);
      	  S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
      	  for( js=0 ; js < 5; js++) { S[1].C[js].inside = true; }
      	  S[4].origin(); S[4].move(1,-5,0); 
      	  for( js=0 ; js < 5; js++) { S[4].C[js].inside = true; }
      	  S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
      	  for( js=0 ; js < 5; js++) { S[14].C[js].inside = true; }
      	  S[13].origin(); S[13].turn(-3); S[13].move(1,-3,0);
      	  for( js=0 ; js < 5; js++) { S[13].C[js].inside = true; }
      	  S[12].origin(); S[12].turn(-3); S[12].move(3,-3,0);
      	  for( js=0 ; js < 5; js++) { S[12].C[js].inside = true; }
      	  S[5].origin(); S[5].turn(2); S[5].turn(2); S[5].move(4,-5,0);
      	  for( js=0 ; js < 5; js++) { S[5].C[js].inside = true; }
    }
     if (times == 13) {
    	  S[1].origin(); S[1].turn(1); S[1].turn(-3); S[1].move(-1,-3,0);
      	  for( js=0 ; js < 5; js++) { S[1].C[js].inside = true; }
      	  S[4].origin(); S[4].move(1,-5,0); 
      	  for( js=0 ; js < 5; js++) { S[4].C[js].inside = true; }
      	  S[14].origin(); S[14].turn(-1); S[14].turn(-3); S[14].move(0,-3,0);
      	  for( js=0 ; js < 5; js++) { S[14].C[js].inside = true; }
      	  S[13].origin(); S[13].turn(-3); S[13].move(1,-3,0);
      	  for( js=0 ; js < 5; js++) { S[13].C[js].inside = true; }
      	  S[12].origin(); S[12].turn(-3); S[12].move(3,-3,0);
      	  for( js=0 ; js < 5; js++) { S[12].C[js].inside = true; }
      	  S[5].origin(); S[5].turn(2); S[5].turn(2); S[5].move(4,-5,0);
      	  for( js=0 ; js < 5; js++) { S[5].C[js].inside = true; }
     	  S[26].origin();  S[26].turn(-2); S[26].turn(-1); S[26].move(5,-2,0);
      	  for( js=0 ; js < 5; js++) { S[26].C[js].inside = true; }

    }
   
}

/**
 * Runs the same anchor, stone and orientation loop as exact_var, without the variantTable filter,
 * and discards every dat it builds. After 5000 ms no further stone is started. variants and
 * variantIndices are cleared, and back() parks every stone at the end.
 */
public void delay() {
	long time0 = SystemClock.uptimeMillis();
	 int is, jc, dx, dy, dz, k1;
     variants.clear(); variantIndices.clear();
     for (jc = 0; jc <= level_n; jc++) {
        for (is=0; is <= 28; is++) {
        	if (SystemClock.uptimeMillis()-time0<=5000) {
           for (k1 = 0; k1 <= 23; k1++) {
               S[is].ks = k1;	
	           S[is].origin();
	           S[is].turn_var("", k1);
	           dx = levelCubes[jc].x; dy = levelCubes[jc].y; dz = levelCubes[jc].z;
	           S[is].move(dx,dy,dz);                      
                dat d = new dat(S[is],levelCubes,levelnr);
	          }
              }
		  }  
			
	}
    back();  
    long time1 = SystemClock.uptimeMillis(); 
    Log.d(TAG,"delay time :  "+(time1-time0)); 
}
 


}
