package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.HashSet;

/**
 * A stone is five Cube objects that are always moved and turned together. O is the pivot
 * handed to every cube turn.
 */
public class Stone 
{

	private static final String TAG = "MyActivity";
	int rot,cellNumber,x,y,startX,startY,prevX,prevY,keyState=0,last=-1;
	public boolean touched = false,dragged=false,double_flat=false;
	int istone;
	boolean active = true;
	Cube C[] = new Cube[5];
	public P3Dint O = new P3Dint();
	P3D point3D= new P3D();
	P2D point2D = new P2D();
	int endX;
	int i;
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
	// orientation (see turn_var), variant index in Stones.L3, neighbour stones, stone column
	int ks, v3, index;
	HashSet N = new HashSet();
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
	 * bitmaps needs at least eleven entries, because each Cube reads indices 0 to 10. Each cube is
	 * built from this stone's index and its own slot, 0 to 4.
	 */
	public Stone(Context context, int i, Bitmap[] bitmaps, int w, int h, float dens ) 
	{
		this.i =i;
		index =i;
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
			C[j] = new Cube( context,this.i, j,bitmaps,w,h,dens );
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
	 * (0,0,0). In the double flat mode stones 12..23 take the flat shapes 0..11 once more, so a
	 * flat level can be filled with the same pentomino twice (stone k and stone k + 12).
	 */
	public void origin()
	{
		for(int j=0;j<=4;j++)
		{
			
		C[j].origin(double_flat && i > 11 && i < 24 ? i - 12 : i, j);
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
	 * O moves with the cubes, so later turns keep the same pivot cube.
	 */
	public void move(int dx, int dy, int dz)
	{
		for(int j=0;j<=4;j++)
		{
			C[j].move(dx,dy,dz);
		}
		O.move(dx,dy,dz);
	}
	public void move_2D(int dx, int dy)
	{
		for(int j=0;j<=4;j++)
		{
			C[j].move_2D(dx,dy);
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
			if (C[j].z<minz)
				minz=C[j].z;
		}
		if (minz==0)
		{
			if (axis>-4&&axis<4)
			{
				for(int j=0;j<=4;j++)
				{
					C[j].turn(O,axis);
				}
				// lift the stone back so its lowest cube lies on z = 0
				minz=15;
				for(int j=0;j<=4;j++)
				{
					if (C[j].z<minz)
						minz=C[j].z;
				}
				move(0,0,-minz);
			}
			if (axis==4)
				for(int j=0;j<=4;j++)
				{
					C[j].turn(O,axis);
				}
			if (axis==-4)
				for(int j=0;j<=4;j++)
				{
					C[j].turn(O,axis);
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
			C[j].turn(O,axis);
		}
	}

	/**
	 * Gives the stone orientation k (0..23) by turns about O that never lift: k % 8 > 3 first
	 * flips it (twice about x, then once about z), then k % 4 quarter turns about z, then k / 8
	 * turns its z axis away (1: about x, 2: about y). Stones.ve marks, per stone, the k that give
	 * its distinct shapes. st is not read.
	 */
	public void turn_var(String st, int k)
	{
		if (k % 8 > 3) {sturn(1); sturn(1); sturn(3);}
		for (int r = 0; r < k % 4; r++) sturn(3);
		if (k / 8 == 1) sturn(1);
		if (k / 8 == 2) sturn(2);
	}

	/**
	 * k is the turn panel's button number; t_index gives its orientation.
	 */
	public void new_turn_var(int k)
	{
		turn_var("", t_index[k]);
	}

	/**
	 * Gives the stone the shape of stone is, set back to its origin.
	 */
	public void update(int is)
	{
		i = is;
		origin();
	}

	/**
	 * Takes the stone out of play: back at its origin shape, parked at z = -20.
	 */
	public void back() 
	{	
		origin();
		move(0,0,-20);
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

	/**
	 * A touch on a visible face of a cube: x = this stone, y = the cube, z = the face's turn axis
	 * (1: +x face, 2: -y face, 3: +z face). Of several cubes under the point the one with the
	 * largest get_nr, the one painted on top, is taken. touched tells whether one was hit; the
	 * point becomes the start of a drag.
	 */
	public P3Dint handleActionDown(int currX, int currY)
	{
		P3Dint point3Dint =new P3Dint();
		int max = 0;
		touched = false;
		dragged = false;
		prevX = currX;
		prevY = currY;
		for (int j = 0; j < 5; j++)
			for (int f = 0; f < 3; f++)
				if (C[j].p[f].contains(currX, currY, i, j) && get_nr(C[j]) > max)
				{
					max = get_nr(C[j]);
					point3Dint.x = i; point3Dint.y = j; point3Dint.z = f + 1;
					touched = true;
				}
		return point3Dint;
	}

	/**
	 * Returns the whole grid steps x, y (z = 0) that the finger moved since the last step, and
	 * marks the stone dragged once it moved. Rests of a step are kept for the next call.
	 */
	public P3Dint handleActionMove(int currX, int currY)
	{
		P3Dint point3Dint =new P3Dint();
		P3D steps = utils.retransform_to_3D(new P2D(currX - prevX, currY - prevY), dens);
		point3Dint.x = (int) Math.round(steps.x);
		point3Dint.y = (int) Math.round(steps.y);
		if (point3Dint.x != 0 || point3Dint.y != 0)
		{
			dragged = true;
			prevX += Math.round(dens*(29*point3Dint.x + 24*point3Dint.y));
			prevY += Math.round(dens*(11*point3Dint.x - 13*point3Dint.y));
		}
		return point3Dint;
	}
	/**
	 * Each cube's own flags (drag, mark, inside) choose what it shows.
	 */
	public void draw (Canvas canvas)
	{
		for (int i = 0;i<5;i++)
			C[i].draw(canvas);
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

	/**
	 * The turn panel's button 0..7 nearest to Q.x; button j is centred at width - (30 - 4j) *
	 * width / 36, where the views draw it. The caller adds group * 8.
	 */
	public int detect_button(int width, int height, int group, P2D Q, int n)
	{
		int button = 0;
		for (int j = 1; j < 8; j++)
			if (Math.abs(Q.x - (width - (30 - 4*j)*width/36)) < Math.abs(Q.x - (width - (30 - 4*button)*width/36)))
				button = j;
		return button;
	}

	/**
	 * Shows the stone as new_turn_var(k) turns it, in the panel box with corner Q and half side
	 * size.
	 */
	public void draw_turning(Canvas canvas, int k, int width, int height, P2D Q, int size)
	{
		origin();
		new_turn_var(k);
		draw_small(canvas, Q.x + size, Q.y + size, flat_red);
	}

	/**
	 * Shows the stone at half size with its cell (0,0,0) at Q, in bitmaps[mode].
	 */
	public void new_draw(Canvas canvas, int width, int height, P2D Q, int mode)
	{
		draw_small(canvas, Q.x, Q.y, bitmaps[mode]);
	}

	// half size cubes around (qx, qy), the back ones (smaller get_nr) first
	private void draw_small(Canvas canvas, int qx, int qy, Bitmap b)
	{
		boolean[] done = new boolean[5];
		for (int n = 0; n < 5; n++)
		{
			int j = -1;
			for (int m = 0; m < 5; m++)
				if (!done[m] && (j < 0 || get_nr(C[m]) < get_nr(C[j]))) j = m;
			done[j] = true;
			tf(C[j]);
			int x0 = qx + point2D.x - w/2, y0 = qy + point2D.y - h/2;
			canvas.drawBitmap(b, null, new Rect(x0 - b.getWidth()/4, y0 - b.getHeight()/4, x0 + b.getWidth()/4, y0 + b.getHeight()/4), null);
		}
	}
}
