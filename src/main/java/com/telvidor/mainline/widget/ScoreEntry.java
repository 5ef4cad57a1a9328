package com.telvidor.mainline.widget;

/**
 * ScoreEntry
 */

public final class ScoreEntry extends Payload {
	
	/* Entry data */
	public int rank, count;
	public boolean highlighted;
	public String name, subtitle;
	
	/**
	 * Only reachable through the public constructor, which also sets the highlight.
	 */
	private ScoreEntry(int rank, String name, String subtitle, int count) {
		this.rank = rank;
		this.name = name;
		this.subtitle = subtitle;
		this.count = count;
	}
	
	/**
	 * The selected argument is stored as highlighted, not in the inherited selected field.
	 */
	public ScoreEntry(int rank, String name, String subtitle, int count, boolean selected) {
		this(rank, name, subtitle, count);
		this.highlighted = selected;
	}
}
