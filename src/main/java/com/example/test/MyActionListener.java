/*
 * Callback for reporting an integer result through action_found.
 */
package com.example.test;

public interface MyActionListener {
   
	public void action_found(int i);
}
