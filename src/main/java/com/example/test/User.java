package com.example.test;

/**
 * A player of the score list: name, score and country code.
 */
public class User
{
	String name;
	int score;
	String country;

	public User(String name, int score, String country)
	{
		this.name = name;
		this.score = score;
		this.country = country;
	}
}
