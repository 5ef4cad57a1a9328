package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Content scrolling container
 */
public final class LabelBox extends ScrollPanel {

    /**
     * Pressed state
     */
    protected boolean pressed = false;

    /**
     * Scroll offset value
     */
    protected float scrollOffset = 0.0F;

    /**
     * Touch start point
     */
    protected PointF touchStart = new PointF();

    /**
     * Current point when dragging
     */
    protected PointF touchCurrent = new PointF();

    /**
     * Label
     */
    protected TextLabel label = new TextLabel();

    /**
     * Constructor
     */
    public LabelBox (float left, float top, float width, float height) {
        // Creates and adds the label before setBox lays it out.
        setupScrollListener();
        setBox(left, top, width, height);
    }

    /**
     * Set text paint
     */
    public final void setPaint (Paint paint) {
        label.setPaint(paint);
        // Relayout because the label's height sets maxHeight.
        layout();
    }

    /**
     * Set text
     */
    public final void setText (String text) {
        label.setText(text);
        layout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean draw (Canvas canvas, float percent) {
        if (visible == false) {
            return false;
        }
        canvas.save();
        // Children are clipped to the box and shifted by contentRect.top to scroll. drawScrollBar
        // runs after restore, outside the clip.
        canvas.clipRect(rect);
        canvas.translate(x, y);
        canvas.translate(0.0F, contentRect.top);
        drawChildren(canvas, percent);
        canvas.translate(0.0F, -contentRect.top);
        canvas.translate(-x, -y);
        canvas.restore();
        drawScrollBar(canvas, percent);
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void layout () {
        // The label is sized to the box first so its wrapped height, measured at that width, sets
        // maxHeight before super.layout() builds contentRect. It then takes contentRect's size.
        label.setBox(0.0F, 0.0F, width, height);
        maxHeight = label.getHeight();
        super.layout();
        label.setBox(0.0F, 0.0F, contentRect.width(), contentRect.height());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void setupScrollListener () {
        super.setupScrollListener();
        label.enableWrapHeight();
        addChild(label);
    }
}
