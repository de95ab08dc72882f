package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A stone is five Test_Cube objects that are always moved and turned together. O is the pivot
 * handed to every cube turn.
 */
public class Test_Stone 
{

	private static final String TAG = "MyActivity";
	int rot,cellNumber,x,y,startX,startY,prevX,prevY,keyState=0,last=-1;
	public boolean touched = false,dragged=false,double_flat=false;
	int istone;
	boolean active = true;
	Test_Cube cubes[] = new Test_Cube[5];
	public P3Dint O = new P3Dint();
	P3D point3D= new P3D();
	P2D point2D = new P2D();
	int endX;
	int stoneIndex;
	int endY;
	Bitmap bitmap;
	float dens=0,dx,dy;
	public Context context;
	Bitmap[] bitmaps= new Bitmap[5];//0:red; 1:blue; 2:green; 3:yellow; 4:field	
	int w,h;
	public boolean test = false;
	public boolean gew;
	public boolean inside = false;
	int jcube;
	public int v=0;
	Bitmap flat_red,flat_blue,flat_green,flat_yellow,flat_field;
	myUtils utils;
	int circles[][] = new int [9][2];
	
	int t_index[]= new int [] {0,1,2,3,4,5,6,7,12,21,9,16,11,18,14,23,8,17,13,20,15,22,10,19};
	public Bitmap getBitmap() {
		return bitmap;
		
	}

	public void setBitmap(Bitmap imageBitmap) {
		bitmap=imageBitmap;
	}
	Paint border;

	

	/**
	 * bitmaps needs at least five entries, because indices 0 to 4 are read. Each cube is built
	 * from this stone's index and its own slot, 0 to 4.
	 */
	public Test_Stone(Context context, int i, Bitmap[] bitmaps, int w, int h, float dens ) 
	{
		stoneIndex =i;
		this.context=context;
		this.bitmaps=bitmaps;
		this.w=w;
		this.h=h;
		this.dens=dens;
		this.bitmaps=bitmaps;
		flat_red=bitmaps[0];
		flat_blue=bitmaps[1];
		flat_green=bitmaps[2];
		flat_yellow=bitmaps[3];
		flat_field=bitmaps[4];
		utils = new myUtils();
//3D coords of point 0,0 
		O.x=0;
		O.y=0;
		O.z=0;
		
		for(int j=0;j<=4;j++)
		{
			cubes[j] = new Test_Cube( context,stoneIndex, j,bitmaps,w,h,dens );
		}
		border = new Paint();
		border.setColor(Color.DKGRAY);
		border.setStrokeWidth((float) 3.0);
		border.setStyle(Paint.Style.STROKE);
	}

	/**
	 * The flag is set before the cubes are reset.
	 */
	public void set_double_flat() 
	{
		double_flat=true;
		origin();
	}

	/**
	 * Puts every cube back at the base position for this stone index and slot, and resets O to
	 * (0,0,0).
	 */
	public void origin()
	{
		for(int j=0;j<=4;j++)
		{
			
		cubes[j].origin(stoneIndex,j);
		O.x=0;
		O.y=0;
		O.z=0;
		}
	}
	/**
	 * The start position is the base position shifted by (-8, -4, 0).
	 */
	public void start()
	{
		origin();
		move(-8,-4,0);
	}
	public void unmark()
	{
		gew=false;
	}
	/**
	 * Only the cubes move and O is left where it is, so later turns keep the same pivot.
	 */
	public void move(int dx, int dy, int dz)
	{
		for(int j=0;j<=4;j++)
		{
			cubes[j].move(dx,dy,dz);
		}
	}
	public void move_2D(int dx, int dy)
	{
		for(int j=0;j<=4;j++)
		{
			cubes[j].move_2D(dx,dy);
		}
	}
	
	/**
	 * Turns only when the lowest cube is at z = 0. Otherwise nothing changes and the lowest z is
	 * returned, capped at 15 by the start value. Axes -3 to 3 are followed by a lift back to z =
	 * 0, and the lowest z before the lift is returned. Axes 4 and -4 turn without a lift and
	 * return 0.
	 */
	public int turn(int axis)
	{
		int minz=15;
		
		for(int j=0;j<=4;j++)
		{
			if (cubes[j].z<minz)
				minz=cubes[j].z;
		}
		if (minz==0)
		{
			if (axis>-4&&axis<4)
			{
				for(int j=0;j<=4;j++)
				{
					cubes[j].turn(O,axis);
				}
				// lift the stone back so its lowest cube lies on z = 0
				minz=15;
				for(int j=0;j<=4;j++)
				{
					if (cubes[j].z<minz)
						minz=cubes[j].z;
				}
				move(0,0,-minz);
			}
			if (axis==4)
				for(int j=0;j<=4;j++)
				{
					cubes[j].turn(O,axis);
				}
			if (axis==-4)
				for(int j=0;j<=4;j++)
				{
					cubes[j].turn(O,axis);
				}
		}
		
		return minz;
	}
	
	/**
	 * Turns every cube whatever its height and never lifts, unlike turn().
	 */
	public void sturn(int axis)
	{
		
		for(int j=0;j<=4;j++)
		{
			cubes[j].turn(O,axis);
		}
	}

	public void back() 
	{	
	}
	/**
	 * Example: a cube at (0,0,0) gives 20 + 820 + 1 = 841. Values of x and y in -20..20 give
	 * 1..1681 in one layer, and each z step adds 1681.
	 */
	public int get_nr(Cube cube) 
	{
		// linear cell number of the cube position in a 41 x 41 grid per z layer
		int nr=0;
		nr=cube.x+20+(20-cube.y)*41+cube.z*41*41+1;
		return nr;
	}

	public P3Dint handleActionDown(int currX, int currY)
	{
		P3Dint point3Dint =new P3Dint();
		return point3Dint;
	}

	public P3Dint handleActionMove(int currX, int currY)
	{
		P3Dint point3Dint =new P3Dint();
		return point3Dint;
	}
	/**
	 * Draw mode 1 is used while the stone is dragged, 0 otherwise.
	 */
	public void draw (Canvas canvas)
	{
		if (!dragged)
			for (int i = 0;i<5;i++)
				cubes[i].draw(0,canvas);
		if(dragged)
		{	
			for (int i = 0;i<5;i++)
				cubes[i].draw(1,canvas);
			return;
			}
		
	}
	
	/**
	 * Example: dens 2 gives screen steps of (29, 11) per x, (24, -13) per y and (0, -33) per z.
	 * The same point2D is returned and overwritten on every call.
	 */
	public P2D tf(Cube cube) 
	{
		// isometric projection of the cube position to screen coordinates
		double dxx=dens*(28+1)/2,dxy=dens*(10+1)/2,dyx=dens*(23+1)/2,dyy=-dens*(12+1)/2,dzx=0,dzy=-dens*(32+1)/2;
		point2D.x=(int) (w/2+cube.x*dxx+cube.y*dyx+cube.z*dzx);
		point2D.y=(int) (h/2+cube.x*dxy+cube.y*dyy+cube.z*dzy);
		return point2D;
	}
}
