/*
 * Holds a bitmap and a per-edge offset, and keeps the drawing rectangles in step with the size
 * inherited from Bounds: every size, box or offset change recomputes rect and bounds. draw moves
 * the canvas to the sprite's position and rotation, paints the bitmap into the offset bounds, then
 * undoes both transforms in reverse order, so the canvas is left as it was.
 */
package com.telvidor.mainline.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.Bounds;

/**
 * Bitmap sprite drawn centered on its position, rotated and shifted by an offset.
 */
public class Sprite extends Bounds {
    
    /** The bitmap to draw with. */
    protected Bitmap bitmap = null;
    protected RectF offset = new RectF();
    
    public final void setOffset(float left, float top, float right) {
        // Only the left, top and right edges can be shifted; the bottom offset is forced to zero.
        offset.set(left, top, right, 0f);
        updateBounds();
    }

    @Override
    public final void setBox(float cx, float cy, float width, float height) {
        super.setBox(cx, cy, width, height);
        updateBounds();
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    public boolean draw(Canvas canvas, float dT) {
        if (bitmap != null) {
            canvas.translate(x, y);
            canvas.rotate(rotation);
            canvas.drawBitmap(bitmap, null, bounds, null);
            canvas.rotate(-rotation);
            canvas.translate(-x, -y);
        }
        return true;
    }
    
    @Override
    public final void setSize(float width, float height) {
        super.setSize(width, height);
        updateBounds();
    }
    
    public boolean update(float dT) {
        return true;
    }

    public void updateBounds() {
        // Width 40, height 20 and offset (2, -3, 5) give rect (-20, -10, 20, 10) and bounds (-18,
        // -13, 25, 10).
        float halfWidth = 0.5f * width;
        float halfHeight = 0.5f * height;
        rect.set(-halfWidth, -halfHeight, halfWidth, halfHeight);
        bounds.set(rect.left+offset.left, rect.top+offset.top, rect.right+offset.right, rect.bottom+offset.bottom);
    }
}
