/*
 * Holds four 3D corner points, each created by the constructor.
 */
package com.example.test;

import java.io.Serializable;

// Side with 4 corner points



public class Seit implements Serializable {


public P3D[] e = new P3D[4];




public Seit() {
  for (int j = 0; j < e.length; ++j) {
   e[j] = new P3D ();
}
}


}
