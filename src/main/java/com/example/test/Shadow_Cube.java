/*
 * Builds and draws a gray quadrilateral for the square at height z - 0.5 around the grid cell (x,
 * y), and hit-tests touches against it. set_grid_polygon projects the square's four 3D corners to
 * screen pixels with a fixed linear mapping scaled by dens and centred on (w/2, h/2). It stores
 * the results in poly_2 and rebuilds path_2 from them. draw_grid fills path_2 and handleActionDown
 * tests poly_2, so set_grid_polygon must run after x, y, z change and before either of them.
 */
package com.example.test;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class Shadow_Cube {
	int j;
	int x, y, z;
	int x1, y1;
	int y0, z0;
	double dxx, dxy, dyx, dyy,
			dzx, dzy;
	double dens = 0.0;
	Seit[] seite = new Seit[4];
	Pol[] poly = new Pol[4];
	P2D Q = new P2D();
	P3Dint P0 = new P3Dint();
	double px, py, pz, scaleFactor;
	boolean touched, inside, ges, gew;
	Polygon poly_0 = new Polygon();
	Polygon poly_1 = new Polygon();
	Polygon poly_2 = new Polygon();
	Polygon poly_3 = new Polygon();
	Polygon[] p = new Polygon[4];
	Path path_2 = new Path();
	boolean lev;
	int istone, nr, rot, w, h;
	// view direction used for the projection
	double azimuth = 39.806, elevation = 27.119;
	double theta = azimuth * Math.PI / 180, phi = elevation * Math.PI / 180;
	float cosT = (float) Math.cos(theta), sinT = (float) Math.sin(theta);
	float cosP = (float) Math.cos(phi), sinP = (float) Math.sin(phi);
	float cosTcosP = cosT * cosP, cosTsinP = cosT * sinP, sinTcosP = sinT
			* cosP, sinTsinP = sinT * sinP;
	Paint shad;
	boolean button, cursor, show;
	int jcube;

	public Shadow_Cube(int i, int width, int height, double de) {
		j = i;
		w = width;
		h = height;
		dens = de;
		int k;
		for (k = 0; k < seite.length; k++)
			seite[k] = new Seit();

		for (k = 0; k < poly.length; k++)
			poly[k] = new Pol();

		for (k = 0; k < p.length; k++)
			p[k] = new Polygon();

		shad = new Paint();
		shad.setColor(Color.GRAY);
		shad.setStyle(Style.FILL);
		button = false;
		cursor = false;
		show = false;
		jcube = 0;

	}

	public boolean handleActionDown(int eX, int eY) {

		P3Dint pos = new P3Dint();

		touched = false;
		// Only poly_2 is tested, so a touch is judged against the corners from the latest
		// set_grid_polygon call.
		if (poly_2.contains(eX, eY, 0, 0))
			touched = true;
		return touched;

	}

	public void set_grid_polygon() {
		// Screen pixels moved per unit step along x, y and z; z moves only vertically.
		dxx = 29 * dens;
		dxy = 11 * dens;
		dyx = 24 * dens;
		dyy = -13 * dens;
		dzx = 0.0;
		dzy = -33 * dens;

		// Corners go around the square in order, so the path traces a simple quadrilateral 0.8
		// units wide.
		seite[2].e[0].x = x + 0.4;
		seite[2].e[0].y = y - 0.4;
		seite[2].e[0].z = z - 0.5;

		seite[2].e[1].x = x + 0.4;
		seite[2].e[1].y = y + 0.4;
		seite[2].e[1].z = z - 0.5;

		seite[2].e[2].x = x - 0.4;
		seite[2].e[2].y = y + 0.4;
		seite[2].e[2].z = z - 0.5;

		seite[2].e[3].x = x - 0.4;
		seite[2].e[3].y = y - 0.4;
		seite[2].e[3].z = z - 0.5;

		for (int k = 0; k <= 3; k++) {

			px = seite[2].e[k].x;
			py = seite[2].e[k].y;
			pz = seite[2].e[k].z;
			// Each projected coordinate is truncated toward zero by the int cast. With dens 1 and
			// x = y = z = 0, corner 0 lands near (w/2 + 2, h/2 + 26), since 4.4 + 5.2 + 16.5 =
			// 26.1.
			poly[2].e[k].x = (int) (w / 2 + px * dxx
					+ py * dyx + pz * dzx);
			poly[2].e[k].y = (int) (h / 2 + px * dxy
					+ py * dyy + pz * dzy);
			poly_2.set_point(k, poly[2].e[k].x,
					poly[2].e[k].y);

		}

		path_2.reset();
		// Corners 0 and 2 are pushed one pixel further apart, which slightly enlarges the filled
		// shape along that diagonal.
		path_2.moveTo(poly_2.p[0].x - 1, poly_2.p[0].y - 1);
		path_2.lineTo(poly_2.p[1].x, poly_2.p[1].y);
		path_2.lineTo(poly_2.p[2].x + 1, poly_2.p[2].y + 1);
		path_2.lineTo(poly_2.p[3].x, poly_2.p[3].y);
		path_2.lineTo(poly_2.p[0].x - 1, poly_2.p[0].y - 1);
		path_2.close();
		return;

	}

	public void draw_grid(Canvas canvas) {

		canvas.drawPath(path_2, shad);
		return;

	}

}
