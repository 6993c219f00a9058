/*
 * Holds one player's name and game time, both fixed at construction, for the ranking list.
 */
package com.ixvoro.mineclearance.model;

/**
 * One ranking entry: a player's name and the seconds the game took.
 */
public class ScoreRecord {
	private String userName;
	/**
	 * Time in whole seconds.
	 */
	private int score;

	public ScoreRecord(String userName, int score) {
		this.userName = userName;
		this.score = score;
	}

	public String getUserName() {
		return userName;
	}

	public int getScore() {
		return score;
	}

	/**
	 * The ranking list's row text.
	 */
	@Override
	public String toString() {
		// For example, user name "p" and score 42 give "p    42 seconds", with four spaces after
		// the name.
		return userName + "    " + score + " seconds";
	}
}
