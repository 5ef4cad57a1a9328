/*
 * Draws a string inside a widget box using a StaticLayout. textPaint holds the assigned paint,
 * often a shared RenderThread paint, while textPaintCopy is this label's own TextPaint that the
 * layout draws with, so applyAlpha changes only the copy. setPaint and setText call layout, which
 * rebuilds the StaticLayout and the text origin. draw fills, optionally clips, draws the layout at
 * that origin and strokes the box before BaseWidget's drawing.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.telvidor.mainline.RenderThread;

import java.util.EventListener;

public class TextLabel extends BaseWidget {

	protected Paint textPaint = RenderThread.darkGreyText25Paint;
	protected TextPaint textPaintCopy = new TextPaint();

	protected String text = "Label";
	protected StaticLayout layout = null;
	protected float textX, textY;

	protected boolean wrapHeight = false;
	protected boolean clipText = false;
	protected boolean autoWidth = false;

	protected float padding = RenderThread.scale( 5f );

	public interface OnTextChangedListener extends EventListener {
		void onTextChanged(String text);
	}

	public OnTextChangedListener listener = null;

	public TextLabel() {
		this( 0f, 0f, 10f, 10f );
	}

	public TextLabel(float x, float y, float w, float h) {

		super();

		initLayout();
		setBox( x, y, w, h );

	}

	@Override
	protected final void applyAlpha(int alpha) {
		textPaintCopy.setAlpha( alpha );
	}

	public void setPaint(Paint paint) {
		textPaint = paint;
		textPaintCopy.set( textPaint );
		layout();
	}

	public void setText(String text) {
		// Compares references, not contents, so a different String object with the same characters
		// still triggers a new layout and a notification; the listener runs after the new layout.
		if( this.text != text ) {
			this.text = text;
			layout();
			if( listener != null ) listener.onTextChanged( text );
		}
	}

	protected void initLayout() {
		textPaintCopy.set( textPaint );
		layout = new StaticLayout( text, textPaintCopy, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false );
	}

	@Override
	public void layout() {

		// With a width of 0 or less nothing is rebuilt, and the previous layout and text origin
		// stay in use.
		if( width > 0f ) {

			float w = width;
			// With auto width, the layout wraps at the text's own measured width, rounded up,
			// instead of the box width.
			if( autoWidth ) w = (float) Math.ceil( textPaintCopy.measureText( text ) );

			layout = new StaticLayout( text, textPaintCopy, (int) w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false );

			// The layout is built with ALIGN_NORMAL; horizontal placement comes from the paint's
			// own alignment, anchored at the box centre or at padding inside the left or right
			// edge.
			switch( textPaint.getTextAlign() ) {
				case CENTER:
					textX = x + width * 0.5f;
					break;
				case LEFT:
					textX = x + padding;
					break;
				case RIGHT:
					textX = x + width - padding;
					break;
			}

			if( wrapHeight ) height = layout.getHeight();

			// Centres the layout block vertically: height 40 and layout height 24 give textY = y +
			// 8; with wrapHeight the two heights match and textY equals y.
			textY = y + ( height - layout.getHeight() ) * 0.5f;

		}

		super.layout();

	}

	@Override
	public boolean draw(Canvas g, float a) {

		if( visible ) {

			if( fillPaint != null ) g.drawRect( rect, fillPaint );

			if( layout != null ) {

				if( clipText ) {
					// save and restore keep the clip from reaching later drawing.
					g.save();
					g.clipRect( rect );
				}

				g.translate( textX, textY );
				layout.draw( g );
				g.translate( -textX, -textY );

				if( clipText ) g.restore();

			}

			if( strokePaint != null ) {
				g.drawRect( rect, strokePaint );
			}

		}

		return super.draw( g, a );

	}

	public final void enableAutoWidth() {
		autoWidth = true;
	}

	public final void enableWrapHeight() {
		wrapHeight = true;
	}

	public final void enableClipText() {
		clipText = true;
	}

	public String getText() {
		return text;
	}

}
