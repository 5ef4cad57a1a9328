/*
 * Pairs a key code with a character; the no-argument constructor leaves them at 0 and the null
 * character.
 */
package com.telvidor.mainline;

public final class IndexedChar {
	protected int keyCode;
	protected char symbol;
	
	public IndexedChar(){
		
	}
	
	public IndexedChar(int keyCode, char symbol){
		this.keyCode = keyCode;
		this.symbol = symbol;
	}
	
	public final int getKeyCode(){
		return keyCode;
	}
	
	public final char getSymbol(){
		return symbol;
	}
}
