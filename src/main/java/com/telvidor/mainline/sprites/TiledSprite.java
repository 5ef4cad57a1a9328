/*
 * Splits the sprite's height into tileCount equal strips and, when there is more than one, draws
 * the bitmap and the optional frame overlay once per strip, stacked downward. updateBounds
 * recomputes the strip height and the first strip's rectangle whenever size, box, offset or tile
 * count change. draw walks tileRect down from there and puts it back afterwards. update only
 * advances the overlay's frames.
 */
package com.telvidor.mainline.sprites;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.telvidor.mainline.animation.FrameSprite;

public class TiledSprite extends Sprite {
    protected float tileHeight;

    protected FrameSprite tileOverlay = null;
    protected PointF tileOffset = new PointF();
    protected RectF tileRect = new RectF();
    protected int tileCount = 1;

    public final void setTileCount(int tileCount) {
        // Zero or negative counts fall back to one tile, so the later height division never
        // divides by zero.
        if (tileCount <= 0) {
            tileCount = 1;
        }
        this.tileCount = tileCount;
        updateBounds();
    }

    public final void setOverlay(FrameSprite overlay) {
        this.tileOverlay = overlay;
    }

    @Override
    public final boolean draw(Canvas canvas, float dT) {
        if (tileCount == 1) {
            super.draw(canvas, dT);
            if (tileOverlay != null) {
                tileOverlay.draw(canvas);
            }
        } else {
            canvas.translate(x, y);
            canvas.rotate(rotation);
            float top = tileRect.top;
            for (int i = 0; i < tileCount; i++) {
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, tileRect, null);
                }
                if (tileOverlay != null) {
                    tileOverlay.drawInRect(canvas, tileRect);
                }
                tileRect.top += tileHeight;
                tileRect.bottom += tileHeight;
            }
            // tileRect is moved in place while drawing, so it is reset to the first strip for the
            // next frame.
            tileRect.top = top;
            tileRect.bottom = top + tileHeight;
            canvas.rotate(-rotation);
            canvas.translate(-x, -y);
        }
        return true;
    }

    @Override
    public final boolean update(float dT) {
        if (tileOverlay != null) {
            tileOverlay.update(dT);
        }
        return true;
    }

    public final FrameSprite getOverlay() {
        return tileOverlay;
    }

    @Override
    public final void updateBounds() {
        super.updateBounds();
        // Height 90 and three tiles give 30-unit strips; with bounds.top at -45 they cover
        // -45..-15, -15..15 and 15..45.
        tileHeight = height / tileCount;
        tileRect.left = bounds.left;
        tileRect.top = bounds.top;
        tileRect.right = bounds.right;
        tileRect.bottom = bounds.top + tileHeight;
    }
}
