package com.example.test;

import android.util.Log;

import java.util.ArrayList;

/**
 * Dancing-links exact-cover setup. The first 29 columns are stones, followed by one column per
 * ground cube. Each stone variant in stones.variants is one row.
 */
public class Six_Solver extends AbstractDLXSolver {

    int columnCount,vertexTotal;
    public int CubeCount;
    public Six_Stones stones;
    boolean escape=false;

    @Override
    protected void finalize() {



    }


    private static final String TAG = "MyActivity";

    /**
     * Creates a new solver over the variants of the given stones and
     * covers the columns of the stones already placed.
     *
     * @param varsCount - passed on to listColumnsLength
     * @param CubeCountPar - number of cubes in the ground
     * @param sT - the stones, object of class Six_Stones
     * @param play - not used
     *
     */
    public Six_Solver(int varsCount, int CubeCountPar,  Six_Stones sT, boolean play)  {
        stones=sT;
        CubeCount=CubeCountPar;
        long time1 = System.currentTimeMillis();

        // 29 stone columns plus cube columns. For example, CubeCount 100 gives 130 columns.
        columnCount= (29 + CubeCountPar + 1);

        // Rows must exist before setSolution searches them.
        createNodes(29);
        sT.get_placed_variants();
        int level=0;
        // The test on sT.placedTotal does not use k. Every stone reported inside is covered once,
        // in the pass where level equals sT.placedTotal, and none are covered if sT.placedTotal is
        // outside 0..nst-1.
        for (level=0;level<sT.nst;level++) {
            for (int k=0;k<=28;k++) {
                if (sT.inside(k)){
                    if (sT.placedTotal == level) {
                        setSolution(sT.S[k].v);
                    }
                }
            }
        }


        listColumnsLength(varsCount);


    }

    public void createNodes(int shift) {
        createColumnHeaders(columnCount);   // columns
        // Every VP value must map inside columnCount once the shift is added.
        for (int i=0;i<=stones.variants.size()-1; i++) {
            addRow(i, stones.variants.get(i).istone, stones.variants.get(i).VP, shift);
        }
    }

    public void listColumnsLength(int varsCount) {

        for (ColumnHeader column : columnHeaders) {
        }



        ColumnHeader columnToAppend = getHeaderOfShortestColumn(CubeCount);

    }
    /**
     * Forces one variant into the solution as a search step would. It covers the stone column,
     * pushes the row, then covers the row's five cube columns. The stone column must still be
     * uncovered.
     */
    public void setSolution(int variationIndex) {
        ColumnHeader colu;
        dat setStone = new dat();

        setStone = stones.variants.get(variationIndex);

        for (colu = (ColumnHeader) rootNode.right; colu != rootNode;
             colu = (ColumnHeader) colu.right) {
            if (colu.applicationData == setStone.istone){
                break;
            }
        }
        selectRow(colu, variationIndex);
    }

    /**
     * Busy-waits instead of sleeping and holds the calling thread for at least millisec.
     */
    @Override
    public void pause(int millisec) {
        long t0 = System.currentTimeMillis();
        long t1 = 0;
        while ((t1 - t0) < millisec) {
            t1 = System.currentTimeMillis();

        }

    }

    public int get_shortest() {

        ColumnHeader col = getHeaderOfShortestColumn(CubeCount);
        return col.applicationData;

    }
    public ArrayList<Integer> get_var() {

        ArrayList<Integer> L0 = new ArrayList<>();

        ColumnHeader col1 = getHeaderOfShortestColumn(CubeCount);
        int j=0;
        Node a1 = col1.down;
        while (a1!=col1) {
            L0.add(a1.applicationData);
            a1 = a1.down;
            j++;
        }


        Log.d(TAG, " SOLVER get var finished ");

        return L0;
    }


    /**
     * The column numbered col must still be in the header list, which means it is uncovered.
     */
    public ArrayList<Integer> get_var(int col) {

        ArrayList<Integer> L0 = new ArrayList<>();

        //  Iterate columns from left to right.
        ColumnHeader col1 = (ColumnHeader) rootNode.right;
        while (col1.applicationData !=col) {
            col1 = (ColumnHeader) col1.right;
        }
        int j=0;
        Node a1 = col1.down;
        while (a1!=col1) {
            L0.add(a1.applicationData);
            a1 = a1.down;
            j++;
        }
        String txt="col " + col+"  get var L0.size : " + L0.size();
        Log.d(TAG,txt);

        return L0;
    }

    /**
     * The argument is ignored; this ends the whole process.
     */
    public void escape(boolean b) {
        System.exit(0);
    }
}
