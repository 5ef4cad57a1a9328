/*
 * Vertical scroll bar whose thumb maps to a scroll value between 0 and maxValue minus visibleSize.
 * layout sizes the thumb and track from the ratio of visible size to content size; setScrollValue
 * places the thumb from a value, and moveThumb derives the value from the thumb during a drag. The
 * thumb reports presses and drags through the listeners set in the constructor, and the slider
 * forwards touches to it in its own coordinates. ValueListener hears only values applied through
 * notifyValue, and only when they change.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.telvidor.mainline.Defaults;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.OnPressListener;
import com.telvidor.mainline.event.OnPointerMoveListener;
import com.telvidor.mainline.event.TouchPointer;

import java.util.EventListener;

/**
 * Scroll slider
 */
public final class ScrollSlider extends BaseWidget {

    /**
     * Scrolling thumb
     */
    protected Thumb thumb = null;

    /**
     * Track area
     */
    protected RectF trackRect = new RectF();

    /**
     * Maximum content size
     */
    protected float maxValue = 1.0F;

    /**
     * Track length ratio
     */
    protected float ratio = 0.0F;

    /**
     * Visible area size
     */
    protected float visibleSize = 10.0F;

    /**
     * Visible area size ratio
     */
    protected float visibleRatio = 0.0F;

    /**
     * Scroll position or current value
     */
    protected float scrollValue = 0.0F;

    /**
     * Thumb position ratio
     */
    protected float position = 0.0F;

    /**
     * Thumb length
     */
    protected float thumbLength = 0.0F;

    /**
     * Track length
     */
    protected float trackLength = 0.0F;

    /**
     * y position of thumb when pressed
     */
    protected float dragStart = 0.0F;

    /**
     * Touch start point
     */
    protected PointF downPoint = new PointF();

    /**
     * Current drag point
     */
    protected PointF movePoint = new PointF();

    /**
     * Value Listener
     */
    public ValueListener listener = null;

    /**
     * Constructor
     */
    public ScrollSlider () {
        strokePaint = RenderThread.lightGreyStrokePaint;
        thumb = new Thumb();
        thumb.setPressListener(new OnPressListener() {
            @Override
            public final void onPressed (TouchPointer event) {
                // Records the press point and the thumb's y so each drag is measured from where
                // the press began, not from the previous move.
                downPoint.set(event.getCurrentPoint());
                dragStart = thumb.y;
            }
        });
        thumb.setClickListener(new OnEventListener() {
            @Override
            public final void onEvent () {
            }
        });
        thumb.setDragListener(new OnPointerMoveListener() {
            @Override
            public final void onPointerMoved (TouchPointer event) {
                movePoint = event.getCurrentPoint();
                // Total offset since the press; e.g. pressing at y 120 and moving to y 150 gives
                // delta 30, so the thumb goes to dragStart + 30.
                float delta = movePoint.y - downPoint.y;
                moveThumb(delta);
            }
        });
    }

    /**
     * Notify listener when value changed
     */
    private void notifyValue (float value) {
        // setScrollValue clamps the value, so the listener fires only when the clamped result
        // differs from the old one; a value that clamps to the current one stays silent.
        float oldValue = scrollValue;
        setScrollValue(value);
        if (listener == null) {
            return;
        }
        if (scrollValue != oldValue) {
            listener.onValueChanged(scrollValue);
        }
    }

    /**
     * Print out to canvas
     */
    @Override
    public final boolean draw (Canvas canvas, float percent) {
        // When the content fits, layout has cleared touchable and nothing is drawn at all.
        if (visible == false || touchable == false) {
            return true;
        }
        if (fillPaint != null) {
            canvas.drawRect(rect, fillPaint);
        }
        if (strokePaint != null) {
            canvas.drawRect(rect, strokePaint);
        }
        // The thumb's box is relative to the slider's origin.
        canvas.translate(x, y);
        thumb.draw(canvas, percent);
        canvas.translate(-x, -y);
        return true;
    }

    @Override
    public final void onTouchChildren (TouchPointer event) {
        if (touchable == false) {
            return;
        }
        // Shifted into the slider's local coordinates for the thumb, then shifted back so later
        // handlers see the event unchanged.
        event.moveBackBy(x, y);
        thumb.onTouchChildren(event);
        event.moveBy(x, y);
    }

