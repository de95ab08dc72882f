/*
 * Holds four 2D corner points, each created by the constructor.
 */
package com.example.test;

import java.io.Serializable;

// Quad with 4 corner points

public class Pol implements Serializable {
P2D[] e = new P2D[4];
public Pol() {
  for (int j = 0; j < e.length; ++j) {
   e[j] = new P2D ();
}
}
}
