/*
 * Builds a fixed floor of 354 cubes at z=-1, finds which one a touch hits using each cube's top
 * polygon, and draws chosen subsets of them on a Canvas. The constructor fills C[0..n] row by row,
 * from y=7 down to y=-12 and by rising x within a row, so each index maps to one grid cell and
 * drawing in index order follows that order. draw() first rebuilds the mark, lev and field flags
 * of every placed cube from edit, how_to and the level cubes in CL, then paints the subset chosen
 * by typ. inside() and set_escape_CL_cubes read the lev flags, so their result depends on whether
 * draw() or set_escape_C_lev_cubes last set them.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

public class Ground 
{
	/**
	 * Pool of ground cubes. Only indices 0..n are placed and drawn, but getCubes and unmark still
	 * clear marks on all 500.
	 */
	Cube   C[]  = new Cube[500];
	/**
	 * Level cubes matched against the ground by x and y. draw() uses entries 0..level_n, while
	 * get_CL_number searches the whole array.
	 */
	Cube  CL[]  = new Cube[145];
	/**
	 * Cursor cube moved onto the last touched cell; handleActionUp reads its x and y to classify
	 * the touch.
	 */
	Cube  CC;
	
	boolean edit       = false;
	boolean button     = false;
	boolean pos_x      = false;
	boolean pos_y      = false;
	boolean neg_x      = false;
	boolean neg_y      = false;
	boolean how_to     = false;
	/**
	 * Set true by both touch handlers when a cube is hit; nothing in this class sets it back to
	 * false.
	 */
	public boolean touched;

	
	Bitmap bitmaps[] = new Bitmap[12];
	private static final String TAG = "MyActivity";
	public Context context;
	
	Bitmap c_info, c_level, c_action, c_off, c_on, c_inside;
	Bitmap t_cube, c_play, c_field;
	Bitmap cu_x, cu_y, cu_z;
	P2D P0;
	/**
	 * Steps scaled by density; with d=2 they are 58, 22, 48, -26, 0 and -66.
	 */
	double dxx, dxy, dyx, dyy, dzx, dzy;
	/**
	 * x0 and y0 are loop cursors shared by the constructor, draw and set_escape_C_lev_cubes. x1
	 * and y1 stay at -20 when a touch hits no cube.
	 */
	int x0, y0, x1, y1, xmin, xmax, ymin, ymax, dx, dy;
	float dens=0;
	int w, h;
	/**
	 * Index of the last placed ground cube: -1 before layout and 353 after the constructor. Loops
	 * over placed cubes run while j<=n.
	 */
	int n = -1;
	/**
	 * Counts cells flagged by set_escape_C_lev_cubes; it is never reset, so it grows with each
	 * call.
	 */
	int ng = 0;
	int jcube = 0;
	/**
	 * Last CL index that draw() compares, inclusive.
	 */
	int level_n = 0;
	int typ = 0;
	
	public Ground(Context cw, int type, Bitmap bit[], int width, int height, float d)
	 {
	   context=cw;
       bitmaps = bit;
       w=width; h=height; dens=d;
       
       int j = 0;
	   for(j=0; j<500; j++)
	    {
		  C[j]   = new Cube(context, -1, j, bitmaps, w, h, dens);
	    }
	  
	   for(j=0; j<145; j++)
		{
		   CL[j] = new Cube(context, -1, 0, bitmaps, w, h, dens);
		}
	   
	   // CC starts with type 0 and, unlike the pool cubes, with field set and rot 3.
	   CC   = new Cube(context, 0, 0, bitmaps, w, h, dens);
	    CC.field=true;
	    CC.rot = 3;
	    P0= new P2D();
	    
	    dxx=(29.0f)*dens; dxy=(11.0f)*dens;
		dyx=(24.0f)*dens; dyy=(-13.0f)*dens;
		dzx=0;            dzy=(-33.0f)*dens;
	   
	   // lay out the ground cubes row by row
	   xmin= -3; xmax=  7; ymax=  7;
	   // Each block appends one row at z=-1 by pre-incrementing n. Here row y=7 gets x=-3..7,
	   // which are indices 0..10.
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -4; xmax=  8; ymax=  6;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -5; xmax=  9; ymax=  5;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -6; xmax=  10; ymax=  4;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  11; ymax=  3;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   // Rows y=2 to y=-6 span x=-7..12, 20 cubes each. Row y=1 holds indices 95..114, so index
	   // 109 is the cell (7,1).
	   xmin= -7; xmax=  12; ymax=  2;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  12; ymax=  1;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  12; ymax=  0;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  12; ymax=  -1;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  12; ymax=  -2;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  12; ymax=  -3;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  12; ymax=  -4;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  12; ymax=  -5;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -7; xmax=  12; ymax=  -6;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -6; xmax=  12; ymax=  -7;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -5; xmax=  7; ymax=  -8;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   // Rows y=-8, -9 and -10 are built in two runs, left then right, so index order still rises
	   // with x inside each row.
	   xmin= 8; xmax=  12; ymax=  -8;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -4; xmax=  7; ymax=  -9;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= 8; xmax=  12; ymax=  -9;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -3; xmax=  7; ymax=  -10;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= 8; xmax=  12; ymax=  -10;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -2; xmax=  12; ymax=  -11;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   
	   xmin= -1; xmax=  12; ymax=  -12;
	   for(x0=xmin; x0<=xmax; x0++)
	   {  n++; C[n].x=x0; C[n].y=ymax;  C[n].z=-1; }
	   Log.d(TAG, " GROUND : n "+n+"");
	   
	   // Polygons are built only after every cube has its position. Both P0 tests match: (12,-7)
	   // at index 273 comes first, then (7,-12) at index 348, so P0 ends as tf() of (7,-12).
	   for(j=0; j<=n; j++)
       { C[j].set_polygons();
       Log.d(TAG, "GROUND j "+j+" , "+C[j].x+","+C[j].y);
       if(C[j].x==7  && C[j].y==-12) P0=C[j].tf();
       if(C[j].x==12 && C[j].y==-7)  P0=C[j].tf();

       }
	  Log.d(TAG, " GROUND CREATED , cubes : "+n+"");
	 }

	


	   /**
	    * Sets the same edit flag as set_edit_modus. That flag switches draw() from marking level
	    * cubes to marking the fixed inner block.
	    */
	   public void get_Status(boolean b)
	   {
		 edit=b;   
	   }
	   public void set_edit_modus(boolean b)
	    { 
		  edit=b; 
		}
	 
	   /**
	    * True when all five stone cubes sit, by x and y, on ground cubes whose lev flag is set.
	    * Ground positions are distinct, so each stone cube adds at most one to count, and count
	    * reaches 5 only when all five match.
	    */
	   public boolean inside(Stone s) //Ground
	    {
		   boolean isIn = false;
		   int jng, js;
		   int count = 0;
		   for(js=0; js<5; js++)
		    {
		     for(jng=0; jng<=n; jng++)
		      {
			   if(identical(C[jng], s.C[js]) && C[jng].lev)
				count++; 
		      }
		     if(count==5) isIn=true;
		     if(isIn)  Log.d(TAG, " Ground , Stone "+s.i+" inside ");
			}
           return isIn;
	    }
	   
	   
       /**
        * Adopts the caller's array as CL, so set_escape_CL_cubes later writes into that same
        * array. nl becomes the last CL index that draw() uses.
        */
       public void getCubes(int nl, Cube CLL[]) 
        {
    	      CL=CLL;
    	      level_n = nl;
    	      int j;
    	      for(j=0; j<500; j++)
    	       {
    		     C[j].mark = false;
    		   }
        }
       
       /**
        * Compares x and y only. z is ignored, so a cube stacked above a ground cell still matches
        * that cell.
        */
       public boolean identical(Cube C0, Cube C1)
       {	 boolean ident=false;

	      if(C0.x==C1.x && C0.y == C1.y) ident=true;

	    return ident;
       }
       
       
    /**
     * Tests the touch against polygon p[2] of each placed cube in index order, takes the first
     * cube that contains it and moves CC onto that cell. Returns the index, or -1 on a miss; a
     * miss leaves x1 and y1 at -20 and leaves touched as it was.
     */
    public int handleActionDown(int touchX, int touchY)  /////  Ground
           {
    	    int j;
    	    dx=0; dy=0;
    	    Log.d(TAG, "           Ground DOWN " + n);
    	    j=0; jcube=-1;
    	    x1 = -20; y1 = -20;
    	    for(j=0; j<=n; j++)
       	    {
    	      if(C[j].p[2].contains(touchX, touchY, 0, 0))
      	      {
      	    	if(jcube<=n) jcube=j;
      	    	break;
      	      }
    	    }
    	    if(jcube > -1)
        	 {
     	      x1= C[jcube].x; y1= C[jcube].y;
     	      CC.origin();
     	      CC.move(x1, y1, 0);
    	      touched=true;
    	      Log.d(TAG, "      Ground DOWN clicked in cube "+jcube+" x :"+x1+" y :"+y1+"");
    	     }
    	   return jcube;
           }
           
           
           
           
    /**
     * Repeats the hit test, then encodes what the touched cell means: 1, 2 or 3 for a turn, ±10 or
     * ±100 for a move, the cube's own index for the four listed cubes, and 0 otherwise, including
     * a miss.
     */
    public int handleActionUp(int touchX, int touchY)   //// Ground
           {
            int j;
            int dummy = 0;
            int d = 0;
            dx=0; dy=0;
            boolean turn=false;
            boolean move=false;
            j=0; jcube=-1;
            x1 = -20; y1 = -20;
            for(j=0; j<=n; j++)
            {
           	 if(C[j].p[2].contains(touchX, touchY, 0, 0))
             	 {
          	     if(jcube<C.length) jcube=j;
          	     break;
          	     }
           	}
           if(jcube > -1)
            {
            x1= C[jcube].x; y1= C[jcube].y;
            CC.origin();
            CC.move(x1, y1, 0);
           touched=true;
           }

            if(jcube > -1)
            {   int rot = 0;
            // touches in the central area and the two side areas turn, the border rows move
            if(Math.abs(CC.x-2)<4&&Math.abs(CC.y+2)<4) {rot=3;}
            // Zones are tested in priority order. The central block is x -1..5, y -5..1; rot 1
            // needs x>7 and y>-7; rot 2 needs x<8 and y -12..-8.
            if(rot!=3&&CC.x>7 && CC.y>-7) {rot=1;}
            if(rot!=3&&rot!=1&&CC.x<8 && CC.y<-7 && CC.y>-13) {rot=2;}
            if(rot > 0) turn=true;

             if(!turn)
              {  dx=0; dy=0;
          	   d=0;

    	 	// Border cells: y=-6 gives dy=-1 and y>=2 gives dy=1, both for x -1..5; x=6 gives dx=1
    	 	// and x<=-2 gives dx=-1, both for y -5..1. The x and y cases exclude each other, so
    	 	// for example cell (3,-6) returns -100.
    	 	if(Math.abs(CC.x-2)<4 && CC.y+2== -4)       dy=-1;
    	    if(Math.abs(CC.x-2)<4 && CC.y+2>= 4)        dy= 1;
    	    if(CC.x-2==  4  && Math.abs(CC.y+2)<4)      dx= 1;
    	    if(CC.x-2 <= -4 && Math.abs(CC.y+2)<4)      dx=-1;
            if(dx!=0) { d=   10*dx;    }
            if(dy!=0) { d=100*dy;      }
            if(d!=0) touched=true;
            if(d==0)  move=false; else move=true;
          }
            if(turn)   dummy=rot;
            if(!turn && move )   dummy=d;

            // Reached only when no turn or move applies. For example 269 is the cell (8,-7), which
            // lies in no zone or border, so the method returns 269.
            if(!turn && !move && (jcube== 101 || jcube== 109 || jcube== 261 || jcube== 269)) dummy=jcube;
           }
           return dummy;
           }   
           
           
           

