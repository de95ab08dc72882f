/*
 * Grid node with index i, neighbour list conn, and color -1 while uncolored.
 */
package com.example.test;

import java.util.ArrayList;

public class Grid_Node
{
	int i = -1 ;
	int color = -1;
	boolean colored = false;	
	ArrayList<Integer> conn;

	
	public Grid_Node ( int index , ArrayList<Integer> Con )
	{
		i = index;
		conn = Con;
	}
	
}
