/*
 * Serializable snapshot of a level: up to 145 integer cube positions, the index of the last one,
 * and two variant lists.
 */
package com.example.test;

import java.io.Serializable;
import java.util.ArrayList;


public class Level_data implements Serializable 
{
	private static final long serialVersionUID = 6688797688771026772L;
	
	  public P3Dint[] P = new P3Dint[145];
	  public int n; 
	  ArrayList<dat> L1 = new ArrayList<dat>();
	  ArrayList<variant> LV = new ArrayList<variant>();
	  
	
	  public Level_data()
	  	{for (int j = 0;j<=144;j++) {P[j] = new P3Dint();}}
	  	
	  /**
	   * Copies indices 0 to number inclusive, so pentacubes needs number+1 entries and number must
	   * not exceed 144.
	   */
	  public void getCubes(int number, P3Dint[] pentacubes)
	  	{ n = number; for (int j = 0;j<=n;j++) { P[j].x = pentacubes[j].x; P[j].y = pentacubes[j].y; P[j].z = pentacubes[j].z;}
		}
	  
	
	  /**
	   * Both setters store the caller's list itself, not a copy.
	   */
	  public void add_variants(ArrayList<dat> L) {L1 = L;}
	  public void new_add_variants(ArrayList<variant> L) {LV = L;}
	  

	  
	
	}
