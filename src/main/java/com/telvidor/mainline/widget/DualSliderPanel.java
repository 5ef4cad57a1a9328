/*
 * An animated button that clips an image and a text label to an inset content rect and slides them
 * in opposite directions using two-value RangeTweens. init builds the label, the image and both
 * tweens and stores the tweens in the inherited slide animation fields. layout sets the
 * background, content and child boxes, and setBox derives the tween ranges from contentRect and
 * the children's widths. In each tween, value1 drives the image's x and value2 the label's x.
 * Callers draw it through the three-argument draw, passing whether it is selected.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.RangeTween;
import com.telvidor.mainline.animation.WobbleInterpolator;

public final class DualSliderPanel extends AnimatedButton {

	protected RectF contentRect = new RectF();
	
	protected ImageWidget imageWidget = null;
	protected TextLabel labelWidget = null;
	
	protected float contentInset = RenderThread.scale(5);
	
	protected Paint normalPaint = RenderThread.facebookBluePaint;
	protected Paint pressedPaint = RenderThread.lightBluePaint;
	
	public DualSliderPanel() {
		super();
		
		// init runs in the constructor so the children and tweens exist before setBox and layout
		// use them.
		init();
	}
	
	@Override
	public final void setBox(float x, float y, float width, float height) {
		super.setBox(x, y, width, height);
		
		// Places the image at the right edge, outside the content rect, until a slide moves it.
		imageWidget.setX(width);
		
		// Example: once layout has run with width 100 and contentInset 5, the image (width 90)
		// slides in from 95 to 5 while the label moves from 0 to -100, and the slide-out takes the
		// image from 5 to -95 and the label from 100 to 0.
		slideInAnimation.setRange(contentRect.left + imageWidget.getWidth(), contentRect.left);
		((RangeTween)slideInAnimation).setSecondRange(0, -labelWidget.getWidth());
		
		slideOutAnimation.setRange(contentRect.left, -(contentRect.left + imageWidget.getWidth()));
		((RangeTween)slideOutAnimation).setSecondRange(labelWidget.getWidth(), 0);
	}
	
	@Override
	public final void setPadding(RectF rect) {
		padding.set(rect);
		
		layout();
	}
	
	public final boolean draw(Canvas canvas, final float timeStep, boolean selected) {
			// save and restore bracket both the translation and the clip, so neither carries over
			// to later drawing.
			canvas.save();
		canvas.translate(x, y);
		
			// The grey outline is drawn first, then the fill chosen by selected.
			canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, RenderThread.grey95StrokePaint);
			
			if (selected)
				canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, pressedPaint);
			else
				canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, normalPaint);
			
			// The clip is in panel-local coordinates, so children sliding past contentRect are cut
			// off at the inset edge.
			canvas.clipRect(contentRect);
			imageWidget.draw(canvas, timeStep);
			labelWidget.draw(canvas, timeStep);
			canvas.restore();
		
		return true;
	}
	
	@Override
	public final void layout() {
		super.layout();
				
		// A negative padding grows the background outward; for example, a left padding of -8
		// starts it at x = -8.
		backgroundRect.set(padding.left + 0, padding.top + 0, width + padding.right, height + padding.bottom);
		
		// The content is inset by contentInset on every side; for example, width 100 with contentInset at
		// 5 gives a content width of 90.
		contentRect.set(contentInset, contentInset, width - contentInset, height - contentInset);
		
		// The label spans the whole panel rather than contentRect, so its slide distance is the
		// full width.
		labelWidget.setBox(0.0f, 0.0f, width, height);
		
		// The image fills the content rect exactly.
		imageWidget.setBox(contentRect.left, contentRect.top, contentRect.width(), contentRect.height());
	}

	@Override
	protected final void init() {
		super.init();
		
		labelWidget = new TextLabel();
		labelWidget.setText("f");
		labelWidget.setPaint(RenderThread.whiteText55CenteredPaint);
		
		imageWidget = new ImageWidget();

		// Both tweens use the same listener logic and a duration of 0.3 seconds.
		RangeTween tempSlideInAnimation = new RangeTween(); // Unique Animator
		tempSlideInAnimation.setInterpolator(new WobbleInterpolator());
		tempSlideInAnimation.rangeListener = new RangeTween.RangeListener() {
			@Override
			public final void onRangeChanged(final float value1, final float value2) {
				imageWidget.setX(value1);
				labelWidget.setX(value2);
			}
		};
		tempSlideInAnimation.setDuration(0.3f);
		
		RangeTween tempSlideOutAnimation = new RangeTween(); // Unique Animator
		tempSlideOutAnimation.setInterpolator(new WobbleInterpolator());
		tempSlideOutAnimation.rangeListener = new RangeTween.RangeListener() {
			@Override
			public final void onRangeChanged(final float value1, final float value2) {
				imageWidget.setX(value1);
				labelWidget.setX(value2);
			}
		};
		tempSlideOutAnimation.setDuration(0.3f);
		
		slideInAnimation = tempSlideInAnimation;
		slideOutAnimation = tempSlideOutAnimation;
	}
	
	public final ImageWidget getImageWidget() {
		return imageWidget;
	}
	
}
