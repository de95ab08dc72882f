package com.example.test;

/**
 * A table of 29 five-cube shapes. Each cube is an offset from a reference cell, and every shape
 * contains the cell (0,0,0), though in different slots.
 */
public class myUtils {
	int [][][] d;

	// per stone: which of the 24 orientations (Stone.turn_var) are used, as in Stones.ve
	int[][] ve = {
			new int[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0},
			new int[]{1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0},
			new int[]{1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0},
			new int[]{1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0, 1, 1, 1, 1, 0, 0, 0, 0},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
			new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
	};

	// TODO(data issue): the task_1 order that GameView.shuffle_task reads, the layers of the
	// box levels (top, bottom), the hexagon levels (hex, cubes), the tasks without stone 25
	// (hex_no_25) and the ten-point levels that only doubled pentominos fill
	// (level_only_doubled_pentominos) belong to the game data; empty until it is made.
	int[] in = {};
	int[][] top = {};
	int[][][] bottom = {};
	int[][][] hex = {};
	int[][] cubes = {};
	int[] hex_no_25 = {};
	int[] level_only_doubled_pentominos = {2, 3, 4, 5, 7, 8, 9, 11, 14, 16, 19, 20};

	

	/**
	 * Exactly 29 blocks must be written, because a 30th would overrun the array. x and y range
	 * over -2..2 and z over 0..1. The field stays null until the last line assigns the filled
	 * local table.
	 */
	public myUtils() {
		  int [][][] offsets = new int[29][5][3];
	// per shape: x, y, z offsets of its 5 cubes
		  int i = 0;
		  // Shapes 0 to 11 lie flat with every z at 0. They are the twelve distinct flat
		  // pentominoes, and this first one is a straight line of five centred on (0,0,0).
		  offsets[i][0][0]=-2;
		  offsets[i][0][1]=0;
		  offsets[i][0][2]=0;

		  offsets[i][1][0]=-1;
		  offsets[i][1][1]=0;
		  offsets[i][1][2]=0;

		  offsets[i][2][0]=0;
		  offsets[i][2][1]=0;
		  offsets[i][2][2]=0;

		  offsets[i][3][0]=1;
		  offsets[i][3][1]=0;
		  offsets[i][3][2]=0;
		  
		  offsets[i][4][0]=2;
		  offsets[i][4][1]=0;
		  offsets[i][4][2]=0;

		  i++;
		  // The fifth cube sits at x = 2, which makes this the only flat shape besides shape 0
		  // that reaches past x = 1.
		  offsets[i][0][0]=-1;
		  offsets[i][0][1]=0;
		  offsets[i][0][2]=0;

		  offsets[i][1][0]=0;
		  offsets[i][1][1]=0;
		  offsets[i][1][2]=0;

		  offsets[i][2][0]=1;
		  offsets[i][2][1]=0;
		  offsets[i][2][2]=0;

		  offsets[i][3][0]=-1;
		  offsets[i][3][1]=-1;
		  offsets[i][3][2]=0;

		  offsets[i][4][0]=2;
		  offsets[i][4][1]=0;
		  offsets[i][4][2]=0;

		  i++;
		  offsets[i][0][0]=0;
		  offsets[i][0][1]=0;
		  offsets[i][0][2]=0;

		  offsets[i][1][0]=1;
		  offsets[i][1][1]=0;
		  offsets[i][1][2]=0;

		  offsets[i][2][0]=2;
		  offsets[i][2][1]=0;
		  offsets[i][2][2]=0;

		  offsets[i][3][0]=1;
		  offsets[i][3][1]=1;
		  offsets[i][3][2]=0;

		  offsets[i][4][0]=-1;
		  offsets[i][4][1]=0;
		  offsets[i][4][2]=0;

		  i++;
		  offsets[i][0][0]=0;
		  offsets[i][0][1]=0;
		  offsets[i][0][2]=0;

		  offsets[i][1][0]=1;
		  offsets[i][1][1]=0;
		  offsets[i][1][2]=0;

		  offsets[i][2][0]=2;
		  offsets[i][2][1]=0;
		  offsets[i][2][2]=0;

		  offsets[i][3][0]=0;
		  offsets[i][3][1]=-1;
		  offsets[i][3][2]=0;

		  offsets[i][4][0]=-1;
		  offsets[i][4][1]=-1;
		  offsets[i][4][2]=0;

		  i++;
			// The only shape that reaches y = -2, with three cubes in the column x = 1.
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;
	
			offsets[i][4][0]=1;
			offsets[i][4][1]=-2;
			offsets[i][4][2]=0;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=0;
			offsets[i][4][1]=-1;
			offsets[i][4][2]=0;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=1;
			offsets[i][4][1]=-1;
			offsets[i][4][2]=0;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=-1;
			offsets[i][1][1]=-1;
			offsets[i][1][2]=0;

			offsets[i][2][0]=0;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=1;
			offsets[i][3][1]=1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=1;
			offsets[i][4][1]=0;
			offsets[i][4][2]=0;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=-1;
			offsets[i][1][1]=-1;
			offsets[i][1][2]=0;

			offsets[i][2][0]=0;
			offsets[i][2][1]=1;
			offsets[i][2][2]=0;

			offsets[i][3][0]=0;
			offsets[i][3][1]=0;
			offsets[i][3][2]=0;

			offsets[i][4][0]=1;
			offsets[i][4][1]=0;
			offsets[i][4][2]=0;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=-1;
			offsets[i][4][1]=1;
			offsets[i][4][2]=0;

			i++;
			// Cubes 1 to 3 form the middle row and cubes 0 and 4 sit above and below (0,0,0).
			offsets[i][0][0]=0;
			offsets[i][0][1]=-1;
			offsets[i][0][2]=0;

			offsets[i][1][0]=-1;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=0;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=1;
			offsets[i][3][1]=0;
			offsets[i][3][2]=0;

			offsets[i][4][0]=0;
			offsets[i][4][1]=1;
			offsets[i][4][2]=0;

			i++;
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=-1;
			offsets[i][1][2]=0;

			offsets[i][2][0]=-1;
			offsets[i][2][1]=-1;
			offsets[i][2][2]=0;

			offsets[i][3][0]=1;
			offsets[i][3][1]=0;
			offsets[i][3][2]=0;

			offsets[i][4][0]=1;
			offsets[i][4][1]=1;
			offsets[i][4][2]=0;

			i++;
			// Shapes 12 to 24 have four cubes flat at z = 0 and one raised cube at z = 1. In each
			// of them the raised cube stands directly above a z = 0 cube.
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=-1;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			// Rows 12 to 18 share the same first three cubes, (-1,0), (0,0) and (1,0). They differ
			// only in the fourth cube and in where the raised cube goes.
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=-1;
			offsets[i][4][1]=-1;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=-1;
			offsets[i][4][1]=1;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=1;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=1;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=0;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=-1;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=0;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			// From here on the shared row changes, and the flat part is no longer built from
			// (-1,0), (0,0) and (1,0).
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=1;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=0;
			offsets[i][2][1]=1;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=0;
			offsets[i][3][2]=0;

			offsets[i][4][0]=0;
			offsets[i][4][1]=1;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=1;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=0;
			offsets[i][2][1]=-1;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=0;
			offsets[i][3][2]=0;

			offsets[i][4][0]=0;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=0;
			offsets[i][0][1]=-1;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=-1;
			offsets[i][2][1]=-1;
			offsets[i][2][2]=0;

			offsets[i][3][0]=1;
			offsets[i][3][1]=0;
			offsets[i][3][2]=0;

			offsets[i][4][0]=1;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=0;
			offsets[i][0][1]=1;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=-1;
			offsets[i][2][1]=1;
			offsets[i][2][2]=0;

			offsets[i][3][0]=1;
			offsets[i][3][1]=0;
			offsets[i][3][2]=0;

			offsets[i][4][0]=1;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=1;
			offsets[i][1][2]=0;

			offsets[i][2][0]=-1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=1;
			offsets[i][3][1]=1;
			offsets[i][3][2]=0;

			offsets[i][4][0]=0;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=-1;
			offsets[i][1][2]=0;

			offsets[i][2][0]=-1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;
			
			offsets[i][3][0]=1;
			offsets[i][3][1]=-1;
			offsets[i][3][2]=0;
			
			offsets[i][4][0]=0;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			// Shapes 25 to 28 have three cubes at z = 0 and two at z = 1.
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=-1;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=1;
			offsets[i][3][1]=0;
			offsets[i][3][2]=1;

			offsets[i][4][0]=0;
			offsets[i][4][1]=0;
			offsets[i][4][2]=1;

			i++;
			// Both raised cubes stand on z = 0 cubes, at (-1,0) and (0,1).
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=0;
			offsets[i][1][1]=1;
			offsets[i][1][2]=0;

			offsets[i][2][0]=-1;
			offsets[i][2][1]=0;
			offsets[i][2][2]=0;

			offsets[i][3][0]=-1;
			offsets[i][3][1]=0;
			offsets[i][3][2]=1;

			offsets[i][4][0]=0;
			offsets[i][4][1]=1;
			offsets[i][4][2]=1;

			i++;
			// The raised cube at (0,1,1) has no z = 0 cube beneath it and rests only against
			// (0,0,1).
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=1;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=1;
			offsets[i][2][1]=-1;
			offsets[i][2][2]=0;

			offsets[i][3][0]=0;
			offsets[i][3][1]=0;
			offsets[i][3][2]=1;

			offsets[i][4][0]=0;
			offsets[i][4][1]=1;
			offsets[i][4][2]=1;

			i++;
			// As in shape 27, the cube at (0,1,1) has no support below and touches only (0,0,1).
			offsets[i][0][0]=0;
			offsets[i][0][1]=0;
			offsets[i][0][2]=0;

			offsets[i][1][0]=-1;
			offsets[i][1][1]=0;
			offsets[i][1][2]=0;

			offsets[i][2][0]=-1;
			offsets[i][2][1]=-1;
			offsets[i][2][2]=0;

			offsets[i][3][0]=0;
			offsets[i][3][1]=0;
			offsets[i][3][2]=1;

			offsets[i][4][0]=0;
			offsets[i][4][1]=1;
			offsets[i][4][2]=1;
			this.d = offsets;											
	}

	/**
	 * Inverse of the projection that Cube.tf uses, on the plane z = 0: the cell steps x, y
	 * that move a point by Q on the screen. Example: dens 1 and Q = (29, 11) give x 1, y 0.
	 */
	public P3D retransform_to_3D(P2D Q, float dens)
	{
		P3D P = new P3D();
		double dxx = 29*dens, dxy = 11*dens, dyx = 24*dens, dyy = -13*dens;
		double det = dxx*dyy - dyx*dxy;
		P.x = (Q.x*dyy - Q.y*dyx)/det;
		P.y = (dxx*Q.y - dxy*Q.x)/det;
		return P;
	}
	}
