package com.telvidor.mainline;

import android.graphics.RectF;

/**
 * Holds position, size and rotation in degrees. Width, height and rotation are 0 until set.
 * getBounds returns the stored RectF, not a copy.
 */
public class Bounds {
	
	public float x, y;
	
	protected float width = 0;
	protected float height = 0;
	protected float rotation;
	
	protected RectF rect = new RectF();
	protected RectF bounds = new RectF();
	
	public final RectF getBounds(){
		return bounds;
	}
	
	public void setRotation(float rotation){
		this.rotation = rotation;
	}
	
	public void setPosition(float x, float y){
		this.x = x;
		this.y = y;
	}
		
	public void setBox(float x, float y, float width, float height){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public final float getRotation(){
		return rotation;
	}
	
	public void setX(float x){
		this.x = x;
	}
	
	public void setSize(float width, float height){
		this.width = width;
		this.height = height;
	}
	
	public final float getWidth(){
		return width;
	}
	
	public void setY(float y){
		this.y = y;
	}
	
	public final float getHeight(){
		return height;
	}
}
