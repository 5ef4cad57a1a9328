/*
 * A panel that slides down into place and back up, drawn over a FadeOverlay that it draws first on
 * each frame. setBox derives both slide ranges from the box. updateAnimation advances the fade and
 * both slide tweens on each frame, and the tween listeners write the panel's y, which draw then
 * uses to translate the background and children. show makes the panel visible at once but enables
 * touch only when the fade completes. hide disables touch at once, and only when the slide-out
 * completes does it clear visibility, notify endListener and call onHidden.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.animation.Tween;
import com.telvidor.mainline.animation.WobbleInterpolator;
import com.telvidor.mainline.event.TouchPointer;
import com.telvidor.mainline.ui.FadeOverlay;

import java.util.EventListener;

public class AnimatedPanel extends BaseWidget {
	/**
	 * Drawn and advanced even while the panel is invisible, so the overlay can keep fading after
	 * the panel has slid away.
	 */
	protected FadeOverlay fadeAnimator = null;
	
	protected RenderThread context = null;
	protected RectF backgroundRect = new RectF();
	/**
	 * Seconds passed to fadeOut in show; hideFadeSeconds is passed to fadeIn in hide.
	 */
	protected float showFadeSeconds = 0.3f;
	protected float hideFadeSeconds = 0.3f;
	
	protected Tween slideInAnimator = null;
	protected Tween slideOutAnimator = null;
	
	public StartListener startListener = null;
	public EndListener endListener = null;

	public AnimatedPanel(RenderThread context) {
		super();
		
		this.context = context;
		
		// The panel starts hidden; only show makes it visible.
		visible = false;
		
		strokePaint = RenderThread.darkGreyStrokePaint;

		slideInAnimator = new Tween(); // Unique Animator
		slideInAnimator.setInterpolator(new WobbleInterpolator());
		slideInAnimator.setDuration(0.5f);
		slideInAnimator.listener = new Tween.ValueListener() {
			@Override
			public final void onValueChanged(final float value) {
				y = value;
			}
		};
		
		slideOutAnimator = new Tween(); // Unique Animator
		slideOutAnimator.setInterpolator(new WobbleInterpolator());
		slideOutAnimator.setDuration(0.3f);
		slideOutAnimator.listener = new Tween.ValueListener() {
			@Override
			public final void onValueChanged(final float value) {
				y = value;
			}
		};
		
		fadeAnimator = new FadeOverlay(this.context);
		fadeAnimator.setWhite();
		fadeAnimator.setMaxAlpha(150);
	}
	
	@Override
	public void setBox(float x, float y, float width, float height) {
		super.setBox(x, y, width, height);
		
		// Example: setBox(0, 40, 200, 120) makes the slide-in run from -120 to 40 and the
		// slide-out from 40 to -120, so the panel starts and ends a full height above the origin.
		slideInAnimator.setRange(-height, y);
		slideOutAnimator.setRange(y, -height);
	}
	
	@Override
	public boolean draw(Canvas canvas, final float timeStep) {
		// Drawn before the visibility check, so the overlay sits under the panel and still shows
		// while the panel is hidden.
		fadeAnimator.draw(canvas);
		
		if (visible) {
			// Translate so backgroundRect and the children sit at the panel origin.
			canvas.translate(x, y);
			
			if (strokePaint != null)
				canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, strokePaint);
			
			canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, RenderThread.grey160Paint);
						
			super.draw(canvas, timeStep);
			
			// Undoes the translation so later siblings draw in parent coordinates.
			canvas.translate(-x, -y);
		}
		
		return true;
	}

	@Override
	public void onTouchChildren(final TouchPointer pointer) {
		if (touchable) {
			// Shifts the pointer by the panel origin so children are hit-tested in the same local
			// space that draw uses.
			pointer.moveBackBy(x, y);
			
			super.onTouchChildren(pointer);
		}
	}
	
	@Override
	public final void setStrokePaint(Paint strokePaint) {
		this.strokePaint = strokePaint;
	}
	
	@Override
	public void layout() {
		super.layout();
		
		// backgroundRect is anchored at the origin because draw translates by x and y first.
		backgroundRect.set(0.0f, 0.0f, width, height);
	}
	
	@Override
	public boolean updateAnimation(final float timeStep) {
		// All three animators are advanced on every frame, whether or not they are running.
		fadeAnimator.advance(timeStep);
		slideInAnimator.advance(timeStep);
		slideOutAnimator.advance(timeStep);
		
		return super.updateAnimation(timeStep);
	}
	
	public final void show() {
		visible = true;
		
		// The listener removes itself, so a later fade started by hide does not turn touch back
		// on.
		fadeAnimator.completeListener = new Animator.CompleteListener() {
			@Override
			public final void onComplete() {
				// Done Showing Animations
				fadeAnimator.completeListener = null;
				visible = true;
				touchable = true;
			}
		};
		fadeAnimator.fadeOut(showFadeSeconds);
		
		slideInAnimator.start();
	}
	
	public final void hide() {
		// Touch is cut off at once, while visibility waits for the slide-out, so the panel stays
		// on screen but ignores input as it leaves.
		touchable = false;
		
		fadeAnimator.fadeIn(hideFadeSeconds);
		
		slideOutAnimator.completeListener = new Animator.CompleteListener() {
			@Override
			public final void onComplete() {
				// Done Hiding Animations
				visible = false;

				if (endListener != null)
					endListener.onEnd();

				onHidden();
			}
		};
		slideOutAnimator.start();
	}
	
	/**
	 * Only the slide tweens count; a fade still in progress does not make this true.
	 */
	public final boolean isAnimating() {
		return (slideInAnimator.isRunning() || slideOutAnimator.isRunning());
	}
	
	protected void onHidden() {
		// Hook for subclasses, called once the panel is hidden
	}
	
	/**
	 * Called when the slide-out started by hide completes, just before onHidden.
	 */
	public static interface EndListener extends EventListener {
		public void onEnd();
	}
	
	public static interface StartListener extends EventListener {
	}
}
