/*
 * Mutable point with three double coordinates, all starting at zero.
 */
package com.example.test;

public class P3D{
    public double x;
    public double y;
    public double z;
}
