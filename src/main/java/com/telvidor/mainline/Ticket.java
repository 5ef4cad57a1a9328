package com.telvidor.mainline;

/**
 * count starts at 0 and nothing here changes it; published only goes from false to true.
 */
public final class Ticket {
	protected int score = 0;
	protected int count = 0;
	protected boolean published = false;
	
	public Ticket(int score){
		this.score = score;
		this.count = 0;
	}
	
	public final int getScore(){
		return score;
	}
	
	public final boolean isPublished(){
		return published;
	}
	
	public final void markPublished(){
		published = true;
	}
}
