package com.example.test;

import java.io.Serializable;

/**
 * Integer point of the cube grid; Serializable, as it is saved inside dat_saving.
 */
public class P3Dint implements Serializable {
	static final long serialVersionUID = 3416829135749220714L;

	public int x;
	public int y;
	public int z;

	public void move(int dx, int dy, int dz) {
		x += dx;
		y += dy;
		z += dz;
	}
}
