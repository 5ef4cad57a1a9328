/*
 * A SurfaceView that registers for its own holder's surface events and forwards them, along with
 * window focus changes, to the optional callback and focusListener fields. Drawing goes
 * lockCanvas, then drawBackground, then unlockCanvas. lockCanvas hands back null when the surface
 * can't be locked, and the other two do nothing with a null canvas.
 */
package com.telvidor.mainline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class DrawSurface extends SurfaceView implements SurfaceHolder.Callback{
	
	private SurfaceHolder holder = null;
	private Paint paint = null;
	/**
	 * Package-private and null until assigned from outside; while it is null, surface events are
	 * dropped.
	 */
	SurfaceHolder.Callback callback = null;
	View.OnFocusChangeListener focusListener = null;
	
	public DrawSurface(Context context, AttributeSet attrs){
		super(context, attrs);
		holder = this.getHolder();
		paint = new Paint();
		paint.setColor(Color.rgb(100, 100, 100));
		holder.addCallback(this);
		this.setFocusableInTouchMode(true);
	}
	
	public final Canvas lockCanvas(){
		Canvas canvas = null;
		
		try{
			canvas = holder.lockCanvas(null);
		}
		catch(Exception ex){
			// canvas stays null when the surface can't be locked
		}
		
		return canvas;
	}
	
	public final boolean unlockCanvas(Canvas canvas){
		if (canvas != null){
			holder.unlockCanvasAndPost(canvas);
		}
		return true;
	}
	
	public final void drawBackground(Canvas canvas){
		if (canvas != null){
			// Fills the whole view with the grey (100, 100, 100) paint set up in the constructor.
			canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
		}
	}
	
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The listener hears the change before the superclass handles it.
		if(this.focusListener != null) {
			this.focusListener.onFocusChange(this, hasFocus);
		}
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if(this.callback != null) {
			this.callback.surfaceChanged(holder, format, width, height);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(this.callback != null) {
			this.callback.surfaceCreated(holder);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(this.callback != null) {
			this.callback.surfaceDestroyed(holder);
		}
	}
}
