/*
 * Builds and draws an isometric ground grid of Cube objects on Android, and turns touches on that
 * grid into numeric commands. The constructor fills a pool of 500 cubes with a fixed layout that
 * uses 375 of them, then sets each used cube's polygons. Callers pass the level's cubes through
 * getCubes, choose a mode with set_drawing_type, and call draw, which resets and rebuilds each
 * cube's mark, lev and field flags before painting. handleActionDown and handleActionUp hit-test
 * the same polygons and move the cursor cube CC onto the touched cell. inside checks a Stone
 * against the cells that the latest draw flagged as lev.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

public class Ground_1
{
	
	
	/**
	 * Pool of ground cubes; only indices 0..n hold laid-out cells, but getCubes and unmark still
	 * clear all 500.
	 */
	Cube[] C = new Cube[500];
	/**
	 * Level cubes compared with the ground in draw; entries 0..level_n are read, so the array
	 * given to getCubes needs at least level_n+1 elements.
	 */
	Cube[] CL = new Cube[145];
	Bitmap[] bitmaps = new Bitmap[12];
	float dens = 0;
	private final static String TAG = "MyActivity";
	public boolean touched;
	int w,h;
	public Context context;
	/**
	 * Cursor cube moved onto the touched cell; handleActionUp classifies the touch by its x and y.
	 */
	Cube CC;
	/**
	 * Index of the last filled cube in C; starting at -1 makes the first n++ yield 0, and the
	 * constructor leaves it at 374.
	 */
	int n = -1;
	P2D P0;
	
	/**
	 * Screen offsets per grid step along x, y and z, scaled by density; with dens 2, dxx is 58 and
	 * dyy is -26.
	 */
	double dxx,dyx,dxy,dyy,dzx,dzy;
	
	/**
	 * Scratch bounds shared by the constructor's row loops and draw's typ 7 branch.
	 */
	int xmax,ymin,xmin,ymax ;
	
	Bitmap c_play,c_level,c_on,c_off,c_action,c_inside,t_cube,c_field,c_info;
	Bitmap cu_x,cu_y,cu_z;

	int jcube = 0;
	/**
	 * x1 and y1 hold the touched cell, or -20 when no cube was hit.
	 */
	int x0,y0,dx,dy,x1,y1;
	int level_n = 0;
	int typ = 0;
	boolean edit =  false;
	boolean button = false;
	boolean pos_x = false;
	boolean pos_y = false;
	boolean neg_x = false;
	boolean neg_y = false;
	boolean how_to = false;
	

	
	/**
	 * Rows are appended in a fixed order, so cube indices depend on this exact sequence; the
	 * hard-coded indices in handleActionUp and draw shift if any row is added, removed or resized.
	 */
	public Ground_1(Context c,int type, Bitmap[] bmp,int width,int height,float d)
	{
		context = c;
    	bitmaps = bmp; 
		w = width;
		h = height;
		dens = d;
		
		// Every slot gets a cube up front, so getCubes and unmark can touch all 500 without null
		// checks.
		for(int j = 0;j<500;j++){C[j]=new Cube(context,-1,j,bitmaps,w,h,dens);}
		for(int j = 0;j<145;j++){CL[j]=new Cube(context,-1,0,bitmaps,w,h,dens);}
		
	    CC = new Cube(context,0,0,bitmaps,w,h,dens);
	    CC.field = true;
	    CC.rot = 3;
		P0 = new P2D();
		
		dxx = 29*dens;
		dxy = 11*dens;
	 
		dyx = 24*dens;
		dyy = -13*dens;
	 
		dzx = 0;
		dzy = -33*dens;
	 
	 
		xmax = 12;
		ymin = -7;
		ymax = -1;
	    // The four z=-2 runs add 7+4+3+7 = 21 cubes at indices 0..20; draw's painting loops start
	    // at 21 to skip them.
	    for(int y0=ymax;y0>=ymin;y0--) {n++;C[n].x=xmax;C[n].y=y0;C[n].z=-2;}
			
		xmax = 7;
	    ymin = -12;
	    ymax = -9;
	    for(int y0=ymax;y0>=ymin;y0--) {n++;C[n].x=xmax;C[n].y=y0;C[n].z=-2;}

		
		xmin = 9;
	    xmax = 11;
	    ymax = -7; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-2;}
 		xmin = 0;
	    xmax = 6;
	    ymax = -12; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-2;}

	    // From here every row is at z=-1, one per y from 7 down to -12, with y=-8, -9 and -10
	    // split in two. Example: the y=2 row starts at index 96 with x=-7, so 101 is (-2,2) and
	    // 109 is (6,2); the y=-6 row starts at 256, so 261 is (-2,-6) and 269 is (6,-6), the
	    // corners of the 9x9 square around (2,-2).
	    xmin = -3;
		xmax = 7;
		ymax = 7; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -4;
		xmax = 8;
		ymax = 6; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -5;
		xmax = 9;
		ymax = 5; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -6;
		xmax = 10;
		ymax = 4; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 11;
		ymax = 3; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = 2; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = 1; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = 0; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = -1; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = -2; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = -3; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = -4; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = -5; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -7;
		xmax = 12;
		ymax = -6; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -6;
		xmax = 12;
		ymax = -7; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -5;
	    xmax = 7;
		ymax = -8; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = 8;
		xmax = 12;
		ymax = -8; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -4;
    	xmax = 7;
		ymax = -9; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = 8;
		xmax = 12;
		ymax = -9; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -3;
		xmax = 7;
		ymax = -10; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = 8;
		xmax = 12;
		ymax = -10; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -2;
		xmax = 12;
		ymax = -11; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		 
		xmin = -1;
		xmax = 12;
		ymax = -12; 
		for(int x0=xmin;x0<=xmax;x0++) {n++;C[n].x=x0;C[n].y=ymax;C[n].z=-1;}
		
		
	    for(int j = 0;j<=n;j++)
	    {
	    	C[j].set_polygons();
	    	// Both cells exist at z=-2 and z=-1 and z is not checked, so P0 is assigned at indices
	    	// 0, 10, 294 and 369 and keeps the value from cube 369.
	    	if((C[j].x==7)&&(C[j].y==-12)){P0 = C[j].tf();}
	    	if((C[j].x==12)&&(C[j].y==-7)){P0 = C[j].tf();}
	    }
	    
		Log.d(TAG, " GROUND CREATED ");
	}
	
	/**
	 * Same effect as set_edit_modus: it only stores the flag that draw reads.
	 */
	public void get_Status(boolean status)
	{
		edit = status;
	}

	public void set_edit_modus(boolean status)
	{
		edit = status;
	}
	
	/**
	 * count is a running total over all five stone cubes, not reset per cube, and is compared for
	 * exact equality with 5 after each; once inside is true it stays true and the log line
	 * repeats. Because identical ignores z, a stone cell over both a z=-2 and a z=-1 cube counts
	 * twice.
	 */
	public boolean inside(Stone stone)
	{
		boolean inside = false;
		int count = 0;
		
		for(int js = 0;js<5;js++)
		{
			for(int jg = 0;jg<=n;jg++)
			{
				if((identical(C[jg],stone.C[js])) && (C[jg].lev)) count++;
			}
			
			if(count==5) inside = true;
			if(inside)	Log.d(TAG, " Ground , Stone "+stone.i+" inside ");
		}
		return inside;
	}
	
	
	
	public void getCubes(int levelN,Cube[] cubes)
	{
		CL = cubes;
		level_n = levelN;
		for(int j = 0;j<500;j++){C[j].mark=false;}
	}
	
	/**
	 * Only x and y are compared, so cubes on the same cell at different z match.
	 */
	public boolean identical(Cube C0,Cube C1)
	{
		boolean ident = false;
		if((C0.x==C1.x)&&(C0.y==C1.y)) ident = true;
		return ident;
	}
	
	/**
	 * Returns the first cube in pool order whose polygon p[2] contains the point, or -1, so the
	 * z=-2 cubes 0..20 win over z=-1 ones. On a miss, x1 and y1 stay -20 and CC is left where it
	 * was.
	 */
	public int handleActionDown(int eventX,int eventY)
	{
		P2D p = new P2D();
		dx = 0;
		dy = 0;
		
		Log.d(TAG, "           Ground DOWN");
		jcube = -1;
		x1 = -20;
		y1 = -20;

		for(int j = 0;j<=n;j++)
		{
			if(C[j].p[2].contains(eventX, eventY, 0, 0)) 
			{
				if(jcube<C.length){jcube = j;}
				break;
			}
		}
		if(jcube>-1)
		{
			x1 = C[jcube].x;
			y1 = C[jcube].y;
			CC.origin();
			CC.move(x1, y1, 0);
			touched = true;
			Log.d(TAG, "      Ground DOWN clicked in cube "+jcube+" x :"+x1+" y :"+y1);
		}
		return jcube;
	}
	
	// returns a rotation (1..3), a move code (+-10 / +-100), a corner cube index or 0
	public int handleActionUp(int eventX,int eventY)
	{
		// Repeats the hit test, so an up event is judged by where the finger lifts.
		P2D p = new P2D();
		boolean turn = false;
		boolean move = false;
		int rot = 0;
		int d = 0;
		int dummy = 0;
		dx = 0;
		dy = 0;
		jcube = -1;
		x1 = -20;
		y1 = -20;
		
		for(int j = 0;j<=n;j++)
		{
			if(C[j].p[2].contains(eventX, eventY, 0, 0)) 
			{
				if(jcube<C.length){jcube = j;}
				break;
			}
		}
		if(jcube>-1)
		{
			x1 = C[jcube].x;
			y1 = C[jcube].y;
			CC.origin();
			CC.move(x1, y1, 0);
			touched = true;
		}
		
		if(jcube>-1)
		{
			rot = 0;
			// Zones are tried in order on CC's cell: rot 3 for x -1..5 and y -5..1; rot 1 for x of
			// 8 or more and y of -6 or more; rot 2 for x up to 7 and y -12..-8.
			if((Math.abs(CC.x-2)<4)&&(Math.abs(CC.y+2)<4))rot = 3;
			if((rot!=3)&&(CC.x>7)&&(CC.y>-7)) rot = 1;
			if((rot!=3)&&(rot!=1)&&(CC.x<8)&&(CC.y<-7)&&(CC.y>-13)) rot = 2;
	
			if(rot>0) turn = true;
			
			if(!turn){dx = 0;dy = 0;d = 0;

			// Edge codes: y=-6 gives dy -1, y of 2 or more gives dy 1, x=6 gives dx 1, x of -2 or
			// less gives dx -1, each only while the other coordinate is strictly inside. Example:
			// touching (6,-2) gives x-2=4, y+2=0, so the result is 10; touching (2,2) gives 100.
			if((Math.abs(CC.x-2)<4)&&(CC.y+2==-4))   dy = -1;
			if((Math.abs(CC.x-2)<4)&&(CC.y+2>=4))   dy = 1;
			if((CC.x-2==4)&&(Math.abs(CC.y+2)<4)) dx = 1;
			if((CC.x-2<=-4)&&(Math.abs(CC.y+2)<4)) dx = -1;
			
			// The dx and dy conditions exclude each other, so d is 0, ±10 or ±100.
			if(dx!=0) d = dx*10; 
			if(dy!=0) d = dy*100; 
			
			if(d!=0) touched = true; 
			
		    if(d==0) move = false; else move = true;
			}
	
			
		}
			if(turn) {dummy = rot; }
			
			if((!turn)&&(move)) {dummy = d; }
			
			// Corners have both offsets at ±4 and pass no zone or edge test; touching (6,2)
			// returns 109. Any other unmatched cell or a miss returns 0.
			if((!turn)&&(!move)) {if((jcube == 101)||(jcube == 109)||(jcube == 261)||(jcube == 269)){dummy = jcube; } }
 
		return dummy;
	}
	
	
	/**
	 * draw handles values 1 to 7; any other value paints nothing.
	 */
	public void set_drawing_type(int input)
	{
		typ = input;
	}
	

	public void draw(Canvas canvas)
	{
		int jm = 0;
		for(int j = 0;j<=n;j++)
		{
			C[j].mark = false;
			C[j].lev = false;
			C[j].field = true;
			if((!edit)){for(int j1 = 0;j1<=level_n;j1++){if((identical(C[j], CL[j1]))&&(!how_to)) {C[j].mark = true; C[j].field = false; jm++;}}}
		
			// This pass scans all cubes at every outer step; a later step resets its own cube
			// first, but the same pass marks it again, so the block ends up marked.
			if(edit){for(int j1 = 0;j1<=n;j1++){if((C[j1].x<6)&&(C[j1].x>-2)&&(C[j1].y<2)&&(C[j1].y>-6)) {C[j1].mark = true; C[j1].field = false; }}  }
		
		}
		
		 
    	
		if(typ==1)
		{
			// Paints only the four corners and sets their rot to 0 after drawing.
			for(int j=0;j<=n;j++){if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].field = false;C[j].mark = true;C[j].draw(canvas);C[j].rot = 0;}}
		}
	    
		if(typ==2)
		{
			for(int j=0;j<=n;j++)
			{
					if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].field = false;C[j].mark = true;}
					// Edge cells of the square, corners excluded, become lev unless already
					// marked; inside reads this flag.
					if((!C[j].mark)&&(Math.abs(C[j].x-2)<4) &&(Math.abs(C[j].y+2)==4)) {C[j].field = false;C[j].lev = true;   }
					if((!C[j].mark)&&(Math.abs(C[j].x-2)==4)&&(Math.abs(C[j].y+2)<4))  {C[j].field = false;C[j].lev = true;   }
			}
			
			// Starts at 21 to skip the z=-2 cubes.
			for(int j=21;j<=n;j++)
			{
				if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].draw(canvas);}
				if((Math.abs(C[j].x-2)<4)&&(Math.abs(C[j].y+2)==4)) C[j].draw(canvas);
				if((Math.abs(C[j].x-2)==4)&&(Math.abs(C[j].y+2)<4)) C[j].draw(canvas);
			}
		}
		
	
		if(typ==3)
		{
			for(int j=0;j<=n;j++)
			{
					if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].field = false;C[j].mark = true;}
					if((!C[j].mark)&&(Math.abs(C[j].x-2)<4) &&(Math.abs(C[j].y+2)==4)) {C[j].field = false;C[j].lev = true;   }
					if((!C[j].mark)&&(Math.abs(C[j].x-2)==4)&&(Math.abs(C[j].y+2)<4))  {C[j].field = false;C[j].lev = true;   }
			}
			
			for(int j=21;j<=n;j++)
			{
				if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].draw(canvas);}
				// Paints the whole 9x9 square; corners pass both tests and are drawn twice.
				if((Math.abs(C[j].x-2)<=4)&&(Math.abs(C[j].y+2)<=4)){C[j].draw(canvas);}
			}
		}
	
		
		if(typ==4)
		{
			for(int j=0;j<=n;j++)
			{
					if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].field = false;C[j].mark = true;}
					if((!C[j].mark)&&(Math.abs(C[j].x-2)<4) &&(Math.abs(C[j].y+2)==4)) {C[j].field = false;C[j].lev = true;   }
					if((!C[j].mark)&&(Math.abs(C[j].x-2)==4)&&(Math.abs(C[j].y+2)<4))  {C[j].field = false;C[j].lev = true;   }
			}
			
			for(int j=21;j<=n;j++)
			{
				// Cubes flagged center are skipped; besides the square, cells with x of 7 or more
				// and y of -7 or more are painted.
				if(!C[j].center)
				{
					if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].draw(canvas);}
					if((Math.abs(C[j].x-2)<=4)&&(Math.abs(C[j].y+2)<=4)){C[j].draw(canvas);}
					if(((C[j].x-2)>4)&&((C[j].y+2)>-6)) 	{C[j].draw(canvas);}
			}
			}
		}
			
		if(typ==5)
		{
			for(int j=0;j<=n;j++)
			{
					if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].field = false;C[j].mark = true;}
					if((!C[j].mark)&&(Math.abs(C[j].x-2)<4) &&(Math.abs(C[j].y+2)==4)) {C[j].field = false;C[j].lev = true;   }
					if((!C[j].mark)&&(Math.abs(C[j].x-2)==4)&&(Math.abs(C[j].y+2)<4))  {C[j].field = false;C[j].lev = true;   }
			}
			
			for(int j=21;j<=n;j++)
			{
				if(!C[j].center){
					if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].draw(canvas);}
					if((Math.abs(C[j].x-2)<=4)&&(Math.abs(C[j].y+2)<=4)){C[j].draw(canvas);}
					if(((C[j].x-2)>4)&&((C[j].y+2)>-6)) 	{C[j].draw(canvas);}
					// Adds cells with x up to 7 and y of -7 or below.
					if(((C[j].x-2)<6)&&((C[j].y+2)<-4)) 	{C[j].draw(canvas);}
				}
			}
		}
		
		
		
		if(typ==6)
		{
			for(int j=0;j<=n;j++)
			{
					if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].field = false;C[j].mark = true;}
					if((!C[j].mark)&&(Math.abs(C[j].x-2)<4) &&(Math.abs(C[j].y+2)==4)) {C[j].field = false;C[j].lev = true;   }
					if((!C[j].mark)&&(Math.abs(C[j].x-2)==4)&&(Math.abs(C[j].y+2)<4))  {C[j].field = false;C[j].lev = true;   }
			}
			
			// Paints every z=-1 cube and resets rot after each.
			for(int j=21;j<=n;j++)
			{
					C[j].draw(canvas);
					C[j].rot = 0;
			}
		}
		
		
		
		if(typ==7)
		{
		    for(int j=0;j<=n;j++){if( (j == 101)||(j == 109)||(j == 261)||(j == 269)){C[j].field = false;C[j].mark = true;C[j].draw(canvas);C[j].rot = 0;}}
		    // Indices 298, 304 and 310 are (-2,-8), (4,-8) and (10,-8); they get marked but not
		    // lev.
		    for(int j=0;j<=n;j++){if( (j == 298)||(j == 304)||(j == 310) ){C[j].field = false;C[j].mark = true;}}
		    
			// left
		    xmin = -4;
		    xmax = -2;
		    ymin = -4;
		    ymax = -1; 
			// These loops write the fields x0, y0 and xmin..ymax, which keep the last rectangle's
			// values afterwards. Matching is by x and y only, though none of the three rectangles
			// holds a z=-2 cell.
			for(y0=ymax;y0>=ymin;y0--) 	for(x0=xmin;x0<=xmax;x0++)
				{
					for(int j=0;j<=n;j++){if((C[j].x==x0)&&(C[j].y==y0)){C[j].field = false;C[j].lev = true;}}
				}
	
	    // middle
		xmin = -1;
	    xmax = 6;
	    ymin = -4;
	    ymax = 3; 
		for(y0=ymax;y0>=ymin;y0--) 	for(x0=xmin;x0<=xmax;x0++)
			{
				for(int j=0;j<=n;j++){if((C[j].x==x0)&&(C[j].y==y0)){C[j].field = false;C[j].lev = true;}}
			}
	
			// right
		xmin = 7;
		xmax = 7;
	    ymin = 2;
	    ymax = 3; 
		for(y0=ymax;y0>=ymin;y0--) 	for(x0=xmin;x0<=xmax;x0++)
			{
				for(int j=0;j<=n;j++){if((C[j].x==x0)&&(C[j].y==y0)){C[j].field = false;C[j].lev = true;}}
			}
			
			for(int j=21;j<=n;j++)
			{
				C[j].draw(canvas);
				C[j].rot = 0;
			}



		}

		
	}
	
	
	
	
	
	
	/**
	 * Also clears unused slots past n.
	 */
	public void unmark()
	{
		for(int j = 0;j<500;j++){C[j].mark=false;}
	}


	
	/**
	 * When true, draw skips marking level cells outside edit mode.
	 */
	public void set_how_to(boolean input)
	{
		how_to = input;
	}
}
