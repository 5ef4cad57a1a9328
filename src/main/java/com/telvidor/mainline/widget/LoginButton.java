/*
 * Draws a rounded "Log In" button on top of AnimatedButton's sliding behaviour, filling it with
 * one of two paints chosen by the caller's hovered flag.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.telvidor.mainline.RenderThread;

/**
 * The LoginButton type
 */
public final class LoginButton extends AnimatedButton {

    /**
     * Button text
     */
    protected TextLabel label = null;

    /**
     * Paint
     */
    protected Paint normalPaint = RenderThread.facebookBluePaint;

    /**
     * Paint
     */
    protected Paint pressedPaint = RenderThread.lightBluePaint;

    /**
     * Constructor
     */
    public LoginButton() {
        // Runs again because the label field initializer resets label to null after
        // AnimatedButton's constructor has already called this override.
        init();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void init() {
        super.init();
        label = new TextLabel();
        label.setText("Log In");
        label.setPaint(RenderThread.whiteText25CenterPaint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void layout() {
        super.layout();
        label.setBox(0.0F, 0.0F, width, height);
    }

    /**
     * Draw the button, highlighted when pressed
     */
    public final void draw(Canvas canvas, float lapse, boolean hovered) {
        // An overload, not an override: the caller passes hovered, and the label is drawn in the
        // button's local coordinates after the translate.
        if (visible) {
            canvas.translate(x, y);
            if (strokePaint != null) {
                canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, strokePaint);
            }
            canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, hovered ? pressedPaint : normalPaint);
            label.draw(canvas, lapse);
            canvas.translate(-x, -y);
        }
    }
}
