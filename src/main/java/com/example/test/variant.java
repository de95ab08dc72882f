/*
 * Pairs a level number with a new list that holds the given list's dat references in the same
 * order.
 */
package com.example.test;

import java.io.Serializable;
import java.util.ArrayList;

public class variant implements Serializable {

	ArrayList<dat> LV;
	public int levelnr;
	
	public variant(int lnr, ArrayList<dat> l)
	{
		super();
		this.levelnr = lnr;
		LV = new ArrayList<dat>();
		int j;
		// The list is filled with nulls first so that set can fill each index.
		for (j = 0; j<l.size();j++)
			this.LV.add(null);
		for (j = 0; j<l.size();j++)
			this.LV.set(j, l.get(j));
	}
}
