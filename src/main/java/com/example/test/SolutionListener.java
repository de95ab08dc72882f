package com.example.test;

import java.util.List;

/**
 * Interface for notification of a found solution.
 */
public interface SolutionListener {

    /**
     * Called when a solution is found.
     */
    boolean solutionFound(int variationIndex,
                          List columns);


}
