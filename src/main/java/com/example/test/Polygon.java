/*
 * A quadrilateral with int-cast corners that tests whether a point lies inside by adding up the
 * signed angles each edge subtends from that point.
 */
package com.example.test;

import java.io.Serializable;

// Polygon with 4 points, used to test whether a point lies inside it

public class Polygon implements Serializable {
private static final String TAG = "MyActivity";
/**
 * Next slot for add; a fifth add goes past the end of the array.
 */
int n = 0;
P2D p[] = new P2D[4];
double eps4 = 0.0001;
public Polygon() {
  for (int j = 0; j < 4; ++j) {
   p[j] = new P2D ();
 }
}


public void add(double x0, double y0) {
 p[n].x = (int) x0; 
 p[n].y = (int) y0;
 ++n;
}


public void set_point (int k,double x0, double y0)
{
  p[k].x=(int) x0; 
  p[k].y=(int) y0;
}

public boolean zero(double value, double epsilon) {
  boolean check = false;
  if (Math.abs(value) < epsilon)  
  {
    check = true;
}
return check;
}

public P2D diff(P2D p1, P2D p2) {
  P2D p0 = new P2D ();
  p0.x=p1.x-p2.x;
  p0.y=p1.y-p2.y;
  return p0;
}

/**
 * Rebuilds an angle in (-π, π] from cosine and sine values; c=-1, s=-1 gives atan(1)-π = -3π/4.
 */
public double Cos_Sin_Angle(double c, double s)
{
  double ang;
   if (zero(c,eps4))  
   {  if (s<0.0) ang=-Math.PI/2.0; else ang=Math.PI/2.0;}
   else ang=Math.atan(s/c);
   if ((c<0.0)&&(s<0.0)) ang=ang-Math.PI;
   if ((c<0.0)&&(s>=0.0)) ang=ang+Math.PI;
 return ang;
}


// calculate the angle between two Points
public double angle_between(P2D p1, P2D p2) {
  // The dot and cross products are proportional to the cosine and sine of the angle turning from
  // p1 to p2.
  double c=p1.x*p2.x+p1.y*p2.y;
  double s=p1.x*p2.y-p1.y*p2.x;
  return Cos_Sin_Angle(c,s);
}


public boolean contains(int x,int y, int i, int j) {
 boolean inside= false;
 P2D p0 = new P2D ();
 p0.x=x;
 p0.y=y;
 double sum_ang=0.0;
 P2D p1=new P2D();
 P2D    p2=new P2D();  
 p1=diff(p[0],p0); p2=diff(p[1],p0);
 double ang=angle_between(p1,p2); sum_ang=sum_ang+ang;
 p1=diff(p[1],p0); p2=diff(p[2],p0);   
 ang=angle_between(p1,p2); sum_ang=sum_ang+ang;
 p1=diff(p[2],p0); p2=diff(p[3],p0);   
 ang=angle_between(p1,p2); sum_ang=sum_ang+ang;
 p1=diff(p[3],p0); p2=diff(p[0],p0);   
 ang=angle_between(p1,p2); 
 // Inside points wind a full ±2π, while outside points sum to about 0.
 if (Math.abs(sum_ang+ang)>=2.0*Math.PI-eps4) inside=true;
return inside;
}
}
