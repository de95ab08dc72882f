package com.example.test;

/**
 * One entry of a list shown to the player.
 */
public class ItemDetails
{
	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
