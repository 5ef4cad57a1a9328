/*
 * Fades a label's text colour through three stops. A fade-in animator interpolates each ARGB
 * channel from colorStart to colorMid; when it completes, it pins the mid colour and starts a
 * fade-out animator that runs from colorMid to colorEnd. When looping is set, the fade-out
 * completion starts the fade-in again, so the cycle repeats until stopAnimation. updateAnimation
 * advances both animators each frame, which drives their progress listeners. The label owns its
 * Paint, and each colour change is copied into textPaintCopy, the paint the inherited StaticLayout
 * draws with.
 */
package com.telvidor.mainline.widget;

import android.graphics.Color;
import android.graphics.Paint;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;

public class AnimatedLabel extends TextLabel {

	protected Animator fadeInAnimator = null;
	protected Animator fadeOutAnimator = null;

	/**
	 * Set by startFade and cleared by stopAnimation; ShadowLabel draws nothing while it is false.
	 */
	protected boolean animating = false;
	/**
	 * Read only by the fade-out completion listener, to decide whether to start another fade-in.
	 */
	protected boolean looping = false;

	protected float fadeInSpeed = 0.25f;
	protected float fadeOutSpeed = 0.25f;

	protected Paint colorStart = RenderThread.darkGreyText25Paint;
	protected Paint colorMid = RenderThread.darkGreyText25Paint;
	protected Paint colorEnd = RenderThread.darkGreyText25Paint;

	public AnimatedLabel() {
		super();
		// Needed even though TextLabel's constructor already ran initLayout: that call happened
		// before this class's field initializers, which then reset both animators to null.
		initLayout();
	}

	public AnimatedLabel(float x, float y, float w, float h) {
		super();
		initLayout();
		setBox( x, y, w, h );
		// Copies the start colour into the label's own paint, so the label shows colorStart before
		// any fade runs.
		setPaint( colorStart );
	}

	@Override
	public final void setPaint(Paint p) {
		// Copies p's attributes into the owned paint instead of keeping the reference as
		// TextLabel.setPaint does, so the setARGB calls below never alter a shared RenderThread
		// paint; p's text alignment also replaces the centred default set in initLayout.
		textPaint.set( p );
		textPaintCopy.set( textPaint );
		layout();
	}

	public final void setColors(Paint a, Paint b, Paint c) {
		colorStart = a;
		colorMid = b;
		colorEnd = c;
	}

	public final void setFadeDurations(float a, float b) {
		fadeInAnimator.setDuration( a );
		fadeOutAnimator.setDuration( b );
	}

	@Override
	public final boolean updateAnimation(float framePeriod) {
		fadeInAnimator.advance( framePeriod );
		fadeOutAnimator.advance( framePeriod );
		return true;
	}

	@Override
	protected final void initLayout() {

		textPaint = new Paint();
		textPaint.setTextAlign( Paint.Align.CENTER );

		super.initLayout();

		fadeInAnimator = new Animator();
		fadeOutAnimator = new Animator();

		fadeInAnimator.completeListener = new Animator.CompleteListener() {

			@Override
			public void onComplete() {
				// Uses the same interpolation with a factor of 1.0, so the paint lands exactly on
				// colorMid whatever t the last progress call used, before the fade-out starts from
				// there.
				textPaint.setARGB( (int) ( Color.alpha( colorStart.getColor() ) + ( ( Color.alpha( colorMid.getColor() ) - Color.alpha( colorStart.getColor() ) ) * 1.0f ) ), (int) ( Color.red( colorStart.getColor() ) + ( ( Color.red( colorMid.getColor() ) - Color.red( colorStart.getColor() ) ) * 1.0f ) ), (int) ( Color.green( colorStart.getColor() ) + ( ( Color.green( colorMid.getColor() ) - Color.green( colorStart.getColor() ) ) * 1.0f ) ), (int) ( Color.blue( colorStart.getColor() ) + ( ( Color.blue( colorMid.getColor() ) - Color.blue( colorStart.getColor() ) ) * 1.0f ) ) );
				// The StaticLayout draws with textPaintCopy, so each new colour must be copied
				// there to become visible.
				textPaintCopy.set( textPaint );
				fadeOutAnimator.start();
			}

		};

		fadeOutAnimator.completeListener = new Animator.CompleteListener() {

			@Override
			public void onComplete() {
				textPaint.setARGB( (int) ( Color.alpha( colorMid.getColor() ) + ( ( Color.alpha( colorEnd.getColor() ) - Color.alpha( colorMid.getColor() ) ) * 1.0f ) ), (int) ( Color.red( colorMid.getColor() ) + ( ( Color.red( colorEnd.getColor() ) - Color.red( colorMid.getColor() ) ) * 1.0f ) ), (int) ( Color.green( colorMid.getColor() ) + ( ( Color.green( colorEnd.getColor() ) - Color.green( colorMid.getColor() ) ) * 1.0f ) ), (int) ( Color.blue( colorMid.getColor() ) + ( ( Color.blue( colorEnd.getColor() ) - Color.blue( colorMid.getColor() ) ) * 1.0f ) ) );
				textPaintCopy.set( textPaint );
				if( looping ) fadeInAnimator.start();
			}

		};

		fadeInAnimator.progressListener = new Animator.ProgressListener() {

			@Override
			public void onProgress(float t) {
				// Each channel is start + (mid - start) * t, truncated to int; for example alpha 0
				// to 200 at t = 0.25 gives 50, and red 100 to 51 at t = 0.5 gives 75.5, stored as
				// 75.
				textPaint.setARGB( (int) ( Color.alpha( colorStart.getColor() ) + ( ( Color.alpha( colorMid.getColor() ) - Color.alpha( colorStart.getColor() ) ) * t ) ), (int) ( Color.red( colorStart.getColor() ) + ( ( Color.red( colorMid.getColor() ) - Color.red( colorStart.getColor() ) ) * t ) ), (int) ( Color.green( colorStart.getColor() ) + ( ( Color.green( colorMid.getColor() ) - Color.green( colorStart.getColor() ) ) * t ) ), (int) ( Color.blue( colorStart.getColor() ) + ( ( Color.blue( colorMid.getColor() ) - Color.blue( colorStart.getColor() ) ) * t ) ) );
				textPaintCopy.set( textPaint );
			}

		};

		fadeOutAnimator.progressListener = new Animator.ProgressListener() {

			@Override
			public void onProgress(float t) {
				textPaint.setARGB( (int) ( Color.alpha( colorMid.getColor() ) + ( ( Color.alpha( colorEnd.getColor() ) - Color.alpha( colorMid.getColor() ) ) * t ) ), (int) ( Color.red( colorMid.getColor() ) + ( ( Color.red( colorEnd.getColor() ) - Color.red( colorMid.getColor() ) ) * t ) ), (int) ( Color.green( colorMid.getColor() ) + ( ( Color.green( colorEnd.getColor() ) - Color.green( colorMid.getColor() ) ) * t ) ), (int) ( Color.blue( colorMid.getColor() ) + ( ( Color.blue( colorEnd.getColor() ) - Color.blue( colorMid.getColor() ) ) * t ) ) );
				textPaintCopy.set( textPaint );
			}

		};

	}

	public final void startFade() {
		animating = true;
		fadeInAnimator.start();
	}

	public final void startLooping() {
		startFade();
		looping = true;
	}

	public final void stopAnimation() {
		looping = false;
		animating = false;
		fadeInAnimator.stop();
		fadeOutAnimator.stop();
	}

}
