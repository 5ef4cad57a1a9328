/*
 * Draws a base bitmap with an overlay bitmap on top, and makes the overlay blink by driving its
 * paint alpha with two chained animators. The constructor wires the pair once: when the fade-out
 * completes it starts the fade-in, and when the fade-in completes it either starts another
 * fade-out while flashCount is positive or clears flashing. startFlash sets the counter and starts
 * the first fade-out. update advances both animators with the frame time only while flashing is
 * set, so it must run every frame for a flash to progress.
 */
package com.telvidor.mainline.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.animation.Animator;

/**
 * Bitmap sprite with an overlay bitmap that can flash by fading its alpha.
 */
public final class FlashSprite extends Sprite {
    
    protected Paint paint = new Paint();
    protected Bitmap overlay = null;
    protected RectF overlayRect = new RectF();
    protected float maxAlpha = 0.6f;
    
    protected boolean flashing = false;
    protected int flashCount = 0;
    
    protected Animator fadeIn = null;
    protected Animator fadeOut = null;

    public boolean visible = false;

    public FlashSprite() {
        fadeIn = new Animator(0.2f);
        fadeOut = new Animator(0.2f);
        fadeIn.progressListener = new Animator.ProgressListener() {
            @Override
            public void onProgress(float value) {
                // A value of 0.5 gives alpha 127 here and 255 - 127 = 128 in the fade-out
                // listener, so the two curves mirror each other; the paint is only touched when
                // the alpha actually changes.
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
                // The counter is checked after each fade-in, so startFlash(2) runs three
                // fade-out/fade-in cycles: 2→1, 1→0, then stop.
                if (flashCount > 0) {
                    flashCount--;
                    fadeOut.start();
                } else {
                    flashing = false;
                }
            }
        };
        fadeOut.completeListener = new Animator.CompleteListener() {
            @Override
            public void onComplete() {
                fadeIn.start();
            }
        };
    }

    public final void startFlash(int steps) {
        flashing = true;
        flashCount = steps;
        fadeOut.start();
    }

    public final void setOverlay(Bitmap overlay, RectF overlayRect) {
        this.overlay = overlay;
        this.overlayRect = overlayRect;
    }
    
    @Override
    public final boolean draw(Canvas canvas, float dT) {
        if (bitmap != null) {
            canvas.translate(x, y);
            canvas.rotate(rotation);
            // The base bitmap is drawn with no paint and into rect, not the offset bounds, so the
            // flash alpha only affects the overlay.
            canvas.drawBitmap(bitmap, null, rect, null);
            if (overlay != null) {
                canvas.drawBitmap(overlay, null, overlayRect, paint);
            }
            canvas.rotate(-rotation);
            canvas.translate(-x, -y);
        }
        return true;
    }

    @Override
    public final boolean update(float dT) {
        if (flashing) {
            fadeOut.advance(dT);
            fadeIn.advance(dT);
        }
        return true;
    }
}
