/*
 * Keeps its own copy of the first 29 entries of a given int array, plus an activ flag that starts
 * false.
 */
package com.example.test;

import java.io.Serializable;

@SuppressWarnings("serial")
public class solution_new implements Serializable {
	
	public boolean activ;
	public int solu [];
	
	static final long serialVersionUID = 8968156723583021451L;
	
	public solution_new(int[] solu)
	{
		this.activ = false;
		this.solu = new int [29];
		// A source shorter than 29 entries throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i<29; i++)
		{
			this.solu[i] = solu[i];
		}
	}
}
