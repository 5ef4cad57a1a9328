package com.telvidor.mainline.sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.telvidor.mainline.Segment;
import com.telvidor.mainline.animation.Animator;

/**
 * Sprite that moves by a velocity and can blink by fading its paint alpha.
 */
public final class FadeSprite extends Sprite {
    
    /**
     * Shared counter giving each instance its own id for equals and hashCode.
     */
    private static int nextId = 0;
    
    /** Segment the sprite is placed along. */
    public Segment segment;
    
    /** Distance along the segment. */
    public float segmentOffset;

    public float travelled;
    
    protected Paint paint = new Paint();
    
    private int instanceId = nextId++;
    
    /** Velocity vector.  Used in the update method to update position. */
    protected PointF velocity = new PointF();
    
    public boolean enabled = false;
    
    /** The display label for the sprite */
    protected String label = "";
    
    protected boolean fading = false;
    protected int fadeSteps = 0;
    
    protected Animator fadeIn = null;
    protected Animator fadeOut = null;
    
    /**
     * Sets the velocity vector.
     * @param v The desired velocity.
     */
    public final void setVelocity(PointF v) {
        velocity = v;
    }

    /**
     * Sets the label for the sprite.
     * @param label New label.
     */
    public final void setLabel(String label) {
        this.label = label;
    }
    
    @Override
    public final boolean draw(Canvas canvas, float dT) {
        if (bitmap != null) {
            canvas.translate(x, y);
            canvas.rotate(rotation);
            // Drawn with paint so the fade alpha applies.
            canvas.drawBitmap(bitmap, null, bounds, paint);
            canvas.rotate(-rotation);
            canvas.translate(-x, -y);
        }
        return true;
    }

    @Override
    public final boolean update(float dT) {
        // fadeIn and fadeOut stay null until startFade, so fading must remain false before it is
        // called.
        if (fading) {
            fadeOut.advance(dT);
            fadeIn.advance(dT);
        }

        // Update the position based on velocity, in the simplest form.
        x += velocity.x * dT;
        y += velocity.y * dT;
        return true;
    }

    public final boolean isOnSegment() {
        return segment.isWithinLength(segmentOffset);
    }

    @Override
    public final boolean equals(Object other) {
        // Equality rests only on instanceId; other types fall back to the inherited check.
        if (other instanceof FadeSprite) {
            return ((FadeSprite)other).instanceId == this.instanceId;
        } else {
            return super.equals(other);
        }
    }

    public final void updatePosition() {
        // segmentOffset is turned into a fraction of the segment length; segmentOffset 30 on a length of 120
        // takes 0.25 of the heading vector.
        float length = segmentOffset/segment.getLength();
        PointF heading = segment.getVector();
        x = segment.getStartX() + heading.x*length;
        y = segment.getStartY() + heading.y*length;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Starts with a fade-out; fadeSteps 4 gives five out-and-in cycles of two 0.2 animations,
     * ending on a fade-in.
     */
    public final void startFade() {
        fadeIn = new Animator(0.2f);
        fadeOut = new Animator(0.2f);
        fadeIn.progressListener = new Animator.ProgressListener() {
            @Override
            public void onProgress(float value) {
                int targetAlpha = (int)(value*255f);
                if (paint.getAlpha() != targetAlpha) {
                    paint.setAlpha(targetAlpha);
                }
            }
        };
        fadeOut.progressListener = new Animator.ProgressListener() {
            @Override
            public void onProgress(float value) {
                int targetAlpha = 255-(int)(value*255f);
                if (paint.getAlpha() != targetAlpha) {
                    paint.setAlpha(targetAlpha);
                }
            }
        };
        fadeIn.completeListener = new Animator.CompleteListener() {
            @Override
            public void onComplete() {
                // Each completed fade-in uses one step; when none remain, the blink stops.
                if (fadeSteps > 0) {
                    fadeSteps--;
                    fadeOut.start();
                } else {
                    fading = false;
                }
            }
        };
        fadeOut.completeListener = new Animator.CompleteListener() {
            @Override
            public void onComplete() {
                fadeIn.start();
            }
        };

        fading = true;
        fadeSteps = 4;
        fadeOut.start();
    }

    @Override
    public final int hashCode() {
        return this.instanceId;
    }
}