/**
 * Selects the branch that draw() paints. Values outside 1..7 reset the flags and paint nothing.
 */
public void set_drawing_type(int t) {
	typ = t;
	
}

public void draw(Canvas canvas)
  {
	int j, jm = 0;
	// First pass makes every placed cube a field, then marks cubes that match CL[0..level_n]
	// (unless how_to is set) or, in edit mode, marks the block x -1..5, y -5..1. Clearing lev here
	// undoes set_escape_C_lev_cubes.
	for(j=0; j<=n; j++)
	  {
		  C[j].mark  =false;
		  C[j].lev =false;
		  C[j].field =true;
		  if(!edit)
		  {
		   for(int j1=0; j1<=level_n; j1++)
		    {
			 if(identical(C[j], CL[j1]) && !how_to)
				{
				  C[j].mark =true;
			      C[j].field=false;
			      jm++;
				 } 
		    }
		  }// if edit end
		  if(edit)
		   {
			for(int j1=0; j1<=n; j1++)
			 {
			  if(C[j1].x<6 && C[j1].x>-2 && C[j1].y<2 && C[j1].y>-6) 
				 {
			      C[j1].mark =true;
			      C[j1].field=false;
				 }
			 }
		   }
	  }
	 
	
	// Type 1 paints only the four listed cubes and resets their rot after painting.
	if(typ==1)
	{
		for(j=0; j<=n; j++)
		 { 
		   if(j== 101 || j== 109 || j== 261 || j== 269) 
			 { 
			   C[j].field =false;
			   C[j].mark  =true;
			   C[j].draw(canvas);
			   C[j].rot = 0;
			 }
		 }
	} 
	 // Types 2 to 6 mark the four listed cubes and set lev on the unmarked ring at distance 4
	 // around (2,-2), without its corners. Their paint loops start at 21, so row y=7 and x -4..5
	 // of row y=6 are never painted.
	 if(typ==2)
	 {
		 for(j=0; j<=n; j++)
		 {
		  if(j== 101 || j== 109 || j== 261 || j== 269) 
		    {
			  C[j].field =false;
		      C[j].mark  =true;
		    
		    }
		  if(!C[j].mark&&Math.abs(C[j].x-2)<4&&Math.abs(C[j].y+2)==4)
		    {C[j].field=false; C[j].lev=true;}
		  if(!C[j].mark&&Math.abs(C[j].x-2)==4&&Math.abs(C[j].y+2)<4)
		    {C[j].field=false; C[j].lev=true;}
		 }
		 for(j=21; j<=n; j++)
		 {
		   if(j== 101 || j== 109 || j== 261 || j== 269) 
		    { 
			  C[j].draw(canvas);
		     
		    }
		  if(Math.abs(C[j].x-2)<4&& Math.abs(C[j].y+2)==4)
		   {
			  C[j].draw(canvas);
		   }
		  if(Math.abs(C[j].x-2)==4&& Math.abs(C[j].y+2)<4)
		    {
			  C[j].draw(canvas);
		    }
		 }
		}// if level 2 end
	 
	 // Type 3 paints the whole square x -2..6, y -6..2 together with the listed cubes.
	 if(typ==3)
	 {
     for(j=0; j<=n; j++)
	  {
	     if(j== 101 || j== 109 || j== 261 || j== 269) 
		   {
		    C[j].field =false;
		    C[j].mark  =true;
	          }
	      if(!C[j].mark&&Math.abs(C[j].x-2)<4&&Math.abs(C[j].y+2)==4)
		    {C[j].field=false; C[j].lev=true;}
	      if(!C[j].mark&&Math.abs(C[j].x-2)==4&&Math.abs(C[j].y+2)<4)
		    {C[j].field=false; C[j].lev=true;}
	  } // end 1-loop
       for(j=21; j<=n; j++)
	  {
	    if(j== 101 || j== 109 || j== 261 || j== 269) 
		    { 
		     C[j].draw(canvas);
		    }
	   if(Math.abs(C[j].x-2)<=4&& Math.abs(C[j].y+2)<=4)
		  {
		   C[j].draw(canvas);
		  }
	  }////////// 2-loops end
       } // level 3 end
	 
	 
	 // Type 4 skips cubes whose center flag is set and adds the area x>6, y>-8.
	 if(typ==4)
	   { 
	    for(j=0; j<=n; j++)
		 {
	      if(j== 101 || j== 109 || j== 261 || j== 269) 
		    {
		     C[j].field =false;
		     C[j].mark  =true;
	          }
	      if(!C[j].mark&&Math.abs(C[j].x-2)<4&&Math.abs(C[j].y+2)==4)
		    {C[j].field=false; C[j].lev=true;}
	      if(!C[j].mark&&Math.abs(C[j].x-2)==4&&Math.abs(C[j].y+2)<4)
		    {C[j].field=false; C[j].lev=true;}
		 } // end 1-loop
	    for(j=21; j<=n; j++)
	     {
		  if(!C[j].center){
		   if(j== 101 || j== 109 || j== 261 || j== 269) 
		    { 
		     C[j].draw(canvas);
		    }
	       if(Math.abs(C[j].x-2)<=4&& Math.abs(C[j].y+2)<=4)
		    {
		     C[j].draw(canvas);
		    }
	      if(C[j].x-2> 4 && C[j].y+2 >-6) 
		    { 
		     C[j].draw(canvas);
		    }
		  }
		  
		 }////////// 2-loops end
	  }
	  
	 
	 // Type 5 adds the area x<8, y<-6 to the areas of type 4.
	 if(typ==5)
	   { 
	    for(j=0; j<=n; j++)
		 {
	      if(j== 101 || j== 109 || j== 261 || j== 269) 
		    {
		     C[j].field =false;
		     C[j].mark  =true;
	          }
	      if(!C[j].mark&&Math.abs(C[j].x-2)<4&&Math.abs(C[j].y+2)==4)
		    {C[j].field=false; C[j].lev=true;}
	      if(!C[j].mark&&Math.abs(C[j].x-2)==4&&Math.abs(C[j].y+2)<4)
		    {C[j].field=false; C[j].lev=true;}
		 } // end 1-loop
	    for(j=21; j<=n; j++)
	     {
		   if(!C[j].center){
		    if(j== 101 || j== 109 || j== 261 || j== 269) 
		     { 
		      C[j].draw(canvas);
		     }
	        if(Math.abs(C[j].x-2)<=4&& Math.abs(C[j].y+2)<=4)
		     {
		      C[j].draw(canvas);
		     }
	       if(C[j].x-2> 4 && C[j].y+2 >-6) 
		     { 
		      C[j].draw(canvas);
		     }
	     if(C[j].x-2< 6 && C[j].y+2 <-4) 
		     { 
		      C[j].draw(canvas);
		     }
		   }
		 }
	  }
	 
	 // Type 6 paints every placed cube from index 21 and resets its rot.
	 if(typ==6)
	 {
	  for(j=0; j<=n; j++)
	   {
	      if(j== 101 || j== 109 || j== 261 || j== 269) 
		    {
		     C[j].field =false;
		     C[j].mark  =true;
	          }
	      if(!C[j].mark&&Math.abs(C[j].x-2)<4&&Math.abs(C[j].y+2)==4)
		    {C[j].field=false; C[j].lev=true;}
	      if(!C[j].mark&&Math.abs(C[j].x-2)==4&&Math.abs(C[j].y+2)<4)
		    {C[j].field=false; C[j].lev=true;}
	   } // end 1-loop
	  for(j=21; j<=n; j++)
	   { 
		  C[j].draw(canvas);
		  C[j].rot=0;
	   }
	 }
	 
	 // Type 7 marks four other cubes, sets lev on the same three rectangles as
	 // set_escape_C_lev_cubes, and paints every placed cube from index 0. Each of the 78 rectangle
	 // cells is found by scanning all placed cubes on every frame.
	 if(typ==7) 
	 { 
		   for(j=0; j<=n; j++)
		    {
		      if(j==111||j==272||j==305||j==334) {C[j].field=false; C[j].mark=true;}
		    }
		   xmin= -4; xmax= -2; ymin= -4; ymax=-1;
		   for(y0=ymax; y0>=ymin; y0--)
		    {
		     for(x0=xmin; x0<=xmax; x0++)
		     {
		      for(j=0; j<=n; j++)
		        {
		         if(C[j].x==x0&&C[j].y==y0)
		               {C[j].field=false; C[j].lev=true;}
		        } 
		     }
		   }
		   xmin= -1; xmax=  6; ymin= -4; ymax=3;
		   for(y0=ymax; y0>=ymin; y0--)
		    {
		     for(x0=xmin; x0<=xmax; x0++)
		     {
		      for(j=0; j<=n; j++)
		        {
		         if(C[j].x==x0&&C[j].y==y0)
		               {C[j].field=false; C[j].lev=true;}
		        } 
		     }
		   }
		   xmin= 7; xmax=  7; ymin= 2; ymax=3;
		   for(y0=ymax; y0>=ymin; y0--)
		    {
		     for(x0=xmin; x0<=xmax; x0++)
		     {
		      for(j=0; j<=n; j++)
		        {
		         if(C[j].x==x0&&C[j].y==y0)
		               {C[j].field=false; C[j].lev=true;}
		        } 
		     }
		   }
		   for(j=0; j<=n; j++)
		   { C[j].draw(canvas);
			 C[j].rot=0;
		   }
		   return;
	   }
	
  }
