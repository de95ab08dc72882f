/*
 * Serializable pair of raw HashSets; serialVersionUID keeps the serialized form's version fixed.
 */
package com.example.test;

import java.io.Serializable;
import java.util.HashSet;

public class Four_solution implements Serializable {
	static final long serialVersionUID = 8968156723583021451L;
	HashSet set_0 = new HashSet();
	HashSet set_1 = new HashSet();

	public Four_solution(HashSet set0 , HashSet set1 )
	{
		set_0 = set0;
		set_1 = set1;
	}
}
