/*
 * Holds the data ScoreRow displays: rank, id, name and score. The public constructor's last
 * argument sets highlighted, not the inherited selected field.
 */
package com.telvidor.mainline.widget;

/**
 * ScoreEntry
 */

public final class ScoreEntry extends Payload {
	
	/* Entry data */
	public int rank, score;
	public boolean highlighted;
	public String id, name;
	
	private ScoreEntry(int rank, String id, String name, int score) {
		this.rank = rank;
		this.id = id;
		this.name = name;
		this.score = score;
	}
	
	public ScoreEntry(int rank, String id, String name, int score, boolean selected) {
		this(rank, id, name, score);
		this.highlighted = selected;
	}
}
