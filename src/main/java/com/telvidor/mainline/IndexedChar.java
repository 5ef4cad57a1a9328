package com.telvidor.mainline;

public final class IndexedChar {
	protected int index;
	protected char symbol;
	
	public IndexedChar(){
		
	}
	
	public IndexedChar(int index, char symbol){
		this.index = index;
		this.symbol = symbol;
	}
	
	public final int getIndex(){
		return index;
	}
	
	public final char getSymbol(){
		return symbol;
	}
}
