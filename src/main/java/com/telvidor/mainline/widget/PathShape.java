/*
 * Draws a path made of a line from the origin along x to the full width and two lines from the
 * origin to (height, ±height/2). layout rebuilds the path from the current width and height. draw
 * translates to x,y and rotates by rotation degrees around that point, so the whole shape turns
 * about its origin.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;

/**
 * PathShape
 */

public final class PathShape extends BaseWidget {
	
	/* Rendering */
	protected Paint paint = RenderThread.whiteRoundStroke4Paint;
	protected Path path = null;
	
	public PathShape(float x, float y, float width, float height, float angle) {
		super();
		initPath();
		setBox(x, y, width, height);
		// The angle is stored in rotation, which draw passes to rotate as degrees.
		rotation = angle;
	}
	
	/**
	 * Both constructors create the path so that layout can always reset it.
	 */
	public PathShape() {
		super();
		initPath();
	}
	
	/* Render methods */
	
	private void initPath() {
		path = new Path();
	}
	
	/* Superclass implementations */
	
	@Override
	protected void layout() {
		super.layout();
		
		float halfHeight = height * 0.5f;
		
		// rect is centred vertically on the axis: height 20 gives top -10 and bottom 10.
		rect.set(0f, -halfHeight, width, halfHeight);
		
		path.reset();
		
		/* Add axis */
		path.moveTo(0f, 0f);
		path.lineTo(width, 0f);
		
		path.moveTo(0f, 0f);
		// With width 100 and height 20, the three lines end at (100, 0), (20, -10) and (20, 10).
		path.lineTo(height, -halfHeight);
		
		path.moveTo(0f, 0f);
		path.lineTo(height, halfHeight);
	}
	
	@Override
	public boolean draw(Canvas c, float deltaMillis) {
		c.translate(x, y);
		c.rotate(rotation);
		c.drawPath(path, paint);
		c.rotate(-rotation);
		c.translate(-x, -y);
		return true;
	}
}
