/*
 * Draws an AnimatedLabel's text with Canvas.drawText at a position fixed in layout, and only while
 * a fade is running. It draws first with shadowPaint, whose grey shadow is offset down by
 * shadowDy, then with textPaint on top. The shadow's alpha follows the text's current alpha, so
 * both fade together. TextLabel's fill, stroke and StaticLayout drawing are bypassed.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telvidor.mainline.RenderThread;

public final class ShadowLabel extends AnimatedLabel {

	protected Paint shadowPaint = RenderThread.whiteBoldStrokePaint;
	protected float shadowRadius = 1f;
	protected float shadowDx = 0f;
	protected float shadowDy = RenderThread.scale( 15f );

	protected float drawX = 0f;
	protected float drawY = 0f;

	public ShadowLabel() {
		super();
	}

	public ShadowLabel(float x, float y, float w, float h) {
		super();
		initLayout();
		setBox( x, y, w, h );
	}

	@Override
	public final boolean draw(Canvas g, float a) {

		if( animating ) {

			g.translate( drawX, drawY );

			shadowPaint.setAlpha( textPaint.getAlpha() );
			shadowPaint.setShadowLayer( shadowRadius, shadowDx, shadowDy, Color.argb( textPaint.getAlpha(), 120, 120, 120 ) );

			g.drawText( text, 0f, 0f, shadowPaint );
			g.drawText( text, 0f, 0f, textPaint );

			g.translate( -drawX, -drawY );

		}

		return true;

	}

	@Override
	public final void layout() {

		super.layout();

		switch( textPaint.getTextAlign() ) {
			case CENTER:
				drawX = x + width * 0.5f;
				break;
			case LEFT:
				drawX = x;
				break;
			case RIGHT:
				drawX = x + width;
				break;
		}

		// Baseline that centres the glyphs vertically: with height 40, ascent -20 and descent 5 it
		// is y + 27.5, so the text spans y + 7.5 to y + 32.5.
		drawY = y + ( height - ( textPaint.ascent() + textPaint.descent() ) ) * 0.5f;

	}

}
