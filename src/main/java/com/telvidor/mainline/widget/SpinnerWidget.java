/*
 * startBlinking sets blinking, and updateAnimation then flips showingAlt every 0.2 seconds, which
 * draw uses to pick the alternate bitmap. Releasing a press stops the blinking and resets its
 * phase. draw centres the bitmap on x, y and rotates it there. Touch events are handled whether or
 * not the widget is visible, and they are not passed on to children.
 */
package com.telvidor.mainline.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.Defaults;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.TouchPointer;

/**
 * A button drawn as a rotated bitmap. While blinking it swaps between two bitmaps, and a release
 * stops it.
 */
public final class SpinnerWidget extends TextButton {
	protected boolean blinking = false;
	protected boolean showingAlt = false;
	protected float blinkTimer = 0;
	
	protected Bitmap primaryBitmap = null;
	protected Bitmap alternateBitmap = null;
	protected RectF bitmapRect = new RectF();
	
	public SpinnerWidget(float x, float y, float width, float height, float rotation) {
		super(x, y, width, height);
		// bitmapRect is centred on the origin so the bitmap rotates about x, y; for example, 40 by
		// 20 gives (-20, -10, 20, 10).
		bitmapRect.left = -width / 2; bitmapRect.top = -height / 2; bitmapRect.right = width / 2; bitmapRect.bottom = height / 2;
		// draw uses rotation as the canvas rotation angle, in degrees.
		this.rotation = rotation;
		touchRadius = RenderThread.scale(15);
	}
	
	public final void setPrimaryBitmap(Bitmap primaryBitmap) {
		this.primaryBitmap = primaryBitmap;
	}

	@Override
	public final boolean draw(Canvas canvas, final float timeStep) {
		if (visible) {
			canvas.translate(x, y);
			canvas.rotate(rotation);
			
			// The alternate bitmap shows while the button is pressed or during the blink's
			// alternate phase.
			canvas.drawBitmap((pressed || showingAlt) ? alternateBitmap : primaryBitmap, null, bitmapRect, null);
			
			canvas.rotate(-rotation);
			canvas.translate(-x, -y);
		}
		
		return true;
	}

	public final void setAlternateBitmap(Bitmap alternateBitmap) {
		this.alternateBitmap = alternateBitmap;
	}

	@Override
	public final void onTouchChildren(final TouchPointer pointer) {
		
		switch(pointer.getType()) {
			case Defaults.PRESS: {
				if (!pressed)
					if (isTouched(pointer)) {
						pressed = true;
						pointerId = pointer.getPointerId();
						
						if (pressListener != null)
							pressListener.onPressed(pointer);
					}
				break;
			}
			case Defaults.RELEASE: {
				if (pressed) {
					pressed = false;
					
					// The click fires on any release that ends a press, even outside the widget,
					// because the release is not hit-tested.
					if (clickListener != null)
						clickListener.onEvent();
					
					// The timer is zeroed too, so a later startBlinking begins a fresh phase.
					if (blinking) {
						blinking = false;
						showingAlt = false;
						blinkTimer = 0;
					}
				}
				break;
			}
			case Defaults.CANCEL: {
				// A cancelled press ends without a click.
				pressed = false;
				break;
			}			
			case Defaults.DRAG: {
				if (isTouched(pointer))
					if (dragListener != null)
						dragListener.onPointerMoved(pointer);
				break;
			}
			default:
				break;
		}						
	}
	
	/**
	 * Length in seconds of each blink phase.
	 */
	final float blinkTime = 0.2f;
	
	@Override
	public final boolean updateAnimation(final float timeStep) {
		if (blinking) {
			blinkTimer += timeStep;
			
			// Subtracting instead of zeroing keeps the leftover time; for example, 0.19 plus a
			// step of 0.05 gives 0.24, which flips the phase and leaves 0.04.
			if (blinkTimer > blinkTime) {
				blinkTimer -= blinkTime;
				showingAlt = !showingAlt;
			}
		}
		else {
			// Forces the primary bitmap whenever the widget is not blinking.
			showingAlt = false;
		}
		
		return true;
	}
	
	public final void startBlinking() {
		blinking = true;
		// Blinking starts in the alternate phase, so the change shows at once.
		showingAlt = true;
	}

	public final boolean isBlinking() {
		return blinking;
	}		
}