/**
 * Sets lev on three rectangles: x -4..-2 by y -4..-1 (12 cells), x -1..6 by y -4..3 (64 cells) and
 * x=7 by y 2..3 (2 cells), so one call adds 78 to ng. The next draw() clears lev, so
 * set_escape_CL_cubes must run before it.
 */
public void set_escape_C_lev_cubes()
{
	   Log.d("MyActivity", "G set_escape_C_lev_cubes startet, n : "+n);
	   int j;
	   xmin= -4; xmax= -2; ymin= -4; ymax=-1;
	   for(y0=ymax; y0>=ymin; y0--)
	    {
	     for(x0=xmin; x0<=xmax; x0++)
	     {
	      for(j=0; j<=n; j++)
	        {
	         if(C[j].x==x0&&C[j].y==y0)
	               {C[j].field=false; C[j].lev=true; ng++;}
	        } 
	     }
	   }
	   xmin= -1; xmax=  6; ymin= -4; ymax=3;
	   for(y0=ymax; y0>=ymin; y0--)
	    {
	     for(x0=xmin; x0<=xmax; x0++)
	     {
	      for(j=0; j<=n; j++)
	        {
	         if(C[j].x==x0&&C[j].y==y0)
	               {C[j].field=false; C[j].lev=true; ng++;}
	        } 
	     }
	   }
	   xmin= 7; xmax=  7; ymin= 2; ymax=3;
	   for(y0=ymax; y0>=ymin; y0--)
	    {
	     for(x0=xmin; x0<=xmax; x0++)
	     {
	      for(j=0; j<=n; j++)
	        {
	         if(C[j].x==x0&&C[j].y==y0)
	               {C[j].field=false; C[j].lev=true; ng++;}
	        } 
	     }
	   }
	   // Logging only. It stops at j<n, so index n is not listed.
	   for(j=0; j<n; j++)
	   {
		  if(C[j].lev)
		   Log.d("MyActivity", " GROUND C lev , j "+j+" : "+C[j].x+" , "+C[j].y+" , "+C[j].z+"");
	   }
	   Log.d("MyActivity", "G set_escape_C_lev_cubes done , ng "+ng+"");
}
/**
 * Copies the position of each lev cube, in index order, into CL from slot 0 and sets lev on the
 * copy. After set_escape_C_lev_cubes this fills slots 0..77. Slots past n0 keep their old
 * positions, and level_n is not changed here.
 */
