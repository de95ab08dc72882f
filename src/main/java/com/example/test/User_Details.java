/*
 * Holds a player's name and integer score, returning the score as text.
 */
package com.example.test;

public class User_Details
{
	private static final String TAG = "MyActivity";
	private String name;
	  private int score;
	  String st_score = "";
	  public String getName() {
			return name;
		}
	public String getScore() {
		// Rebuilt on every call, so it follows the latest setScore value.
		st_score ="" + score;
		return st_score;
		}
		public void setName(String name) {
		this.name = name;
		}
		public void setScore(int score) {
		this.score = score;
		}
	}
