/*
 * Pairs two lists of dat snapshots with counters; the constructor sets only stone_vars.
 */
package com.example.test;

import java.util.ArrayList;

public class step{
	
	ArrayList<dat> stone_vars;
	ArrayList<dat> king_vars;
	int stone_var = 0;
	int king_var = 0;

	public step (ArrayList l)
	{
		this.stone_vars=l;
	}
}
