package com.telvidor.mainline.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.widget.BaseWidget;
import com.telvidor.mainline.widget.TextLabel;

import java.util.EventListener;

public final class LoadingBar extends BaseWidget {
	
	// nested types
	public interface ProgressListener extends EventListener {
		
		public void onComplete();
	}
	
	// fields
	protected RenderThread game = null;
	public ProgressListener completeListener = null;
	protected float maxProgress = 1.0f, fraction = 0.0f, targetProgress = 0.0f, mProgress = 0.0f;
	protected boolean completed = false;
	protected Paint backgroundPaint = RenderThread.whiteFill2Paint;
	protected Paint trackPaint = RenderThread.grey180ShadowPaint;
	protected Paint barPaint = RenderThread.brightGreenPaint;
	protected Paint edgePaint = RenderThread.grey132StrokePaint;
	protected TextLabel titleLabel = null;
	protected TextLabel footerLabel = null;
	protected RectF trackBounds = new RectF(), fillBounds = new RectF();
	protected float minFillWidth = RenderThread.scale(5.0f);
	
	// constructors
	public LoadingBar(RenderThread g) {
		
		this.game = g;
		this.titleLabel = new TextLabel();
		this.titleLabel.setText("LOADING");
		this.titleLabel.setPaint(RenderThread.grey160Text70Paint);
		this.footerLabel = new TextLabel();
		this.footerLabel.setText("(c) 2014 Example Studio");
		this.footerLabel.setPaint(RenderThread.grey102Text25Paint);
		this.setBox(0, 0, this.game.getScreenRect().width(), this.game.getScreenRect().height());
	}
	
	// methods
	public final void drawBackground(Canvas canvas) {
		
		canvas.drawRect(this.bounds, this.backgroundPaint);
	}

	@Override
	public final boolean draw(Canvas canvas, float delta) {
		
		canvas.drawRect(this.trackBounds, this.trackPaint);
		canvas.drawRect(this.fillBounds, this.barPaint);
		canvas.drawRect(this.trackBounds, this.edgePaint);
		this.titleLabel.draw(canvas, delta);
		
		return true;
	}
	
	public final void setMaxProgress(float s3) {
		
		this.maxProgress = s3;
		this.layout();
	}
	
	@Override
	public final void layout() {
		
		super.layout();
		this.trackBounds.set(
			RenderThread.scale(40.0f),
			RenderThread.scale(610.0f),
			RenderThread.scale(440.0f),
			RenderThread.scale(627.0f));
		
		this.titleLabel.setBox(
			this.trackBounds.left, RenderThread.scale(535.0f),
			this.trackBounds.width(), RenderThread.scale(60.0f));
		// This resets the fill to the bare stub. The next update restores it, because mProgress
		// never passes targetProgress.
		this.fillBounds.set(
			this.trackBounds.left,
			this.trackBounds.top,
			this.trackBounds.left + this.minFillWidth,
			this.trackBounds.top + this.trackBounds.height());
		this.footerLabel.setBox(
		    0, RenderThread.scale(760.0f),
		    RenderThread.scale(480.0f),
		    RenderThread.scale(30.0f));
	}

	@Override
	public final boolean updateAnimation(float delta) {
		
		if (!this.completed) {
			if (this.mProgress <= this.targetProgress) {
				// The bar gains half its full range per unit of delta, so filling from empty
				// always takes a total delta of 2. With maxProgress 10 and delta 0.1, it gains 0.5 each
				// frame.
				this.mProgress += this.maxProgress * (1.0f/2.0f) * delta;
				if (this.mProgress > this.targetProgress) {
					this.mProgress = this.targetProgress;
				}
				// After reset, maxProgress is zero and mProgress cannot grow, so this guard avoids 0/0.
				if (this.mProgress > 0.0f) {
					this.fraction = this.mProgress / this.maxProgress;	
				}
				else {
					this.fraction = 0.0f;
				}
				// The fill always keeps the minFillWidth stub and spreads the rest of the track by
				// fraction.
				float distance = (this.trackBounds.width() - this.minFillWidth) * this.fraction;
				this.fillBounds.set(
					this.trackBounds.left,
					this.trackBounds.top,
					this.trackBounds.left + this.minFillWidth + distance,
					this.trackBounds.top + this.trackBounds.height());
			}
			// This fires once, only when the target is the full range and has been reached.
			// completed latches only while a listener is set.
			if (this.targetProgress > 0.0f && this.mProgress == this.targetProgress && this.targetProgress == this.maxProgress) {
				if (this.completeListener != null) {
					this.completed = true;
					this.completeListener.onComplete();
				}
			}
		}
		
		return true;
	}

	public final void fill() { this.setTarget(this.maxProgress); }

	public final void setTarget(float target) {
		
		// The target is clamped to the range from mProgress to maxProgress, so the bar never moves
		// backward. With maxProgress 4 and mProgress 1.5, a target of 1 becomes 1.5 and 6 becomes 4.
		if (target > this.maxProgress) {
			this.targetProgress = this.maxProgress;
		}
		else if (target < 0 || target < this.mProgress) {
			this.targetProgress = this.mProgress;
		}
		else {
			this.targetProgress = target;
		}
	}
	
	public final void reset() {
		
		this.maxProgress = 0.0f;
		this.targetProgress = 0.0f;
		this.mProgress = 0.0f;
		this.fraction = 0.0f;
		this.completed = false;
		this.layout();
	}
}
