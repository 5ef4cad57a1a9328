package com.telvidor.mainline;

/**
 * count starts at 0 and nothing here changes it; done only goes from false to true.
 */
public final class Ticket {
	protected int capacity = 0;
	protected int count = 0;
	protected boolean done = false;
	
	public Ticket(int capacity){
		this.capacity = capacity;
		this.count = 0;
	}
	
	public final int getCapacity(){
		return capacity;
	}
	
	public final boolean isDone(){
		return done;
	}
	
	public final void markDone(){
		done = true;
	}
}
