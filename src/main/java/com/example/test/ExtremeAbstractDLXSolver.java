package com.example.test;

/**
 * Base of Extreme_Solver: the same dancing links as AbstractDLXSolver.
 */
public abstract class ExtremeAbstractDLXSolver extends AbstractDLXSolver {
}
