package com.example.test;

/**
 * Head of a dancing-links column; size counts the nodes still linked below it.
 */
public class ColumnHeader extends Node {
	public int size = 0;

	/**
	 * Links node in at the bottom of this column.
	 */
	public void append(Node node) {
		node.down = this;
		node.up = up;
		up.down = node;
		up = node;
		node.columnHeader = this;
		size++;
	}
}
