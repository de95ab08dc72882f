/*
 * Builds a 3 by 12 grid of Stone objects that share the same bitmaps, screen size and density,
 * then turns and moves the first row into a starting layout. The touch handlers return fixed
 * values and draw paints nothing.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public class Test_Stones
{
	int n_in=0;
	int w,h;
	float dens=0;
	Bitmap[] bitmaps= new Bitmap[5]; //0:red; 1:blue; 2:green; 3:yellow; 4:field
	Bitmap flat_red,flat_blue,flat_green,flat_yellow,flat_field;
	int index[];
	int loc[];
	Context context;
	Stone [][] stones = new Stone[3][12];
	int istone;
	Stone stone0;
	Paint paint;
	Typeface tf;
	Cube cube0;
	int rot = 0;
	private static final String TAG = "MyActivity";
	

	P3Dint Origin;
	public Test_Stones(Context context,
			Bitmap[] bitmaps,
			int w,
			int h,
			float dens 
			) 	{
		this.context=context;
		this.bitmaps=bitmaps;
		flat_red=bitmaps[0];
		flat_blue=bitmaps[1];
		flat_green=bitmaps[2];
		flat_yellow=bitmaps[3];
		flat_field=bitmaps[4]; 	
		this.w=w;
		this.h=h;
		this.dens=dens;
		tf = Typeface.create("Helvetica",Typeface.BOLD);
		paint =new Paint();
		paint.setTypeface(tf);
		// Outline paint in rgb(0,112,192) with 16-unit text, built once here for reuse.
		paint.setColor(Color.rgb(00,112,0xC0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(16);
		index = new int[145];
		loc=new int[145];
		int k,i;
// STONES 
		for(k=0;k<3;k++)
			for(i=0;i<12;i++)
			{
				// Each stone gets its column index i, so index 0 to 11 repeats in every row.
				stones[k][i] =new Stone(context,i,bitmaps,w,h,dens);
			}
		k=0;
		int ix,iy;
		ix=0;
		
		// SETUP stones 0 - 11
		for (iy=1;iy<6;iy++)
		{
			// ix stays 0, so i runs 1 to 5 and stone 0 is skipped here.
			i=iy+ix;
			Log.d(TAG,"Stone "+" iy : "+iy+" ix : "+ix+" i : "+i);
			// Stone 2 turns the other way and steps by 6, giving y = 2*6-9 = 3; stone 1 gets 1*5-9
			// = -4.
			if(i!=2)
			{	stones[k][i].turn(3);
			stones[k][i].move(8,iy*5-9, 0);
			}
			else
			{stones[k][i].turn(-3);
			stones[k][i].move(8,iy*6-9, 0);
			}
			// Stones 2 to 5 get an extra move of -1 on y.
			if(i>1)
				stones[k][i].move(0,-1, 0);
		}
		stones[k][5].move(0,-5, 0);
		stones[k][4].move(0,4, 0);
		// Stones 6 to 11 move -7 on x with y from -6 up to 14 in steps of 4.
		for (iy=0;iy<6;iy++)
		{
			i=iy+6;
			stones[k][i].move(-7,iy*4-6, 0);
		}
		// Stone 0 gets only this move.
		stones[k][0].move(0,15, 0);
		
		Origin= new P3Dint();
	}
	public P3Dint handleActionDown(int currX, int currY) 
	{
		P3Dint point3Dint = new P3Dint();
		return point3Dint;
	}
	public boolean handleActionMove(int type, int currX, int currY) 
	{
		return true;
	}
	public int handleActionUp(boolean moveup) {
		int ret =0;
		return ret;
	}
	public void draw(Canvas canv) 
	{
	}

}
