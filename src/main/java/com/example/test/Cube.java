/*
 * Models one unit cell of an isometric cube grid. tf() projects the integer grid coordinates x, y,
 * z to screen pixels, and set_polygons() projects them to hit-test quadrilaterals, both with the
 * same density-scaled axis vectors centred on w/2, h/2. Every method that changes x, y or z
 * (origin, move, turn) then calls set_polygons() and set_id(), so the faces and the cell number
 * stay current. draw() recomputes the screen point Q and layers bitmaps chosen by the boolean
 * flags; in cone mode it instead draws the cu_x, cu_y or cu_z bitmap one cell further along the
 * rot axis.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

//
//
// Class for the piece to drag, rotate on Screen
public class Cube
{
	  private static final String TAG = "MyActivity";

	public int x;
	public int y;
	public int z;
	// cell number (x+5) + (5-y)*11 + 1000*z, kept current by set_id()
	public int id;
	// projected faces +x, -y and +z, the three the projection shows; filled by set_polygons()
	Polygon[] p = {new Polygon(), new Polygon(), new Polygon()};
	public int rot = 0;			// Rotation, 1=Rot_x, 2=Rot_y, 3=Rot_z
	public Context context;
	boolean drag	=false;
	boolean cubes	=false;

	int i, j, jcube;
	int w = 0;
	int h = 0;
	double dens = 0;

	double dxx, dxy, dyx, dyy, dzx, dzy;
	int istone;
	double px, py, pz;

	/**
	 * A negative i marks the cube as a pool cube (cubes=true) placed at the grid origin; otherwise
	 * its position is read from utils.d[i][j]. The bitmaps array must hold at least eleven
	 * entries, taken in the fixed order below.
	 */
	public Cube(Context context, int i, int j, Bitmap[] b, int w, int h, double dens_)
	{
	  this.context = context;
	  this.bitmaps = b;
      this.c_play  = bitmaps[0];
      this.c_level = bitmaps[1];
      this.c_inside= bitmaps[2];
      this.c_info  = bitmaps[3];
      this.c_field = bitmaps[4];
      this.c_action= bitmaps[5];
	  this.cu_x 	= bitmaps[6];
	  this.cu_y 	= bitmaps[7];
	  this.cu_z 	= bitmaps[8];
	  this.c_on 	= bitmaps[9];
	  this.c_off 	= bitmaps[10];
      
	  this.Q = new P2D();
	  
      if(i>-1) this.i = i; else cubes = true;
      this.j = j;
      if(cubes) this.jcube = j;

      this.w 	= w;
      this.h 	= h;
      this.dens = dens_;
      stone = true;
      
      utils=new myUtils();
      if(cubes) 	this.origin();
      else    		this.origin(this.i, this.j);
	}
	
	Bitmap 	cu_x, cu_y, cu_z, c_on, c_off;
	  
    Bitmap 	bitmap;
    /**
     * Screen position of the cube centre, written by tf(), tf(P), setX/setY and move_2D().
     */
    P2D Q;
    
    
    public Bitmap getBitmap() {
      return bitmap;
    }
   
    public void setBitmap(Bitmap b) {
      bitmap=b;
    }
  
    public int getX() {
      return Q.x;
    }
    
    public void setX(int input) {
      this.Q.x=input;
    }
    
    public int getY() {
      return Q.y;
    }
    
    public void setY(int input) {
      this.Q.y=input;
    }
    
    private boolean touched = false;
   
    public boolean isTouched() {
      return touched;
    }
  
    public void setTouched(boolean input) {
      this.touched = input;
    }
  
    Bitmap[] bitmaps= new Bitmap[11]; 
  	
	public void draw (Canvas canvas)
	{
	 	P3Dint P_c = new P3Dint();
	 	P2D Q_c = new P2D();
	 	// d is half of c_play's height, so each bitmap is drawn centred on the projected point.
	 	int d = c_play.getHeight()/2;
	    
	  
	  	if(!cone)
	  	{
	  		tf();
	  		if(field)	canvas.drawBitmap(c_field, Q.x-d, Q.y-d, null);
	  		if(lev)		canvas.drawBitmap(c_level, Q.x-d, Q.y-d, null);
		    if(play)	canvas.drawBitmap(c_play,  Q.x-d, Q.y-d, null);
		    if(action)	canvas.drawBitmap(c_action,Q.x-d, Q.y-d, null);
		    if(mark && inside && !drag) canvas.drawBitmap(c_info,  Q.x-d, Q.y-d, null);
	    	// The unbraced nested if draws c_inside only when inside is set and the cube is either
	    	// being dragged or unmarked.
	    	if(drag || !mark)
	    	if( inside) canvas.drawBitmap(c_inside,  Q.x-d, Q.y-d, null);
	    	if(mark)    canvas.drawBitmap(c_info,    Q.x-d, Q.y-d, null);
	    	// The cell at grid (-2, 2, -1) also shows c_off or c_on, depending on clicking.
	    	if( (x == -2) && (y == 2) && (z == -1) && !clicking)     canvas.drawBitmap(c_off,    Q.x-d, Q.y-d, null);
	    	if( (x == -2) && (y == 2) && (z == -1) && clicking)     canvas.drawBitmap(c_on,    Q.x-d, Q.y-d, null);

	  	}
	  	if(cone)
	  	{
	  		if(rot == 1)
	  		{
	  			P_c.x = x+1; 		P_c.y = y;     P_c.z = z;
	  			// tf(P) writes into Q and returns it, so Q_c is Q itself, and Q holds the
	  			// neighbour cell's screen point until the next tf().
	  			Q_c   = tf(P_c);
	  			canvas.drawBitmap(cu_x, Q_c.x-d, Q_c.y-d, null);
	  		}
	  		if(rot == 2)
	  		{
	  			P_c.x = x; 		P_c.y = y-1;     P_c.z = z;
	  			Q_c   = tf(P_c);
	  			canvas.drawBitmap(cu_y, Q_c.x-d, Q_c.y-d, null);
	  		}
	  		if(rot == 3)
	  		{
	  			P_c.x = x; 		P_c.y = y;     P_c.z = z+1;
	  			Q_c   = tf(P_c);
	  			canvas.drawBitmap(cu_z, Q_c.x-d, Q_c.y-d, null);
	  		}
	  		
	  	}

	}
  
  public void update () 
  {
  }

  public P3Dint handleActionDown(int eventX, int eventY) 
  {
      P3Dint  P = new P3Dint();
      
      return P;
  }

  public int handleActionMove(int eventX, int eventY) 
  {
      return 0;
  }

  // --- origin and moving the piece on the Screen 
  
  public void origin()
  {
      x = 0;
      y = 0;
      z = 0;

      set_polygons();
      set_id();
  }
    
  public void origin(int i, int j)
  {
      x = utils.d[i][j][0];
      // The table's second component is negated, so its y runs opposite to the grid y.
      y = - utils.d[i][j][1];
      z = utils.d[i][j][2];

      set_polygons();
      set_id();
  }
  
  public void move(int dx, int dy, int dz)
  {
      x += dx;
      y += dy;
      z += dz;
      // Any move clears the rotation selection.
      rot = 0;

      set_polygons();
      set_id();
  }
  
  public void move_2D(int dx, int dy)
  {
	  drag = true;
      this.Q.x = this.Q.x+dx;
      this.Q.y = this.Q.y+dy;	  
  }

  /**
   * Quarter turn about the axis through O chosen by the absolute value of tt (1 = x, 2 = y, 3 =
   * z); the sign of tt reverses the direction. Example: tt = 3, O at the origin and the cube at
   * (1,0,0) give dx = -1 and dy = 0, so x = 0 and y = 1, which is (0,1,0). Any other value leaves
   * the coordinates unchanged but still resets rot.
   */
  public void turn(P3Dint O, int tt)
  {
      int vz = 1;

      if(tt < 0) vz = -1;
      if(tt < 0) tt = -tt;

      int dx = O.x - x;
      int dy = O.y - y;
      int dz = O.z - z;

      if(tt == 1)			// Rot_x
      {
    	 y = O.y + vz*dz;		//rot 1 achse := x
         z = O.z - vz*dy;
      }
      if(tt == 2)
      {
         x = O.x - vz*dz;		//rot 2 achse := y
         z = O.z + vz*dx;
      }
      if(tt == 3)
      {
         x = O.x + vz*dy;		//rot 3 achse := z
         y = O.y - vz*dx;
      }
      rot = 0;

      set_polygons();
      set_id();
  }
  
  boolean play	=false;
  boolean lev	=false;
  boolean stone 	=false;			
  boolean inside	=false;
  boolean mark 	=false;
  boolean shadow =false;
  boolean field	=false;
  boolean action=false;
  boolean center=false;
  boolean cone	=false;
  boolean test	=false;
  boolean clicking=false;

  public void setCone(boolean b)
  {
	  cone = b; 
  }
  
  private static final double[][][] corner = {
      {{0.5, -0.5, -0.5}, {0.5, 0.5, -0.5}, {0.5, 0.5, 0.5}, {0.5, -0.5, 0.5}},
      {{-0.5, -0.5, -0.5}, {0.5, -0.5, -0.5}, {0.5, -0.5, 0.5}, {-0.5, -0.5, 0.5}},
      {{-0.5, -0.5, 0.5}, {0.5, -0.5, 0.5}, {0.5, 0.5, 0.5}, {-0.5, 0.5, 0.5}}};

  /**
   * Projects the faces +x, -y and +z of the unit cube around x, y, z as tf() projects a point,
   * corners in boundary order, so p[k].contains(eX, eY, ..) tells whether a touch is on face k.
   */
  public void set_polygons()
  {
      // These factors must match those in tf(), or the hit-test faces no longer line up with the
      // drawn bitmaps.
      dxx = 29*dens;
      dxy = 11*dens;
      dyx = 24*dens;
      dyy = -13*dens;
      dzx = 0;
      dzy = -33*dens;
      for (int k = 0; k < 3; k++)
          for (int m = 0; m < 4; m++)
          {
              px = x + corner[k][m][0];
              py = y + corner[k][m][1];
              pz = z + corner[k][m][2];
              p[k].set_point(m, w/2 + px*dxx + py*dyx + pz*dzx, h/2 + px*dxy + py*dyy + pz*dzy);
          }
  }

  /**
   * Example: x 0, y 0, z 1 gives 5 + 55 + 1000 = 1060.
   */
  public String set_id()
  {
      // Each step in y changes the id by 11, and each level of z by 1000.
      id = (x+5) + (5-y)*11 + 1000*z;
      return "" + id;
  }
  
  Bitmap  c_play, c_level, c_inside, c_info, c_field, c_action;   
  myUtils utils;

  // projects the cube position onto screen coordinates
  public P2D tf()
  {
      double Dxx = 29*dens;
      double Dxy = 11*dens;
      double Dyx = 24*dens;
      double Dyy = -13*dens;
      double Dzx = 0;
      double Dzy = -33*dens;

      // Example with dens 1, w 400, h 800 and the cube at (1,0,0): Q = (200 + 29, 400 + 11) =
      // (229, 411); the int cast truncates fractional pixels.
      Q.x =  (int) (w/2 +  x*Dxx + y*Dyx + z*Dzx);
      Q.y =  (int) (h/2 +  x*Dxy + y*Dyy + z*Dzy);
      return Q;
  }
  
  /**
   * Same projection for an arbitrary point, also stored in the shared Q.
   */
  public P2D tf( P3Dint P)
  {
      double Dxx = 29*dens;
      double Dxy = 11*dens;
      double Dyx = 24*dens;
      double Dyy = -13*dens;
      double Dzx = 0;
      double Dzy = -33*dens;

      Q.x =  (int) (w/2 +  P.x*Dxx + P.y*Dyx + P.z*Dzx);
      Q.y =  (int) (h/2 +  P.x*Dxy + P.y*Dyy + P.z*Dzy);
      return Q;
  }



}
