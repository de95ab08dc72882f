package com.example.test;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Dancing links (Knuth's algorithm X) over columns 0..28 for the stones and 29 and up for the
 * cubes. A solution covers every cube column; a stone column may stay uncovered, so each stone
 * is used at most once.
 */
public abstract class AbstractDLXSolver {

	protected ColumnHeader rootNode = new ColumnHeader();
	protected List<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
	protected List<Node> rowHeaders = new ArrayList<Node>();
	// rows of the solution, in the order they were chosen
	protected Stack<Node> solutionNodes = new Stack<Node>();
	private List<SolutionListener> listeners = new ArrayList<SolutionListener>();

	public AbstractDLXSolver() {
		rootNode.applicationData = -1;
	}

	/**
	 * Column i gets applicationData i; the columns are linked from rootNode in that order.
	 */
	public void createColumnHeaders(int count) {
		for (int i = 0; i < count; i++) {
			ColumnHeader column = new ColumnHeader();
			column.applicationData = i;
			column.columnHeader = column;
			column.right = rootNode;
			column.left = rootNode.left;
			rootNode.left.right = column;
			rootNode.left = column;
			columnHeaders.add(column);
		}
	}

	public ColumnHeader getColumnHeader(int i) {
		return columnHeaders.get(i);
	}

	public void addRowHeader(Node rowHeader) {
		rowHeaders.add(rowHeader);
	}

	/**
	 * Appends row row: its head in column stoneColumn, so each row covers exactly one stone
	 * column, then a node in column shift + c for each c of cubeColumns. Each node is linked in
	 * just before the head, so the row reads head, cubeColumns[0], cubeColumns[1], ...
	 */
	public void addRow(int row, int stoneColumn, int[] cubeColumns, int shift) {
		Node rowHead = new Node();
		rowHead.applicationData = row;
		addRowHeader(rowHead);
		getColumnHeader(stoneColumn).append(rowHead);
		for (int c : cubeColumns) {
			Node node = new Node();
			node.applicationData = row;
			node.left = rowHead.left;
			node.right = rowHead;
			rowHead.left.right = node;
			rowHead.left = node;
			getColumnHeader(shift + c).append(node);
		}
	}

	/**
	 * Forces row row of the stone column into the solution as a search step would: covers the
	 * column, pushes the row, then covers the row's cube columns. Covering leaves the column's own
	 * vertical list linked, so the row is still found by walking down from it.
	 */
	public void selectRow(ColumnHeader column, int row) {
		coverColumn(column);
		Node node = column.down;
		while (node.applicationData != row) node = node.down;
		solutionNodes.push(node);
		for (Node right = node.right; right != node; right = right.right) coverColumn(right.columnHeader);
	}

	public void addSolutionListener(SolutionListener listener) {
		listeners.add(listener);
	}

	/**
	 * The uncovered cube column (29..29 + cubeCount) with the fewest rows, the first of equals;
	 * null when all are covered.
	 */
	public ColumnHeader getHeaderOfShortestColumn(int cubeCount) {
		ColumnHeader shortest = null;
		for (ColumnHeader column = (ColumnHeader) rootNode.right; column != rootNode;
				column = (ColumnHeader) column.right) {
			if (column.applicationData >= 29 && column.applicationData <= 29 + cubeCount
					&& (shortest == null || column.size < shortest.size)) {
				shortest = column;
			}
		}
		return shortest;
	}

	/**
	 * Unlinks the column from the header list and every row that has a node in it from the other
	 * columns. The column keeps its own vertical links.
	 */
	public void coverColumn(ColumnHeader column) {
		column.right.left = column.left;
		column.left.right = column.right;
		for (Node row = column.down; row != column; row = row.down) {
			for (Node node = row.right; node != row; node = node.right) {
				node.up.down = node.down;
				node.down.up = node.up;
				node.columnHeader.size--;
			}
		}
	}

	public void uncoverColumn(ColumnHeader column) {
		for (Node row = column.up; row != column; row = row.up) {
			for (Node node = row.left; node != row; node = node.left) {
				node.columnHeader.size++;
				node.up.down = node;
				node.down.up = node;
			}
		}
		column.right.left = column;
		column.left.right = column;
	}

	/**
	 * Searches every way to cover the cube columns 29..29 + cubeCount with the rows left, on top
	 * of the rows already in solutionNodes. Each is handed to the listeners with
	 * variationIndex; the search stops when a listener returns true. count and t0 are the
	 * callers' stone count and start time; the search needs neither.
	 */
	public void solve(int variationIndex, int cubeCount, int count, long t0) {
		search(variationIndex, cubeCount);
	}

	private boolean search(int variationIndex, int cubeCount) {
		ColumnHeader column = getHeaderOfShortestColumn(cubeCount);
		boolean stop = false;
		if (column == null) {
			for (SolutionListener listener : listeners) {
				if (listener.solutionFound(variationIndex, solutionNodes)) stop = true;
			}
			return stop;
		}
		coverColumn(column);
		for (Node row = column.down; row != column && !stop; row = row.down) {
			solutionNodes.push(row);
			for (Node node = row.right; node != row; node = node.right) coverColumn(node.columnHeader);
			stop = search(variationIndex, cubeCount);
			for (Node node = row.left; node != row; node = node.left) uncoverColumn(node.columnHeader);
			solutionNodes.pop();
		}
		uncoverColumn(column);
		return stop;
	}

	public abstract void pause(int millisec);
}
