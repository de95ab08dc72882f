package com.example.test;

import java.io.Serializable;

/**
 * Integer point as the ten-point levels store it (raw file new_ten_point_level).
 */
public class New_P3Dint implements Serializable {
	static final long serialVersionUID = -2755409614368052187L;

	public int x;
	public int y;
	public int z;
}
