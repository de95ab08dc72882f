/*
 * Serializable integer x,y pair, zero unless given in the constructor.
 */
package com.example.test;

import java.io.Serializable;

public class P2D implements Serializable{
    public int x;
    public int y;
    
    public  P2D() {};
    public  P2D(int a, int b) {x = a; y = b;};
}
