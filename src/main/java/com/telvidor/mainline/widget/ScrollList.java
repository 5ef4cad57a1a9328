/*
 * Shows a long payload list through a small pool of recycled row widgets built from itemClass, and
 * re-fills those rows from data starting at the row index that the scroll offset reaches. The
 * scroll offset is split into a whole-row index and a sub-row remainder, and draw shifts the
 * clipped rows by that remainder. setData replaces the data, marks the pool for rebuild when the
 * size changes, lays out and then scrolls, so scrolling always works on the new pool. items and
 * data are guarded by the instance lock during rebuild, layout and drawing.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.TouchPointer;

import java.util.ArrayList;

/**
 * A vertically scrolled list of widgets.  A single data
 * payload object is used to fill each row widget.
 */
public final class ScrollList extends ScrollPanel {

    protected ArrayList<ReactiveShape> items = new ArrayList();
    protected ArrayList<Payload> data = new ArrayList();
    protected float itemHeight = RenderThread.scale(40f);
    protected float scrollOffset = 0f;
    /**
     * -1 never matches a computed count, so the first layout always builds the pool.
     */
    protected int visibleCount = -1;
    protected int firstIndex = 0;
    protected int lastFirstIndex = -1;
    protected boolean dirty = false;
    protected Class<? extends ReactiveShape> itemClass = null;

    protected RectF clipRect = new RectF();

    /**
     * Default constructor.
     */
    public ScrollList() {
        super();
        setupScrollListener();
        scrollBar.setStrokePaint(RenderThread.grey120StrokePaint);
    }

    /**
     * Rebuilds the list, using the itemClass to instantiate row instances
     */
    private void rebuildItems() {
        synchronized (this) {
            if (itemClass != null) {
                if (items != null) {
                    items.clear();
                }
                float offset = 0f;
                // At most min(visibleCount, data.size()) rows are made, stacked itemHeight apart;
                // a row whose class fails to instantiate is skipped without advancing the offset.
                // When called from setItemClass before any layout, visibleCount is still -1 and
                // only the clear happens.
                for (int i=0; i<visibleCount; i++) {
                    if (i >= data.size()) {
                        break;
                    }
                    try {
                        ReactiveShape item = itemClass.newInstance();
                        item.setBox(0f, offset, contentRect.width(), itemHeight);
                        items.add(item);
                        offset += itemHeight;
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * Sets the implementer class for rows.
     * @param itemClass Class to use to instantiate items.
     */
    public final void setItemClass(Class<? extends ReactiveShape> itemClass) {
        this.itemClass = itemClass;
        rebuildItems();
    }

    /**
     * Sets the list data, and scroll to a given offset.
     * @param newData New list data.
     * @param bottom Item to scroll to.
     */
    public final void setData(ArrayList<Payload> newData, int bottom) {
        synchronized (this) {
            ArrayList<Payload> oldData = this.data;
            this.data = newData != null ? newData : new ArrayList<Payload>();
            // A replacement of the same size keeps the existing rows and only re-applies payloads.
            if (oldData == null || newData == null || oldData.size() != newData.size()) {
                dirty = true;
            }
            layout();
            // With 40-unit rows, bottom 5 scrolls to 160 and puts item 4 at the top; bottom 0
            // scrolls to 0.
            scrollTo(itemHeight*(bottom - (bottom <= 0 ? 0 : 1)));
        }
    }

    @Override
    public final boolean draw(Canvas canvas, float dT) {

        canvas.translate(x, y);

        canvas.drawRect(clipRect, RenderThread.grey180Paint);

        // save and restore limit the clip and the scroll shift to the rows, so the outline,
        // children and scroll bar are drawn unclipped.
        canvas.save();
        canvas.clipRect(clipRect);
        canvas.translate(0f, scrollOffset);
        synchronized (this) {
            for (int i=0; i<items.size(); i++) {
                if (items.get(i).isVisible()) {
                    items.get(i).draw(canvas, dT);
                }
            }
        }
        canvas.restore();

        canvas.drawRect(clipRect, RenderThread.grey120StrokePaint);
        drawChildren(canvas, dT);
        scrollBar.draw(canvas, dT);
        canvas.translate(-x, -y);
        return true;
    }

    @Override
    public final void onTouchChildren(TouchPointer pointer) {
        pointer.moveBackBy(x, y);

        float curX = pointer.getX();
        float curY = pointer.getY();
        boolean visible = clipRect.left < curX
                && curX < clipRect.right
                && clipRect.top < curY
                && curY < clipRect.bottom;

        if (visible) {
            // Rows are drawn shifted by scrollOffset, so the pointer is shifted the opposite way
            // into row coordinates, and every shift is undone before the base class sees the
            // pointer.
            pointer.moveBackBy(0f, scrollOffset);
            for (ReactiveShape child : items) {
                child.onTouchChildren(pointer);
            }
            pointer.moveBy(0f, scrollOffset);
        }

        pointer.moveBy(x, y);
        super.onTouchChildren(pointer);
    }

    @Override
    protected final void setScrollOffset(float newOffset) {
        super.setScrollOffset(newOffset);
        // With 40-unit rows, offset 130 gives scrollOffset -10 and firstIndex 3: rows start at
        // item 3 and are drawn 10 units up.
        scrollOffset = -newOffset%itemHeight;
        firstIndex = (int)(newOffset / itemHeight);
        if (firstIndex != lastFirstIndex) {
            updateVisibleItems();
            lastFirstIndex = firstIndex;
        }
    }

    @Override
    protected final void layout() {
        synchronized (this) {
            maxHeight = itemHeight * data.size();
            super.layout();
            clipRect.set(0f, 0f, contentRect.width(), height);

            // Height 200 with 40-unit rows gives 8 rows, three more than the 5 that fit.
            int newCount = (int)(height/itemHeight) + 3;
            if (newCount != visibleCount || items.size() == 0 || dirty) {
                visibleCount = newCount;
                dirty = false;
                rebuildItems();
            }
            updateVisibleItems();
        }
    }

    protected final void updateVisibleItems() {
        int lastIndex = 0;
        // Row i takes data[firstIndex + i]; with 8 rows, 10 items and firstIndex 5, rows 0-4 get
        // items 5-9 and rows 5-7 are hidden.
        for (int i=0; i<items.size(); i++) {
            if (firstIndex+i < data.size()) {
                items.get(i).applyPayload(data.get(firstIndex + i));
                lastIndex = i;
            } else {
                break;
            }
        }
        lastIndex += (data.size() == 0 ? 0 : 1);
        for (int i=lastIndex; i<items.size(); i++) {
            items.get(i).setVisible(false);
        }
    }

    /**
     * No layout happens here; the next layout rebuilds the rows because the pool is empty.
     */
    public final void clear() {
        synchronized (this) {
            data.clear();
            items.clear();
        }
    }
}
