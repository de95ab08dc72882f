/*
 * Serializable task record. The second constructor copies the 29 solu entries and keeps only set
 * members between 0 and 28.
 */
package com.example.test;

import java.io.Serializable;
import java.util.HashSet;


public class New_Task implements Serializable {

	static final long serialVersionUID = -9050323965767664966L;
	
	
	
	public int mnr;
	public int lnr;
	public int ns;
	public int js;
	public int sol;
	public HashSet set_0 = new HashSet();
	public int[] solu = new int[24+5];
	
	/**
	 * Sets sol; js stays 0.
	 */
	public New_Task(int book, int n0, int n1, int n2)
	{
		mnr = book; lnr = n0;  ns = n1; sol = n2;
	}
	
	/**
	 * arr needs at least 29 entries. Sets js rather than sol.
	 */
	public New_Task(int book, int n0, int n1, int n2, int[] arr, HashSet set)
	{
		
		int j;
		mnr = book; lnr = n0;  ns = n1; js = n2;
		for (j=0;j<24+5;j++) solu[j] = arr[j];
		for (j=0;j<24+5;j++) if (set.contains(j)) set_0.add(j); 
		
		
	}
	
}
