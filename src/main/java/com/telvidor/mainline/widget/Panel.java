package com.telvidor.mainline.widget;

import android.graphics.Canvas;

/**
 * Panel that draws only its label
 */
public final class Panel extends TextButton {

    public Panel () {
        init();
    }

    /**
     * Constructor with position and size
     */
    public Panel (float y, float width, float height) {
        init();
        setBox(0.0F, y, width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean draw (Canvas canvas, float percent) {
        if (visible == false || enabled == false) {
            return true;
        }
        // Only the label is drawn, with no button background, and a disabled panel draws nothing.
        label.draw(canvas, percent);
        return true;
    }
}
