/*
 * A round clickable icon showing a cross or a left or right chevron inside a circle. layout sizes
 * the circle from the box and builds the shape path in widget-local coordinates. draw translates
 * to the widget and uses bright paints while it is touchable and faint ones otherwise. shapeType
 * is set only through the constructor, and layout reads it.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Path;

import com.telvidor.mainline.RenderThread;

public final class ShapeIndicator extends ClickableWidget {
	
	/**
	 * Shape kinds are int constants, and values returns a copy so callers cannot change the shared
	 * array.
	 */
	public static final class ShapeType {
		public static final int CROSS  = 1;
		public static final int CHEVRON_RIGHT = 2;
		public static final int CHEVRON_LEFT = 3;
		
		private static final int[] ALL_VALUES = new int[] {CROSS, CHEVRON_RIGHT, CHEVRON_LEFT};
		
		public static int[] values() {
			return ALL_VALUES.clone();
		}
		
		protected ShapeType() {
		}
	}
	
	/**
	 * Any value other than the two chevrons draws a cross.
	 */
	protected int shapeType = ShapeType.CROSS;
	protected Path shapePath = null;
	protected float centerX = 0.0f, centerY = 0.f, radius = 0.0f;

	public ShapeIndicator() {
		super();
		
		init();
	}
	public ShapeIndicator(float x, float y, float width, float height, int shapeType) {
		super();
		
		// Set before setBox so that any layout run from there builds the requested shape.
		this.shapeType = shapeType;

		init();
		
		setBox(x, y, width, height);
	}

	@Override
	public final boolean draw(Canvas canvas, final float timeStep) {
		if (visible) {
			if (touchable) {
				canvas.translate(x, y);

				// A pressed icon gets a lighter grey fill behind the shape.
				canvas.drawCircle(centerX, centerY, radius, ((pressed) ? RenderThread.translucentGrey100Paint : RenderThread.translucentBlack100Paint));
				canvas.drawPath(shapePath, RenderThread.whiteRoundStrokePaint);
				canvas.drawCircle(centerX, centerY, radius, RenderThread.roundStrokePaint);
				
				canvas.translate(-x, -y);
			}
			else {
				canvas.translate(x, y);
				
				canvas.drawCircle(centerX, centerY, radius, RenderThread.translucentBlack100Paint);
				canvas.drawPath(shapePath, RenderThread.faintRoundStrokePaint);
				canvas.drawCircle(centerX, centerY, radius, RenderThread.faintRoundStrokePaint);
				
				canvas.translate(-x, -y);
			}
		}
		
		return true;
	}

	@Override
	protected final void layout() {
		super.layout();
		
		centerX = width * 0.5f;
		centerY = height * 0.5f;
		// The radius is tied to the height alone, so on a wide box the circle keeps its size.
		radius = height * 0.4f;
		
		shapePath.reset();
		
		switch (shapeType) {
			case ShapeType.CHEVRON_RIGHT: {
				// Each shape is built in a radius-by-radius box at the origin, and the 1.1 and
				// -0.1 factors make the arrow shaft and tip reach slightly past that box.
				shapePath.moveTo(radius * 0.5f, 0.0f);
				shapePath.lineTo(radius * 1.1f, radius * 0.5f);
				shapePath.lineTo(radius * 0.5f, radius * 1.0f);

				shapePath.moveTo(radius * 1.1f, radius * 0.5f);
				shapePath.lineTo(-radius * 0.1f, radius * 0.5f);
				break;
			}
			case ShapeType.CHEVRON_LEFT: {
				shapePath.moveTo(radius * 0.5f, 0.0f);
				shapePath.lineTo(-radius * 0.1f, radius * 0.5f);
				shapePath.lineTo(radius * 0.5f, radius * 1.0f);

				shapePath.moveTo(-radius * 0.1f, radius * 0.5f);
				shapePath.lineTo(radius * 1.1f, radius * 0.5f);
				break;
			}
			default: {
				// Cross
				shapePath.moveTo(0, 0);
				shapePath.lineTo(radius, radius);
				
				shapePath.moveTo(radius, 0);
				shapePath.lineTo(0, radius);
				break;
			}
		}
		// Example: a 50 by 50 box gives radius 20 and an offset of 15, so the path spans 15 to 35
		// around the centre at 25; it is centred only when width equals height.
		shapePath.offset(centerX * 0.6f, centerY * 0.6f);
	}
	
	@Override
	protected final void init() {
		super.init();
		
		// The path is created here, so init must run before layout.
		shapePath = new Path();
	}
}