public void set_escape_CL_cubes() 
{	
  int j ,n0;
  n0=0;
  for(j=0; j<n; j++)
   {
	  if(C[j].lev) 
	  {
		CL[n0].origin();
		CL[n0].move(C[j].x, C[j].y,0);
		CL[n0].lev=true;
        Log.d("MyActivity", " GROUND CL , j "+n0+" : "+CL[n0].x+" , "+CL[n0].y+" , "+CL[n0].z+"");
		n0++;
	   }
   }
  Log.d("MyActivity", " GROUND CL count n0 : "+n0+"");
}

/**
 * Searches the whole CL by x and y, including slots beyond level_n, and returns the first matching
 * slot or -1.
 */
public int get_CL_number(Cube C) 
{
	int j, nr=-1;
	for(j=0; j<CL.length; j++)
	{
	  if(identical(C, CL[j])) {nr=j; break;}
	}
	return nr;
}

/**
 * Clears mark on all 500 pool cubes; draw() rebuilds the marks on its next pass.
 */
public void unmark() 
{
	int j;
	   for(j=0; j<500; j++)
	   {
		 C[j].mark=false;
	   }
}



/**
 * While true, draw() no longer marks cubes that match CL.
 */
public void set_how_to(boolean b) {
	how_to=b;
}
}
