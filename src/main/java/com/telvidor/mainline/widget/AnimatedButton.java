package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.animation.Tween;
import com.telvidor.mainline.animation.WobbleInterpolator;

import java.util.EventListener;

/**
 * The AnimatedButton type
 */
public class AnimatedButton extends StyledShape {

    /**
     * Border area
     */
    protected RectF bounds5 = new RectF();

    /**
     * Padding to the other side of the button
     */
    protected RectF padding = new RectF();

    /**
     * Pressed to Released animation duration
     */
    protected float pressScale = 0.3F;

    /**
     * Released to Pressed animation duration
     */
    protected float releaseScale = 0.3F;

    /**
     * Pressed to Released animation
     */
    protected Tween pressAnimation = null;

    /**
     * Released to Pressed animation
     */
    protected Tween releaseAnimation = null;

    /**
     * Released to Pressed fade in animation
     */
    protected Animator fadeInAnimation = null;

    /**
     * Fade out animation
     */
    protected Animator fadeOutAnimation = null;

    /**
     * Click listener
     */
    public ClickListener clickListener = null;

    /**
     * Constructor
     */
    public AnimatedButton() {
        init();
    }

    /**
     * Slide out, then notify the click listener
     */
    private void resetAnimations() {

        // The slide in and both fades are stopped so their pending complete listeners cannot start
        // another step during the slide out.
        pressAnimation.stop();
        fadeOutAnimation.stop();
        fadeInAnimation.stop();
        fadeInAnimation.setDuration(0.0F);
        final boolean restore = false;
        // After sliding out the button is hidden, and clickListener, if set, gets onClick.
        releaseAnimation.completeListener = new Animator.CompleteListener() {
            @Override
            public final void onComplete() {
                visible = false;
                if (restore) {
                    fadeInAnimation.completeListener = new Animator.CompleteListener() {
                        @Override
                        public final void onComplete() {
                            AnimatedButton.this.press();
                        }
                    };
                    fadeInAnimation.start();
                } else {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
            }
        };
        releaseAnimation.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBox(float x, float y, float width, float height) {
        super.setBox(x, y, width, height);
        // Slide in runs x from -width, fully off the left edge, to the x given here, and slide out
        // reverses it. The targets are fixed at this call.
        pressAnimation.setRange(-width, x);
        releaseAnimation.setRange(x, -width);
    }

    /**
     * Set padding and relayout
     */
    public void setRect(RectF padding) {
        this.padding.set(padding);
        layout();
    }

    /**
     * Start pressed animation
     */
    public final void startPress(final boolean releaseAfter, float duration) {
        // Made visible first so the slide in is drawn from its first frame.
        visible = true;
        fadeInAnimation.stop();
        fadeOutAnimation.stop();
        // fadeOutAnimation serves as the hold time between sliding in and sliding out when
        // releaseAfter is true.
        fadeOutAnimation.setDuration(duration);
        pressAnimation.completeListener = new Animator.CompleteListener() {
            @Override
            public final void onComplete() {
                if (!releaseAfter) {
                    return;
                }
                fadeOutAnimation.completeListener = new Animator.CompleteListener() {
                    @Override
                    public final void onComplete() {
                        release();
                    }
                };
                fadeOutAnimation.start();
            }
        };
        pressAnimation.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean draw(Canvas canvas, float percent) {
        if (visible) {
            canvas.translate(x, y);
            if (strokePaint != null) {
                canvas.drawRoundRect(bounds5, cornerRadiusX, cornerRadiusY, strokePaint);
            }
            canvas.drawRoundRect(bounds5, cornerRadiusX, cornerRadiusY, RenderThread.grey160Paint);
            super.draw(canvas, percent);
            canvas.translate(-x, -y);
        }
        return true;
    }

    /**
     * Start fade in animation and press
     */
    public final void fadeIn(float fadeInDuration, final float pressDuration) {
        // fadeInAnimation serves as a delay. The full sequence is: delay, slide in, hold for
        // pressDuration, slide out, then onClick.
        fadeOutAnimation.stop();
        fadeInAnimation.stop();
        fadeInAnimation.setDuration(fadeInDuration);
        fadeInAnimation.completeListener = new Animator.CompleteListener() {
            @Override
            public final void onComplete() {
                startPress(true, pressDuration);
            }
        };
        fadeInAnimation.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void layout() {
        super.layout();
        // Left and top padding move those edges inward, while right and bottom are added past
        // width and height.
        bounds5.set(0.0F + padding.left, 0.0F + padding.top, width + padding.right,
                height + padding.bottom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean updateAnimation(float millis) {
        // All four advance every frame. The two fades only time the steps through their complete
        // listeners.
        pressAnimation.advance(millis);
        releaseAnimation.advance(millis);
        fadeInAnimation.advance(millis);
        fadeOutAnimation.advance(millis);
        return super.updateAnimation(millis);
    }

    /**
     * Create the slide animations and delays
     */
    protected void init() {
        // Starts hidden until press() or fadeIn() makes it appear.
        visible = false;
        strokePaint = RenderThread.darkGreyStrokePaint;
        pressAnimation = new Tween();
        pressAnimation.setInterpolator(new WobbleInterpolator());
        pressAnimation.setDuration(0.5F);
        // Both tweens write x directly, so while one runs the button's x follows it.
        pressAnimation.listener = new Tween.ValueListener() {
            @Override
            public final void onValueChanged(float animated) {
                x = animated;
            }
        };
        releaseAnimation = new Tween();
        releaseAnimation.setInterpolator(new WobbleInterpolator());
        releaseAnimation.setDuration(0.3F);
        releaseAnimation.listener = new Tween.ValueListener() {
            @Override
            public final void onValueChanged(float animated) {
                x = animated;
            }
        };
        fadeInAnimation = new Animator(1.0F);
        fadeOutAnimation = new Animator(1.0F);
    }

    /**
     * Show button
     */
    public final void press() {
        // Slides in and stays, with no automatic slide out.
        startPress(false, 0.0F);
    }

    /**
     * Hide button
     */
    public final void release() {
        // Slides out, hides, then reports a click.
        resetAnimations();
    }

    public interface ClickListener extends EventListener {
        /**
         * Respond to click event
         */
        void onClick();
    }
}
