package com.example.test;

import android.util.Log;

import java.util.ArrayList;

/**
 * Exact-cover solver: one column per stone index, then one per cube. Each row of stones.L2 fills
 * one stone column and five cube columns.
 */
public class Extreme_Solver extends ExtremeAbstractDLXSolver
{
	private final static String TAG = "MyActivity";
	public Stones stones;
	public int StonesCount;
	public int CubeCount;
	int columnCount;
	@SuppressWarnings("unchecked")
	boolean extreme = false;
	int vertexTotal;
	
	public Extreme_Solver(int StonesCount, int CubeCount,  Stones stones , boolean input  )
	{
	 this.stones = stones;
	 this.StonesCount = StonesCount;
	 this.CubeCount = CubeCount;
	 this.extreme = input;
	 Log.d(TAG, "SOLVER Stones : " +  StonesCount + " Cubes " + CubeCount  + " extreme : " + extreme  );
	 
	long startTime = System.currentTimeMillis();
	
	// Stone columns 0..28 come first and cube columns follow at offset 29. For example, a
	// CubeCount of 60 gives 60 + 29 + 1 = 90 columns.
	columnCount = CubeCount + 29 + 1;
	// The offset passed here must match the 29 in columnCount, or cube nodes land in the wrong
	// columns.
	createNodes(29);
	
	// For each i where inside(i) holds, the stone's row is selected and its columns covered before
	// any search starts: the row of the cubes it lies on, as v is not kept when a stone is moved.
	for ( int i = 0 ; i <= 28 ; i++)
	{
		if (stones.inside(i) )
		{
			for (int j = 0; j < stones.L2.size(); j++) if (lies_on(i, stones.L2.get(j))) stones.S[i].v = j;
			setSolution(stones.S[i].v);
		}
		
	}
	
	listColumnsLength(StonesCount);
	}
	
	
	public void extreme_createNodes(int StonesCount)
	{
		Log.d(TAG, "extreme_createNodes startet , columns " + stones.L2.size());
		
		createColumnHeaders(columnCount);
		// Unlike createNodes, this takes the row's stone column from S[istone].index, not from
		// istone itself.
		for(int j = 0; j <= stones.L2.size()-1; j++)
			addRow(j, stones.S[stones.L2.get(j).istone].index, stones.L2.get(j).VP, StonesCount);
	}
	
	
	/**
	 * Builds one row per L2 entry. applicationData holds the L2 index, so any node maps back to
	 * its entry. For example, a VP value of 3 with offset 29 puts a node in column 32.
	 */
	public void createNodes(int StonesCount)
	{
		createColumnHeaders(columnCount);
		for(int j = 0; j <= stones.L2.size()-1; j++) addRow(j, stones.L2.get(j).istone, stones.L2.get(j).VP, StonesCount);
	}
	
	public void listColumnsLength(int StonesCount) {
		ColumnHeader ch;
	
		for ( ColumnHeader c : columnHeaders ){
		}
		
		ch = getHeaderOfShortestColumn(CubeCount);
	}

	/**
	 * True when stone i lies on the five level cubes of variant d.
	 */
	boolean lies_on(int i, dat d)
	{
		int hits = 0;
		for (int k : d.VP) for (Cube c : stones.S[i].C) if (stones.identical(c, stones.CL[k])) hits++;
		return d.istone == i && hits == 5;
	}

	/**
	 * Selects row v for the solution: covers its stone column first, then every other column that
	 * row touches.
	 */
	public void setSolution(int v)
	{
		dat d = new dat();
		
		if (v < 0 || v >= stones.L2.size()) return;
		d = stones.L2.get(v);
		
		int stoneIndex = d.istone ;
		
		// find the column of the stone; stops at the root if there is none
		ColumnHeader cH = (ColumnHeader)rootNode.right;
	 	
		while ( cH != rootNode && cH.applicationData != stoneIndex )
		{
			cH = (ColumnHeader)cH.right;
		}
		Node head = cH;
		
		// v must be a row in this column; a stone placed elsewhere than its v says is left out
		while (head.down != cH && head.down.applicationData != v )
			head = head.down;
		if (head.down == cH) return;
		coverColumn(cH);
		
		solutionNodes.push(head.down);
		
		Node r = head.down;
		Node i = r.right;
		while (i != r) {
			ColumnHeader t = i.columnHeader;
			coverColumn(t);
			i = i.right;
		}
		Log.d(TAG, " SOLVER set_solution " + v + " finished ");
	}

	/**
	 * Busy-waits for time milliseconds, keeping the calling thread occupied instead of sleeping.
	 */
	@Override
	public void pause(int time)
	{
		long now = 0;
		long temp = System.currentTimeMillis();
		while ( now - temp < time )
			now = System.currentTimeMillis();
	}
	
	public int get_shortest()
	{
		return getHeaderOfShortestColumn(CubeCount).applicationData;
	}
	
	/**
	 * Returns the L2 indices of the rows in the shortest column, from top to bottom.
	 */
	public ArrayList<Integer> get_var()
	{
		ColumnHeader header = getHeaderOfShortestColumn(CubeCount);
		ArrayList<Integer>  temp = new  ArrayList<Integer>();
		
		int j = 0;
		for ( Node i = header.down ; i != header ; i = i.down )
		{
			temp.add(i.applicationData);
			
			j++;
		}
		
		Log.d(TAG, "  SOLVER get var finished , Size " + temp.size());
		return temp;
	}
	
	public ArrayList<Integer> get_var(int col)
	{
		ArrayList<Integer>  temp = new  ArrayList<Integer>();
		
		ColumnHeader c = (ColumnHeader)rootNode.right;
		
		int j = 0;
		// a covered column gives no variants
		while ( c != rootNode && c.applicationData != col )
			c = (ColumnHeader)c.right;
		
		
		for ( Node i = c.down ; i != c ; i = i.down )
		{
			temp.add(i.applicationData);
			
			j++;
		}
		
		return temp;
	}
	
	/**
	 * Ends the whole process, whatever the argument is.
	 */
	public void escape (boolean escape) {
		System.exit(0);
	}
	@Override
	protected void finalize() {
	}

}