    /**
     * Set visible region size
     */
    public final void setVisibleSize (float size) {
        // Negative sizes become 0.
        if (size < 0.0F) {
            visibleSize = 0.0F;
        } else {
            visibleSize = size;
        }
        layout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void layout () {
        super.layout();
        float middle = 0.5F * width;
        // Worked example: maxValue 1000, visibleSize 250 and height 400 give visibleRatio 0.25,
        // ratio 0.75, thumbLength 100, trackLength 300 and a track from 50 to 350, centred in the
        // height.
        visibleRatio = visibleSize / maxValue;
        if (visibleRatio > 1.0F) {
            visibleRatio = 1.0F;
        }
        ratio = 1.0F - visibleRatio;
        thumbLength = visibleRatio * height;
        // A very small visible ratio still leaves a thumb 10 long.
        if (thumbLength < 10.0F) {
            thumbLength = 10.0F;
        }
        trackLength = ratio * height;
        float top = 0.5F * height - 0.5F * trackLength;
        trackRect.set(-5.0F, top, width + 10.0F, top + trackLength);
        thumb.setBox(middle, trackRect.top + trackRect.height() * position, width, thumbLength);
        // Re-applies the current value so it is clamped to the new range, the thumb is placed from
        // it, and the listener hears if clamping changed it.
        notifyValue(scrollValue);
        // Touchable only while the content is larger than the visible area; this also turns
        // drawing off.
        touchable = !(maxValue <= visibleSize);
    }

    /**
     * Set maximum content size
     */
    public final void setMaxValue (float size) {
        // Zero or negative sizes fall back to 1.
        if (size <= 0.0F) {
            maxValue = 1.0F;
        } else {
            maxValue = size;
        }
        layout();
    }

    /**
     * Set value
     */
    public final void setScrollValue (float value) {
        // Clamped to 0 through maxValue minus visibleSize; position is the value's fraction of
        // that range, e.g. 375 of 750 is 0.5, which puts the thumb at the track top plus half the
        // track height.
        if (value <= 0.0F) {
            scrollValue = 0.0F;
        } else if (value > maxValue - visibleSize) {
            scrollValue = maxValue - visibleSize;
        } else {
            scrollValue = value;
        }
        position = scrollValue / (maxValue - visibleSize);
        thumb.setY(trackRect.top + trackRect.height() * position);
    }

    /**
     * Move thumb
     */
    protected final void moveThumb (float deltaY) {
        // The thumb follows the drag offset and is clamped to trackRect's top and bottom.
        thumb.setY(dragStart + deltaY);
        if (thumb.y < trackRect.top) {
            thumb.setY(trackRect.top);
        } else if (thumb.y > trackRect.bottom) {
            thumb.setY(trackRect.bottom);
        }
        // With the track from 50 to 350, a thumb at 200 gives position 0.5 and, with 750 of
        // scrollable range, a value of 375; the int cast drops any fraction.
        position = (thumb.y - trackRect.top) / trackRect.height();
        notifyValue((int) (position * (maxValue - visibleSize)));
    }

    /**
     * Listen to value change
     */
    public interface ValueListener extends EventListener {
        /**
         * Listen to value change
         */
        void onValueChanged (float newValue);
    }

    /**
     * Scrolling thumb
     */
    public final class Thumb extends ClickableWidget {

        /**
         * Thumb body
         */
        protected RectF body = new RectF();

        /**
         * Touch area
         */
        protected RectF hitRect = new RectF();

        /**
         * {@inheritDoc}
         */
        @Override
        public final boolean draw (Canvas canvas, float percent) {
            canvas.translate(x, y);
            canvas.drawRect(body, RenderThread.grey95StrokePaint);
            // pressed selects between the two paints, drawn over a stroke of the body.
            if (pressed == true) {
                canvas.drawRect(body, pressedPaint);
            } else {
                canvas.drawRect(body, normalPaint);
            }
            canvas.translate(-x, -y);
            return true;
        }

        /**
         * Whether the pointer is inside the touch area
         */
        @Override
        public final boolean isTouched (TouchPointer event) {
            // Tests the enlarged hitRect, not the visible body.
            if (containsPoint(event.getX(), event.getY()) == true) {
                return true;
            }
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void onTouchChildren (TouchPointer event) {
            if (visible == false) {
                return;
            }
            switch (event.getType()) {
            // A press counts only if it starts inside the hit area and no press is active; the
            // pointer id is stored and pressListener fires.
            case Defaults.DOWN:
                if (pressed == false) {
                    if (isTouched(event) == true) {
                        pressed = true;
                        pointerId = event.getPointerId();
                        if (pressListener != null) {
                            pressListener.onPressed(event);
                        }
                    }
                }
                break;
            case Defaults.UP:
                // A click needs the release to land inside the hit area; releasing outside only
                // clears pressed.
                if (pressed == true) {
                    pressed = false;
                    if (clickListener != null && isTouched(event) == true) {
                        clickListener.onEvent();
                    }
                }
                break;
            case Defaults.CANCEL:
                pressed = false;
                break;
            case Defaults.MOVE:
                // Moves are reported only while pressed, so a drag that started off the thumb is
                // ignored.
                if (pressed == false) {
                    break;
                }
                if (dragListener != null) {
                    dragListener.onPointerMoved(event);
                }
                break;
            }
        }

        /**
         * Detect possession
         */
        @Override
        public final boolean containsPoint (float px, float py) {
            // Strict bounds, so a point exactly on the edge is outside.
            if (x + hitRect.left < px && px < x + hitRect.left + hitRect.width() && y + hitRect.top < py && py < y +
                    hitRect.top + hitRect.height()) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final void layout () {
            super.layout();
            float middle = 0.5F * width;
            float center = 0.5F * height;
            // The body is centred on the thumb's x and y, and the hit area extends it by a scaled
            // 10 to the left, 20 to the right and 15 above and below.
            body.set(-middle, -center, middle, center);
            hitRect.set(body.left - RenderThread.scale(10.0F),
                body.top - RenderThread.scale(15.0F), body.right + RenderThread.scale(20.0F),
                body.bottom + RenderThread.scale(15.0F));
        }
    }
}
