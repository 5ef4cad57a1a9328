/*
 * Editable text label that takes key input, draws a blinking cursor after the text and shows or
 * hides the soft keyboard as editing starts and stops. A press inside the field starts editing and
 * any press while editing stops it; onChar then edits through getText and setText, which
 * subclasses may override. The blink animator loops from construction but advances only while
 * editing.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.KeyEvent;

import com.telvidor.mainline.Defaults;
import com.telvidor.mainline.IndexedChar;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.event.TouchPointer;

/**
 * The TextInput widget
 */
public class TextInput extends TextLabel {

    /**
     * When the input box is active, return true
     */
    protected boolean editing = false;

    /**
     * Cursor path
     */
    protected Path cursorPath = new Path();

    /**
     * Cursor paint
     */
    protected Paint cursorPaint = new Paint();

    /**
     * Cursor blink animation
     */
    protected Animator blinkAnimation = null;

    /**
     * Cursor blink horizontal position
     */
    protected float cursorX = 0.0F;

    /**
     * Cursor blink vertical position
     */
    protected float cursorY = 0.0F;

    /**
     * Limit the input length
     */
    protected int maxLength = 20;

    /**
     * Constructor
     */
    public TextInput() {
        // initLayout is overridable, so a subclass override runs here before that subclass's own
        // field initializers.
        initLayout();
        setBox(0.0F, 0.0F, 10.0F, 10.0F);
        // Copied so the blink's alpha changes touch only this field's paint.
        cursorPaint.set(RenderThread.whiteStroke2Paint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChar(IndexedChar key) {
        // Keys are ignored unless editing.
        if (!editing) {
            return;
        }
        // Back or Escape ends editing and adds nothing.
        if (key.getKeyCode() == KeyEvent.KEYCODE_BACK || key.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            setEditing(false);
            return;
        }
        String t = getText();
        // Delete drops the last character; text of length 0 or 1 becomes empty.
        if (key.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            int last = t.length();
            String ntext = "";
            if (last > 1) {
                ntext = t.substring(0, last - 1);
            }
            setText(ntext);
            return;
        }
        // Only letters, digits and whitespace are added, and only while the text is shorter than
        // maxLength, so at 20 characters further input is dropped.
        if (Character.isLetterOrDigit(key.getSymbol())
                || Character.isWhitespace(key.getSymbol())) {
            if (getText().length() < maxLength) {
                t = t + key.getSymbol();
                setText(t);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText(String key) {
        super.setText(key);
        // The cursor path is built at the end of the text, and cursorX sits half the layout width
        // left of textX.
        layout.getCursorPath(text.length(), cursorPath, text);
        cursorX = textX - layout.getWidth() * 0.5F;
        cursorY = textY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean draw(Canvas canvas, float percent) {
        super.draw(canvas, percent);
        // The cursor is drawn only while editing, offset to cursorX and cursorY.
        if (editing) {
            canvas.translate(cursorX, cursorY);
            canvas.drawPath(cursorPath, cursorPaint);
            canvas.translate(-cursorX, -cursorY);
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTouchChildren(TouchPointer event) {
        if (visible == false) {
            return;
        }
        switch (event.getType()) {
        case Defaults.DOWN:
            // A press inside starts editing; any press while editing, inside or outside, ends it;
            // other event types are ignored.
            if (!editing && isTouched(event)) {
                setEditing(true);
                return;
            }
            if (editing) {
                setEditing(false);
            }
            break;
        case Defaults.UP:
            break;
        case Defaults.CANCEL:
            break;
        case Defaults.MOVE:
            break;
        default:
            break;
        }
    }

    /**
     * Start or stop editing, showing or hiding the soft keyboard
     */
    public void setEditing(boolean toEdit) {
        if (toEdit) {
            // The keyboard call happens on every call, whether or not the editing state actually
            // changes.
            RenderThread.instance.listener.showKeyboard();
        } else {
            RenderThread.instance.listener.hideKeyboard();
        }
        this.editing = toEdit;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean updateAnimation(float millis) {
        // Always returns true; the blink advances only while editing, so it resumes from where it
        // stopped.
        if (editing) {
            blinkAnimation.advance(millis);
        }
        return true;
    }

    /**
     * Setup blink animation
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        // Each 0.35 loop maps progress 0 to 1 onto cursor alpha 0 to 255; setAlpha is skipped when
        // the value is unchanged.
        blinkAnimation = new Animator(0.35F);
        blinkAnimation.progressListener = new Animator.ProgressListener() {
            @Override
            public final void onProgress(float percent) {
                int value = (int) (255.0F * percent);
                if (value != cursorPaint.getAlpha()) {
                    cursorPaint.setAlpha(value);
                }
            }
        };
        blinkAnimation.setLooping();
        blinkAnimation.start();
    }
}
