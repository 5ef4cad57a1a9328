/*
 * Loading panel that draws a ring with a rotating circle of ticks and a loading label. The
 * inherited slide animators move it vertically while their progress drives applyAlpha, fading it
 * in and out; applyAlpha sets the panel's private paint copies and the label together.
 * updateAnimation advances the rotation angle, and draw turns the tick circle by that angle each
 * frame. layout derives the ring radii and tick shape from the panel's background box.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.R;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;

/**
 * Loading panel
 */
public final class SpinnerView extends AnimatedPanel {

    /**
     * Label area
     */
    protected RectF labelRect = new RectF();

    /**
     * Tick rectangle
     */
    protected RectF tickRect = new RectF();

    /**
     * Angle of the current tick
     */
    protected float startAngle = 0.0F;

    /**
     * Rotation angle
     */
    protected float angle = 0.0F;

    /**
     * Center x
     */
    protected float centerX = 0.0F;

    /**
     * Center y
     */
    protected float centerY = 0.0F;

    /**
     * Tick position ratio
     */
    protected float progressRatio = 0.0F;

    /**
     * Alpha of the current tick
     */
    protected float tickAlpha = 0.0F;

    /**
     * Tick angle interval
     */
    protected float tickStep = 36.0F;

    /**
     * Outer radius
     */
    protected float outerRadius = 0.0F;

    /**
     * Inner radius
     */
    protected float innerRadius = 0.0F;

    /**
     * Current alpha
     */
    protected float alphaValue = 255.0F;

    /**
     * Tick paint
     */
    protected Paint tickPaint = new Paint();

    /**
     * Ring paint
     */
    protected Paint ringPaint = new Paint();

    /**
     * Inner round paint
     */
    protected Paint innerPaint = new Paint();

    /**
     * Circle outline paint
     */
    protected Paint outerPaint = new Paint();

    /**
     * Label paint
     */
    protected Paint labelPaint = new Paint();

    /**
     * Loading label
     */
    protected TextLabel label = null;

    /**
     * Constructor
     */
    public SpinnerView (RenderThread renderThread, float x, float y, float size) {
        super(renderThread);
        // Paints are copied with set() so the alpha changes in applyAlpha stay local to this panel
        // and leave the shared RenderThread paints untouched.
        tickPaint.set(RenderThread.lightGreenPaint);
        ringPaint.set(RenderThread.darkGrey80Paint);
        innerPaint.set(RenderThread.grey120Paint);
        outerPaint.set(RenderThread.greyStroke2Paint);
        labelPaint.set(RenderThread.whiteText35Paint);
        label = new TextLabel();
        label.setText(RenderThread.instance.getCache().getString(R.string.loading));
        label.setPaint(labelPaint);
        addChild(label);
        // Both slides last 0.2 with no interpolator, so the progress passed to the listeners below
        // drives the alpha directly.
        slideInAnimator.setDuration(0.2F);
        slideOutAnimator.setDuration(0.2F);
        slideInAnimator.setInterpolator(null);
        slideOutAnimator.setInterpolator(null);
        hideFadeSeconds = 0.2F;
        showFadeSeconds = 0.2F;
        fadeAnimator.setDuration(100);
        slideInAnimator.progressListener = new Animator.ProgressListener() {
            @Override
            public final void onProgress (float value) {
                // Progress 0 to 1 maps to alpha 0 to 255 on slide in and 255 to 0 on slide out;
                // e.g. progress 0.5 gives 127 either way.
                applyAlpha((int) (255.0F * value));
            }
        };
        slideOutAnimator.progressListener = new Animator.ProgressListener() {
            @Override
            public final void onProgress (float value) {
                applyAlpha((int) ((1.0F - value) * 255.0F));
            }
        };
        setBox(x, y, size, size);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setBox (float x, float y, float width, float height) {
        super.setBox(x, y, width, height);
        // The slides travel 15% of the height: a 200-high panel at y 100 slides in from 70 to 100
        // and out from 100 to 130.
        float adjust = 0.15F * height;
        slideInAnimator.setRange(y - adjust, y);
        slideOutAnimator.setRange(y, y + adjust);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void applyAlpha (int alpha) {
        // Clamped to 0 through 255; alphaValue keeps it as the ceiling for each tick's alpha in
        // draw.
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        alphaValue = alpha;
        tickPaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
        innerPaint.setAlpha(alpha);
        outerPaint.setAlpha(alpha);
        labelPaint.setAlpha(alpha);
        label.applyAlpha(alpha);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean draw (Canvas canvas, float percent) {
        // Drawn before the visibility check, so the fade shows even while the panel is hidden.
        fadeAnimator.draw(canvas);
        if (visible == false) {
            return true;
        }
        canvas.translate(x, y);
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.drawCircle(0.0F, 0.0F, outerRadius, ringPaint);
        canvas.drawCircle(0.0F, 0.0F, innerRadius, innerPaint);
        canvas.drawCircle(0.0F, 0.0F, outerRadius, outerPaint);
        canvas.drawCircle(0.0F, 0.0F, innerRadius, outerPaint);
        // Only the ticks turn with the angle; the circles above are drawn before the rotation.
        canvas.rotate(angle);
        startAngle = angle;
        // Ticks fade in along the circle
        for (float step = 0.0F; step <= 360.0F; step = step + tickStep) {
            progressRatio = step / 360.0F;
            tickAlpha = 255.0F * progressRatio;
            if (tickAlpha > alphaValue) {
                tickAlpha = alphaValue;
            }
            tickPaint.setAlpha((int) tickAlpha);
            startAngle = startAngle + tickStep;
            canvas.rotate(tickStep);
            canvas.drawRect(tickRect, tickPaint);
        }
        // Restore undoes the centre translate and the rotations, so children draw in the panel's
        // unrotated local space.
        canvas.restore();
        drawChildren(canvas, percent);
        canvas.translate(-x, -y);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void layout () {
        super.layout();
        // The label area is a square with side equal to the background height, and the spinner
        // centre sits at its middle.
        labelRect.set(RenderThread.scale(0.0F), RenderThread.scale(0.0F), backgroundRect.height() - RenderThread
            .scale(0.0F), backgroundRect.height() - RenderThread.scale(0.0F));
        label.setBox(labelRect.left, labelRect.top, labelRect.width(), labelRect.height());
        centerX = 0.5F * labelRect.width();
        centerY = 0.5F * labelRect.height();
        // Radii come from the background width; e.g. width 200 gives outer 100 and inner 80, and
        // at scale 1 each tick is 24 wide and spans 84 to 96 from the centre along the y axis
        // before rotation.
        outerRadius = 0.5F * backgroundRect.width();
        innerRadius = 0.4F * backgroundRect.width();
        tickRect.set(RenderThread.scale(-12.0F), innerRadius + RenderThread.scale(4.0F),
            RenderThread.scale(12.0F), outerRadius - RenderThread.scale(4.0F));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean updateAnimation (float millis) {
        // One full turn per 1.0 of millis; the single subtraction keeps the angle at or below 360
        // while each call adds less than 360.
        angle = angle + 360.0F * millis;

        // Normalize angle value
        if (angle > 360.0F) {
            angle = angle - 360.0F;
        }
        return super.updateAnimation(millis);
    }
}
