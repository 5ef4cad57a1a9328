/*
 * Wraps TextInput as a text field that keeps the typed string apart from what the label shows:
 * typedText holds the input, and syncText picks the typed text, the hint or a blank label and sets
 * the clear button's mode to match. Key input arrives through TextInput.onChar, which calls this
 * class's getText and setText, so edits build on typedText and never on the hint. The clear button
 * sits at the right end of the field and empties the text only while it shows the cross.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.telvidor.mainline.IndexedChar;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.TouchPointer;

/**
 * A EditField widget
 */
public final class EditField extends TextInput {

    /**
     * Input text
     */
    protected String typedText = "";

    /**
     * Hint text
     */
    protected String hint = "";

    /**
     * Clear button
     */
    protected IconWidget clearButton = null;

    /**
     * Text input listener
     */
    public TextLabel.OnTextChangedListener textListener = null;

    /**
     * Constructor
     */
    public EditField() {
        // Runs again here because the clearButton field initializer resets it to null after the
        // TextInput constructor has already called this override.
        initLayout();
        setBox(0.0F, 0.0F, 10.0F, 10.0F);
    }

    /**
     * Sync value
     */
    private void syncText() {
        // The label may show the hint, while typedText keeps only what was typed, and getText()
        // returns typedText.
        String fieldText = this.typedText;
        // Whitespace-only text counts as empty: the button shows the circle, and the label is
        // blank while editing and shows the hint otherwise.
        if (fieldText.trim().isEmpty()) {
            clearButton.setMode(IconWidget.IconMode.CIRCLE);
            if (editing && fieldText != hint) {
                super.setText("");
                return;
            }
            if (editing) {
                return;
            }
            super.setText(hint);
            return;
        }
        clearButton.setMode(IconWidget.IconMode.CROSS);
        super.setText(fieldText);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onChar(IndexedChar key) {
        // Enter is dropped and never reaches TextInput.
        if (key.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            super.onChar(key);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setText(String text) {
        // Stored before syncText so the label and the clear button mode follow the new value; the
        // listener then receives the typed text, not the label text.
        this.typedText = text;
        syncText();
        if (hint == typedText) {
            return;
        }
        if (textListener == null) {
            return;
        }
        textListener.onTextChanged(typedText);
    }

    /**
     * Redraw
     */
    @Override
    public final boolean draw(Canvas canvas, float percent) {
        super.draw(canvas, percent);
        clearButton.draw(canvas, percent);
        return true;
    }

    /**
     * Process child components' touch events
     */
    @Override
    public final void onTouchChildren(TouchPointer event) {
        // The clear button sees the event before TextInput, whose handler ends editing on any
        // press made while editing.
        clearButton.onTouchChildren(event);
        super.onTouchChildren(event);
    }

    /**
     * Set hint text
     */
    public final void setHint(String hint) {
        // The label picks up the new hint only on the next setText or setEditing call.
        this.hint = hint;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setEditing(boolean toEdit) {
        super.setEditing(toEdit);
        // Resyncs so that, on empty input, the label switches between the hint and a blank as
        // editing starts or stops.
        syncText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void layout() {
        super.layout();
        // A square button inset by a scaled 8 on top, bottom and right; e.g. width 300 and height
        // 60 at scale 1 give a 44 by 44 button at x + 248, y + 8, ending 8 short of the right
        // edge.
        float height1 = height - RenderThread.scale(16.0F);
        float top = RenderThread.scale(8.0F);
        clearButton.setBox(x + (width - height) + top, y + top, height1, height1);
    }

    /**
     * Set clear button layout
     */
    @Override
    protected final void initLayout() {
        super.initLayout();
        clearButton = new IconWidget();
        clearButton.clickListener = new OnEventListener() {
            @Override
            public final void onEvent() {
                // In circle mode the field is already empty, so the click does nothing.
                if (clearButton.mode == IconWidget.IconMode.CROSS) {
                    setText("");
                }
            }
        };
    }

    /**
     * Get Text
     */
    @Override
    public final String getText() {
        return typedText;
    }
}
