package com.example.test;

import android.graphics.Canvas;

// Shadow of a stone, for swipe / put movements in the game

public class Shadow {
private static final String TAG = "MyActivity";

/**
 * Fixed pool of 100 cubes. Slots 0 to 4 hold the stone's base points, and the rest cover its
 * movement area.
 */
Shadow_Cube [] C = new Shadow_Cube [100];

P3Dint P0 =new P3Dint();
P3Dint P1=new P3Dint();
P3Dint P2=new P3Dint();

int istone=-1;
int n;
boolean activ=false;
float dx;
float dy;
int x2;
int y2;
int y1;
int d_x;
int d_y;
int m1x;
int m1y;
int xmin;
int xmax;
int ymin;
int ymax;
int x1;
int w;
int h;
double dens; 


public Shadow(int w0, int h0, double de ) {
  w=w0; h=h0; dens = de;
  // create the cubes used for a shadow
  for (int j = 0; j < 100; ++j) {
    C[j] = new Shadow_Cube (j,w,h,de); 
}
}

/**
 * Grid coordinates are assumed to lie within -20..20; the min and max start just outside that
 * range.
 */
public void init(Stone S,boolean active) {
int j=0;
istone=S.i;
// First 5 are mapping the base points of the stone
// Then follow the complete area in which the Stone can move

for (j=0;j<5;++j)
{
  C[j].x=S.C[j].x; 
  C[j].y=S.C[j].y;
  C[j].z=0;
  C[j].set_grid_polygon();
}
 // Starting at 4 and incrementing once makes the area cubes begin at slot 5, right after the base
 // points.
 n = 4; 
 xmin=20; ymin=20; xmax=-20; ymax =-20;
for (j=0;j<5;++j)
{
   if (C[j].y<ymin) ymin=C[j].y;
   if (C[j].y>ymax ) ymax=C[j].y;
   if (C[j].x<xmin) xmin=C[j].x;
   if (C[j].x>xmax) xmax=C[j].x;
}
// Initialize the movement area
P0.x=xmin; P1.x=xmax; P0.y=ymin; P1.y=ymax;
dx = P1.x - P0.x+1;
dy = -(P1.y - P0.y+1);
++n;
// Both loops are inclusive, so one extra column and row past the box are filled. The cursor stops
// at 99, so overflow keeps overwriting C[99].
for (int jx = 0; jx <= dx; jx++) {
  for (int jy = 0; jy >= dy; jy--) {
    C[n].x = P0.x + jx; C[n].y = P1.y + jy;
    C[n].set_grid_polygon(); 
    if (n<99) ++n;
// Slot n always holds (xmax+1, ymin-1). handleActionDown scans only below n, so this point is
// never hit.
C[n].x = xmax+1; C[n].y = ymin-1;
C[n].set_grid_polygon();
}
}
}


/**
 * Returns the first cube hit in slot order. On a miss, P0 is returned as constructed and activ is
 * unchanged.
 */
public P2D handleActionDown(int X, int Y) {
 P2D P0 = new P2D();
 boolean flag=false;
 int jcube=-1;
 m1x=X; m1y=Y; // reference point for the following move
 foreach:
 for (int j = 0; j < n; ++j) {
 flag=C[j].handleActionDown(X,Y);
 if (flag) {jcube=j; break foreach;}
 }
 if (jcube>-1)
 {
   P0.x=C[jcube].x;
   P0.y=C[jcube].y;
   activ=true;
 }
 return P0;
}


public P3Dint handleActionMove(int m2x, int m2y) {
 P3Dint P = new P3Dint();

// Ermittle die relative Lage in Gitterpunkten aus der Bewegung seit dem letzten Referenzpunkt
dx = m2x-m1x; dy = m2y-m1y;
int dxx=(int) (29.0 *  dens);  
int dxy=(int) (11.0 *  dens);
int dyx=(int) (24.0 *  dens);
int dyy=(int) (-13.0 *  dens);
// Solves screen delta = fx*(dxx,dxy) + fy*(dyx,dyy) for grid steps. With dens=1 the denominator is
// 24*11 + 29*13 = 641, and a move of (29,11) gives fx=1, fy=0.
float fx2=(dy*dyx-dx*dyy)/(dyx*dxy-dxx*dyy);
float fy2=-(dxy*fx2-dy)/dyy;
// Needs more than one grid step on either axis. The reference point moves only then, so small
// moves accumulate.
if ((Math.abs(fx2)>1.0)||(Math.abs(fy2)>1.0))  // else nicht genügend bewegt
{
 x2=Math.round(fx2); y2=Math.round(fy2);
 P.x=x2; P.y=y2; P.z=0;
x1=x2;  y1=y2;
m1x=m2x; m1y=m2y;
} 
return P;
 }


// Test if two points are identical
public boolean identical(Shadow_Cube C0,P3Dint P0 )
{ boolean flag=false;
 if ((C0.x==P0.x)&&(C0.y==P0.y)&&(C0.z==P0.z)) flag=true;
 return flag;
}


public void draw(Canvas canvas) {
  int j=0;
  // Only the five base-point cubes are drawn, not the movement area.
  for (j=0;j<5;++j)
  {
  C[j].draw_grid(canvas);
  } 
}
}
