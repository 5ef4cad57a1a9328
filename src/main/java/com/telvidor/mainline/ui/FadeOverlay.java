/*
 * Fades the screen to and from a solid color by drawing a full-screen rectangle whose alpha an
 * Animator drives. fadeOut runs the alpha up from 0 toward maxAlpha. fadeIn runs it down from
 * maxAlpha to 0 and clears covering, so drawing stops once the animation is no longer running.
 * Each advance of the animator reaches updateProgress, which recomputes alpha and sets started, so
 * draw paints nothing before the first update.
 */
package com.telvidor.mainline.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;

public final class FadeOverlay extends Animator {
	
	/**
	 * alpha is maxAlpha scaled by progress, or its complement when reversed. With maxAlpha 255 and
	 * progress 0.5 it is 127.5. The paint is changed only when the truncated value changes, here
	 * to 127.
	 */
	@Override
	public final void updateProgress() {
		
		super.updateProgress();
		this.started = true;
		float newalpha = this.maxAlpha * this.progress;
		if (this.reverse) {
			newalpha = this.maxAlpha - newalpha;
		}
		final int rounded = (int) newalpha;
		if (rounded != (int) this.alpha) {
			this.paint.setAlpha(rounded);
		}
		this.alpha = newalpha;
	}

	// fields
	protected boolean covering = false, started = false;
	protected float alpha = 0.0f;
	protected boolean reverse = false;
	protected RenderThread game = null;
	protected Paint paint = new Paint();
	protected Rect bounds = null;
	protected int maxAlpha = 0xff;

	// constructors
	public FadeOverlay(RenderThread game) {
		
		this.game = game;
		this.paint.setAlpha(0x00);
		this.paint.setColor(0xff000000);
		this.bounds = new Rect();
		this.bounds.set(this.game.getScreenRect());
	}
	
	// methods
	private void setArgb(int r, int g, int b) {
		
		// Uses the current fade level as alpha, so switching color keeps the fade where it is.
		this.paint.setARGB((int) this.alpha, r, g, b);
	}

	public final void setMaxAlpha(int maxAlpha) {
		
		this.maxAlpha = maxAlpha;
	}

	public final void draw(Canvas canvas) {
		
		if (this.started && (this.running || this.covering)) {
			canvas.drawRect(this.bounds, this.paint);
		}
	}

	public final void setPaint(Paint p) {
		
		this.maxAlpha = p.getAlpha();
		this.paint.set(p);
	}
	
	public final void fadeIn(float duration) {
		
		this.paint.setAlpha(this.maxAlpha);
		this.setDuration(duration);
		this.reset();
		this.reverse = true;
		super.start();
		this.covering = false;
	}
	
	public final void fadeOut(float duration) {

		this.paint.setAlpha(0x00);
		this.setDuration(duration);
		this.reset();
		this.reverse = false;
		super.start();
		this.covering = false;
		// covering stays true after a fade-out ends, so the full overlay keeps drawing until fadeIn
		// clears it.
		this.covering = true;
	}

	@Override
	public final void start() { super.start(); }

	public final void setWhite() { this.setArgb(0xff, 0xff, 0xff); }
	public final void setBlack() { this.setArgb(0x00, 0x00, 0x00); }
	
	public final boolean isActive() { return (this.running || this.covering); }
}
