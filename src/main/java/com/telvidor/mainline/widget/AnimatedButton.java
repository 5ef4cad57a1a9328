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
    protected RectF backgroundRect = new RectF();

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
     * Slide in animation
     */
    protected Tween slideInAnimation = null;

    /**
     * Slide out animation
     */
    protected Tween slideOutAnimation = null;

    /**
     * Delay before sliding in
     */
    protected Animator delayAnimation = null;

    /**
     * Hold time between sliding in and sliding out
     */
    protected Animator holdAnimation = null;

    /**
     * Listener told when the button has slid out and is hidden
     */
    public HiddenListener hiddenListener = null;

    /**
     * Constructor
     */
    public AnimatedButton() {
        init();
    }

    /**
     * Slide out, then notify the hidden listener
     */
    private void startSlideOut() {

        // The slide in and both timers are stopped so their pending complete listeners cannot start
        // another step during the slide out.
        slideInAnimation.stop();
        holdAnimation.stop();
        delayAnimation.stop();
        delayAnimation.setDuration(0.0F);
        final boolean restore = false;
        // After sliding out the button is hidden, and hiddenListener, if set, gets onHidden.
        slideOutAnimation.completeListener = new Animator.CompleteListener() {
            @Override
            public final void onComplete() {
                visible = false;
                if (restore) {
                    delayAnimation.completeListener = new Animator.CompleteListener() {
                        @Override
                        public final void onComplete() {
                            AnimatedButton.this.slideIn();
                        }
                    };
                    delayAnimation.start();
                } else {
                    if (hiddenListener != null) {
                        hiddenListener.onHidden();
                    }
                }
            }
        };
        slideOutAnimation.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBox(float x, float y, float width, float height) {
        super.setBox(x, y, width, height);
        // Slide in runs x from -width, fully off the left edge, to the x given here, and slide out
        // reverses it. The targets are fixed at this call.
        slideInAnimation.setRange(-width, x);
        slideOutAnimation.setRange(x, -width);
    }

    /**
     * Set padding and relayout
     */
    public void setPadding(RectF padding) {
        this.padding.set(padding);
        layout();
    }

    /**
     * Start the slide in
     */
    public final void startSlideIn(final boolean slideOutAfter, float holdDuration) {
        // Made visible first so the slide in is drawn from its first frame.
        visible = true;
        delayAnimation.stop();
        holdAnimation.stop();
        // holdAnimation serves as the hold time between sliding in and sliding out when
        // slideOutAfter is true.
        holdAnimation.setDuration(holdDuration);
        slideInAnimation.completeListener = new Animator.CompleteListener() {
            @Override
            public final void onComplete() {
                if (!slideOutAfter) {
                    return;
                }
                holdAnimation.completeListener = new Animator.CompleteListener() {
                    @Override
                    public final void onComplete() {
                        slideOut();
                    }
                };
                holdAnimation.start();
            }
        };
        slideInAnimation.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean draw(Canvas canvas, float percent) {
        if (visible) {
            canvas.translate(x, y);
            if (strokePaint != null) {
                canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, strokePaint);
            }
            canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, RenderThread.grey160Paint);
            super.draw(canvas, percent);
            canvas.translate(-x, -y);
        }
        return true;
    }

    /**
     * Slide in after a delay
     */
    public final void slideInAfter(float delay, final float holdDuration) {
        // delayAnimation serves as a delay. The full sequence is: delay, slide in, hold for
        // holdDuration, slide out, then onHidden.
        holdAnimation.stop();
        delayAnimation.stop();
        delayAnimation.setDuration(delay);
        delayAnimation.completeListener = new Animator.CompleteListener() {
            @Override
            public final void onComplete() {
                startSlideIn(true, holdDuration);
            }
        };
        delayAnimation.start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void layout() {
        super.layout();
        // Left and top padding move those edges inward, while right and bottom are added past
        // width and height.
        backgroundRect.set(0.0F + padding.left, 0.0F + padding.top, width + padding.right,
                height + padding.bottom);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean updateAnimation(float millis) {
        // All four advance every frame. The two timers only time the steps through their complete
        // listeners.
        slideInAnimation.advance(millis);
        slideOutAnimation.advance(millis);
        delayAnimation.advance(millis);
        holdAnimation.advance(millis);
        return super.updateAnimation(millis);
    }

    /**
     * Create the slide animations and delays
     */
    protected void init() {
        // Starts hidden until slideIn() or slideInAfter() makes it appear.
        visible = false;
        strokePaint = RenderThread.darkGreyStrokePaint;
        slideInAnimation = new Tween();
        slideInAnimation.setInterpolator(new WobbleInterpolator());
        slideInAnimation.setDuration(0.5F);
        // Both tweens write x directly, so while one runs the button's x follows it.
        slideInAnimation.listener = new Tween.ValueListener() {
            @Override
            public final void onValueChanged(float animated) {
                x = animated;
            }
        };
        slideOutAnimation = new Tween();
        slideOutAnimation.setInterpolator(new WobbleInterpolator());
        slideOutAnimation.setDuration(0.3F);
        slideOutAnimation.listener = new Tween.ValueListener() {
            @Override
            public final void onValueChanged(float animated) {
                x = animated;
            }
        };
        delayAnimation = new Animator(1.0F);
        holdAnimation = new Animator(1.0F);
    }

    /**
     * Show button
     */
    public final void slideIn() {
        // Slides in and stays, with no automatic slide out.
        startSlideIn(false, 0.0F);
    }

    /**
     * Hide button
     */
    public final void slideOut() {
        // Slides out, hides, then notifies the hidden listener.
        startSlideOut();
    }

    public interface HiddenListener extends EventListener {
        /**
         * The button has slid out and is hidden
         */
        void onHidden();
    }
}
