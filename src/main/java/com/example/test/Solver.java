package com.example.test;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

/**
 * Six_Solver's exact cover over Stones: columns 0..28 are the stones, 29 + j is level cube j,
 * and each variant in stones.L1 is one row. The stones already inside the level are set first.
 */
public class Solver extends AbstractDLXSolver {

    private static final String TAG = "MyActivity";
    public Stones stones;
    public int CubeCount;
    int columnCount;

    /**
     * @param count - number of stones the level takes
     * @param CubeCountPar - index of the last level cube
     * @param sT - the stones; sT.L1 must hold the variants of the level
     * @param play - not used
     */
    public Solver(int count, int CubeCountPar, Stones sT, boolean play) {
        stones = sT;
        CubeCount = CubeCountPar;
        columnCount = 29 + CubeCountPar + 1;
        createNodes(29);
        sT.get_placed_variants();
        for (int k = 0; k <= 28; k++) {
            if (sT.inside(k) && sT.var[k] > -1) setSolution(sT.var[k]);
        }
    }

    @Override
    protected void finalize() {
    }

    public void createNodes(int shift) {
        createColumnHeaders(columnCount);
        for (int i = 0; i < stones.L1.size(); i++) {
            addRow(i, stones.L1.get(i).istone, stones.L1.get(i).VP, shift);
        }
    }

    /**
     * Puts variant variationIndex into the solution as a search step would.
     */
    public void setSolution(int variationIndex) {
        selectRow(getColumnHeader(stones.L1.get(variationIndex).istone), variationIndex);
    }

    @Override
    public void pause(int millisec) {
        SystemClock.sleep(millisec);
    }

    public int get_shortest() {
        return getHeaderOfShortestColumn(CubeCount).applicationData;
    }

    /**
     * The variants that can fill the cube with the fewest of them.
     */
    public ArrayList<Integer> get_var() {
        return get_var(get_shortest());
    }

    /**
     * The variants left in column col, which must not be covered.
     */
    public ArrayList<Integer> get_var(int col) {
        ArrayList<Integer> L0 = new ArrayList<>();
        ColumnHeader column = getColumnHeader(col);
        for (Node a1 = column.down; a1 != column; a1 = a1.down) {
            L0.add(a1.applicationData);
        }
        Log.d(TAG, "col " + col + "  get var L0.size : " + L0.size());
        return L0;
    }
}
