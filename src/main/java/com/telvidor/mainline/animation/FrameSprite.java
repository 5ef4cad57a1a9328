/*
 * Draws one bitmap from a frame array, choosing it with a Tween that runs over frame indexes. The
 * tween's value listener truncates the tweened value to an int index, so update, which advances
 * the tween, moves the animation forward. draw then paints the current frame at the sprite's own
 * position and rotation, or at a parent's position and bounds. setFrames must supply frames first,
 * since the index range comes from the array length.
 */
package com.telvidor.mainline.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.Bounds;

/**
 * FrameSprite
 * 
 * Renders a sequence of bitmap frames.
 */

public final class FrameSprite extends Bounds {
	
    /* Animation frames */
    protected boolean reversed = false;
    protected int frameCount = 0, frameIndex = 0;
    protected Bitmap[] frames = null;
    protected FrameListener listener = null;
    /* Parent bounds */
    protected Bounds parent = null;
    /* Animation */
    protected Tween tween = null;
    protected float progress = 0f;
	protected boolean forceDraw = false;

    public FrameSprite() {
        this(null);
    }
    
    public FrameSprite(Bounds parent) {
        this.parent = parent;
        /* Initialize animation */
        tween = new Tween();
        // The tween value is a fractional frame position, and the cast truncates it: with 5 frames
        // the value runs 0 to 4, so 3.9 shows frame 3 and frame 4 appears only when the value
        // reaches 4.
        tween.listener = new Tween.ValueListener() {
            @Override
            public void onValueChanged(float value) {
                progress = value;
                frameIndex = (int) progress;
            }
        };
        setDuration(1f);
    }
    
    public void setListener(FrameListener listener) {
    	this.listener = listener;
    }
    
    public void setFrames(Bitmap[] frames) {
        // A null array is ignored, keeping the previous frames and range. setRange resets the
        // tween, which through the listener puts frameIndex back to the first frame.
        if (frames != null) {
            this.frames = frames;
            frameCount = this.frames.length;
            tween.setRange(0f, frameCount - 1);
        }
    }
   
    public boolean draw(Canvas c) {
        float rotation;
    	
    	// Nothing is drawn until frames are set; the result is true either way.
    	if (frames != null) {
    	    /* Draw at own or parent bounds */
    		if (parent == null) {
    			// The rotation value is passed to rotate as degrees. The undo steps run in reverse
    			// order so the canvas is restored exactly.
    			c.translate(x, y);
    			rotation = this.rotation;
    			c.rotate(rotation);
            	c.drawBitmap(frames[frameIndex], null, rect, null);
            	c.rotate(-rotation);
    			c.translate(-x, -y);
    		} else {
    			// With a parent, its position, rotation and bounds replace the sprite's own, and
    			// they are undone in reverse order.
    			c.translate(parent.x, parent.y);
    			rotation = parent.getRotation();
    			c.rotate(rotation);
            	c.drawBitmap(frames[frameIndex], null, parent.getBounds(), null);
            	c.rotate(-rotation);
    			c.translate(-parent.x, -parent.y);
    		}
    	}
    	
    	return true;
	}
	
	/**
	 * Draws only while the tween runs or forceDraw is true, so nothing appears here after a
	 * non-looping run completes.
	 */
	public boolean drawInRect(Canvas c, RectF rect) {
	    /* Draw in bounds */
	    if (frames != null && (tween.isRunning() || forceDraw))
           	c.drawBitmap(frames[frameIndex], null, rect, null);
	    
	    return true;
	}
    
    /*
     * Tween methods
     */
    
    public void setDuration(float duration) {
        tween.setDuration(duration);
    }
    
    public void start() {
        tween.start();
    }
    
    public boolean update(float delta) {
        tween.advance(delta);
    	return true;
    }
    
    public void reverse() {
        reversed = true;
        // Uses the current frameCount, so it must follow setFrames, and a later setFrames sets the
        // range back to ascending. The range call resets the tween, so frameIndex jumps to the
        // last frame at once.
        tween.setRange(frameCount - 1, 0f);
    }
    
    public void setLooping() {
        tween.setLooping();
    }
}
