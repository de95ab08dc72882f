/*
 * Four-way linked node that starts linked to itself and active.
 */
package com.example.test;

public class Node {
	public Node left, right, up, down;
	public ColumnHeader columnHeader;
	public int applicationData;
	public boolean activ;
	
	public Node() {
		left = this;
		right = this;
		up = this;
		down = this;
		
		activ = true;
	}
}
