/*
 * Draws a white full-screen background and, if set, a bitmap anchored at the bottom center of the
 * screen. It also runs an Animator of duration 2.5 that update advances and whose completion is
 * forwarded to listener. clearBitmap recycles the bitmap, so that bitmap object must not be drawn
 * or reused afterwards.
 */
package com.telvidor.mainline.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.event.OnActionListener;

public final class ImageLayer {
	
	// fields
	public OnActionListener listener = null;
	protected Paint background = new Paint();
	protected RenderThread game = null;
	protected Bitmap bitmap = null;
	protected RectF bounds = null;
	protected Animator animator = null;
	
	// constructors
	public ImageLayer(RenderThread g) {
		
		this.game = g;
		this.background.setColor(0xffffffff);
		this.animator = new Animator();
		this.animator.completeListener = new Animator.CompleteListener() {

			@Override public final void onComplete() {
				
				if (ImageLayer.this.listener != null) {
					ImageLayer.this.listener.onAction();
				}
			}};
	}
	
	// methods
	public final void startAnimation() {
		
		this.animator.setDuration(2.5f);
		this.animator.start();
	}

	/**
	 * bounds arrives with the width in right and the height in bottom, and is rewritten in place.
	 * On a 480 by 800 screen, 400 by 300 bounds become left 40, top 500, right 440, bottom 800.
	 */
	public final void setImage(Bitmap bitmap, RectF bounds) {
		
		this.bitmap = bitmap;
		this.bounds = bounds;
		this.bounds.left = (int) (this.game.getScreenRect().right * 0.5 - bounds.right * 0.5);
		this.bounds.top = (int) (this.game.getScreenRect().bottom - bounds.bottom);
		this.bounds.bottom = this.bounds.top + bounds.bottom;
		this.bounds.right = this.bounds.left + bounds.right;
	}
	
	public final void draw(Canvas canvas) {
		
		canvas.drawRect(this.game.getScreenRect(), this.background);
		if (this.bitmap != null) {
			canvas.drawBitmap(this.bitmap, null, this.bounds, null);
		}
	}
	
	public final void update(float p) {
		
		this.animator.advance(p);
	}

	public final void clearBitmap() {
		
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}
		this.bitmap = null;
	}
}
