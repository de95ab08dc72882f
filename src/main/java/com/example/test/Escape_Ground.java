/*
 * Builds and draws the ground floor of the board: a fixed set of field cubes at z = -1 in the C
 * pool, plus a cursor cube CC that follows touches. getCubes() flags the floor cells that lie
 * under the current level's cubes. The touch handlers hit-test the top face of each floor cube to
 * find the touched cell and move CC onto it. Only cubes 0..n are real floor cells; the rest of the
 * 500-entry pool stays at the grid origin and is neither drawn nor hit-tested.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class Escape_Ground
{
	  public Context context;
	  Cube   	CC;
	  
	  private static final String TAG = "MyActivity";

	  
	  int 		w, h;
	  float 	dens = 0;
	  
	  ArrayList Shad;

	  Bitmap	c_level, c_play, c_action, c_inside, c_info, c_field;
	  Bitmap 	cu_x, cu_y, cu_z, c_on,  c_off, t_cube;
	  
	  int x0, y0, x1, y1;
	  int xmin, xmax, ymin, ymax;

	  P2D P0;
	  
	  Cube[] C	= new Cube[500];
	  Cube[] CL = new Cube[145];

	  Bitmap[]  bitmaps= new  Bitmap[5]; 
	  
	  /**
	   * Index of the last filled floor cube; it is -1 until the constructor fills the grid.
	   */
	  int n		= -1;
	  int jcube = 0;
	  int dx, dy;
	  int level_n = 0;
	  double   dxx, dxy, dyx, dyy, dzx, dzy;
	  
	  int typ = 0;
	  boolean edit	= false;
	  boolean button= false;
	  boolean pos_x	= false;
	  boolean pos_y	= false;
	  boolean neg_x	= false;
	  boolean neg_y	= false;
	  
	  boolean move_playground = false;
	  
	  public boolean touched;

	  
	  
	  public Escape_Ground(Context context, int typ, Bitmap[] bitmaps,  int w, int h, float dens_)
	  {
		  this.context = context;
		  
		  this.bitmaps   = bitmaps;
		  this.w 		= w;
		  this.h 		= h;
		  this.dens 	= dens_;
		  
		  this.Shad = new ArrayList();
		    
		  for(int ii=0; ii<500; ii++) 	this.C[ii] 	= new Cube(context, (-1), ii, 	 bitmaps, w, h, dens);
		  for(int ii=0; ii<145; ii++) 	this.CL[ii] = new Cube(context, (-1), 0, 		 bitmaps, w, h, dens);
		  
		  this.CC = new Cube(context, 0, 0, bitmaps, w, h, dens);
		  this.CC.field=true;
		  this.CC.rot=3;
		  
		  P0 	= new P2D();
		  
		  dxx = 29*dens;
		  dxy = 11*dens;
		  dyx = 24*dens;
		  dyy = -13*dens;
		  dzx = 0;
		  dzy = -33*dens;
		  
		  // Three rectangles are filled row by row from the top y down: 3 x 4 = 12 cells, then 8 x
		  // 8 = 64, then a 1 x 2 strip at x = 5, so n ends at 77.
		  xmin=-6; xmax=-4; ymin=-4; ymax=-1;
		  for(int j=ymax; j>=ymin; j--)
		  {
		      for(int i=xmin; i<=xmax; i++)
		      {
		          n++;
		          C[n].x = i;      C[n].y = j;      C[n].z = -1;
		          C[n].field = true;
		      }
		  }
		  xmin=-3; xmax= 4; ymin=-4; ymax=3;
		  for(int j=ymax; j>=ymin; j--)
		  {
		      for(int i=xmin; i<=xmax; i++)
		      {
		          n++;
			      C[n].x = i;      C[n].y = j;      C[n].z = -1;
			      C[n].field = true;
		      }
		  }
		  xmin=5; xmax=5; ymin= 2; ymax=3;
		  for(int j=ymax; j>=ymin; j--)
		  {
		      for(int i=xmin; i<=xmax; i++)
		      {
		          n++;
		          C[n].x = i;      C[n].y = j;      C[n].z = -1;
		          C[n].field = true;
		      }
		  }
		  
		  // The coordinates were set directly instead of through move(), so the faces must be
		  // recomputed here.
		  for(int j=0; j<=n; j++) C[j].set_polygons();


		  
	  }

	  public void get_Status(boolean k)
	  {
		  edit = k;
	  }
	  
	  public void set_edit_modus(boolean k)
	  {
		  edit = k;
	  }
	 
	  public void getCubes(Stone S)
	  {  
	    	      
	      this.Shad.clear();
   	  }

	  public void getCubes(int level_n0, Cube[] CL0)
	  {  
		  
		  
	      new HashSet<>();
	      CL 		= CL0;
	      level_n   = level_n0;		      
	      this.Shad.clear();
	      
	      
	      // Resets every pool entry, not only 0..n, before re-marking.
	      for(int j=0; j<C.length; j++)
	      { 
	    	  C[j].mark = false;
	    	  C[j].lev	= false;
	    	  C[j].field = true;
	    	  
	      }
	  
	      // mark ground cubes covered by a level cube, except the origin
	      for(int j=0; j<C.length; j++)
	      for(int k=0; k<level_n; k++)
	      if(identical(C[j], CL[k]))
	      {
	    	// The cell at x = 0, y = 0 is never marked, even when a level cube lies over it.
	    	if (!(C[j].x == 0 && C[j].y == 0))
	    	{
	    	  C[j].mark  = true;
	    	  C[j].field = false;
	    	}

	      }

   	  }

	  public boolean C_P_identical(Cube C0, P3Dint C1)
	  {
		  boolean flag=false;
		  if(C0.x==C1.x && C0.y==C1.y && C0.z==C1.z) flag=true;
		  return flag;
	  }

	  /**
	   * Compares only x and y, so a level cube at any height covers the floor cell beneath it.
	   */
	  public boolean identical(Cube C0, Cube C1)
	  {
		  boolean flag=false;
		  if(C0.x==C1.x && C0.y==C1.y) flag=true;
		  return flag;
	  }



	  public int handleActionDown(int eX, int eY) 
	  {
		  P2D R = new P2D();
		  move_playground = true;
		  dx = 0; dy = 0;
	      boolean edge = false;
	      jcube = -1;
	      x1 = -20; y1 = -20;
	      for(int j=0; j<=n; j++)
	      {
	          // Tests the top (+z) face, and the first match wins, so overlapping faces resolve to
	          // the lowest index; the jcube < C.length check always holds here.
	          if(C[j].p[2].contains(eX, eY, 0,0)) { if(jcube < C.length) jcube  = j; break;}
	      }
	      if( jcube > -1)
	      {
	          x1 = C[jcube].x;  y1 = C[jcube].y;
	          // Only cells with x or y above 4 keep their index, which in the built floor is just
	          // the x = 5 strip. Other hits return -1, but CC still moves and touched is still
	          // set.
	          if(x1 > 4 || y1 > 4) edge = true;
	          if(!edge) jcube = -1;	          
	          // Resetting CC to the origin and then shifting it places it at (x1, y1, 0), one
	          // layer above the floor.
	          CC.origin();
	          CC.move(x1,y1, 0);
	          touched = true;
		      

			Log.d(TAG,  "      Ground DOWN clicked in cube "+jcube+" x :"+x1+" y :"+y1);
	          
	          
	      }

		  return jcube;
	  }

	  
	  public P2D handleActionMove(int mx, int my)
	  {	
		  P2D P = new P2D();

		  jcube = -1;
	      x1 = -20; y1 = -20; 
	      for(int j=0; j<=n; j++)
	     {
	          if(C[j].p[2].contains(mx, my, 0,0)) { if(jcube < C.length) jcube  = j; break;}
	     }
	     if( jcube > -1)
	     {
	          x1 = C[jcube].x;  y1 = C[jcube].y;
	          CC.origin();
	          CC.move(x1,y1, 0);
	          touched = true;
	     }

		  
	      // P carries the touch point only when a floor cell was hit after a down event; otherwise
	      // it is returned as constructed.
	      if(( jcube > -1) && move_playground)
	      {
	    	  P.x = mx;
		      P.y = my;
			  
				Log.d(TAG,"      Ground MOVED in cube "+jcube+" , "+P.x+" / "+P.y);
	      
	     }
		  
		    	  
		  return P;
	  }
	  
	  public void set_drawing_type(int j) 
	  {  
		  typ = j;
	  }

	
	  public void draw(Canvas canvas)
	  { 
		  // The floor is drawn only for drawing type 6, and each cube's rot is cleared after it is
		  // drawn.
		  if( typ == 6) {
		  for(int j=0; j<=n; j++) 
		  {
			  C[j].draw(canvas);
			  C[j].rot=0;
		  }}
		  
	  }
	  
	  
	  public void unmark()	
	  {
		  for(int j=0; j<500; j++) 
		  {
			  C[j].mark=false;
			  C[j].field=true;
		  }
	  }
	  
	  boolean how_to=false;
	  
	  public void set_how_to(boolean k)
	  {
		   how_to=k;
	  }


}
