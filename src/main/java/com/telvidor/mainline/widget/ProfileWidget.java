package com.telvidor.mainline.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;

/**
 * A profile tile: a square DualSliderPanel over a LoginButton, with an avatar bitmap drawn below
 * the widget.
 */
public final class ProfileWidget extends TextButton {
	
	protected ProfileInfo profile = null;
	protected boolean profileSet = false;
	
	Bitmap avatar = null;
	
	protected LoginButton progressWidget = null;
	protected DualSliderPanel panel = null;
	
	public ProfileWidget() {
		super();
		
		init();
		
		addChild(panel);
		addChild(progressWidget);
	}
	
	public ProfileWidget(float x, float y, float width, float height) {
		super();
		
		init();
		
		addChild(panel);
		addChild(progressWidget);
		
		setBox(x, y, width, height);
	}
	
	public final void setProfile(ProfileInfo profile) {
		if (profile != null) {
			this.profile = profile;
			
			// The image load and scale change run only for the first profile after a reset. Later
			// calls just replace the profile.
			if (!profileSet) {
				profileSet = true;
				
				panel.resetAnimations().setImageName(profile.getProfileId());
				
				if (!panel.isVisible())
					panel.fadeIn(2.0f, 2.0f);
			}
			
			// A pending progress press is released once a profile arrives.
			if (progressWidget.isVisible())
				progressWidget.release();
		}
	}
	
	@Override
	public final boolean draw(Canvas canvas, final float timeStep) {
		if (visible) {
			canvas.translate(x, y);
			
			panel.draw(canvas, timeStep, pressed);
			progressWidget.draw(canvas, timeStep, pressed);
			
			canvas.translate(-x, -y);
			
			if (avatar != null)
				canvas.drawBitmap(avatar, x, y + height, null);
		}
		
		return true;
	}
	
	@Override
	protected final void layout() {
		super.layout();
		
		// The panel is square with side = width. For width 200, progress sits at y 215 with height
		// 80.
		panel.setBox(0.0f, 0.0f, width, width);
		
		progressWidget.setBox(0.0f, width * 1.075f, width, width * 0.4f);
	}
	
	@Override
	protected final void init() {
		super.init();
		
		panel = new DualSliderPanel();
		panel.setRect(new RectF(-cornerRadiusX, 0, 0, 0));
		
		panel.clickListener = new AnimatedButton.ClickListener() {
			@Override
			public final void onClick() {
				if (profileSet) {
					if (profile != null)
						panel.resetAnimations().setImageName(profile.getProfileId());
					
					panel.fadeIn(1.5f, 5.0f);
				}
			}
		};
		
		progressWidget = new LoginButton();
		progressWidget.setRect(new RectF(-(cornerRadiusX + cornerRadiusX), 0, 0, 0));
		
		progressWidget.clickListener = new AnimatedButton.ClickListener() {
			@Override
			public final void onClick() {
				if (!profileSet)
					progressWidget.fadeIn(2.0f, 2.0f);
			}
		};
		progressWidget.fadeIn(2.0f, 2.0f);
		
		// The bitmap is created once per widget, 100 by 20 scaled units.
		avatar = RenderThread.instance.getCache().getFbshBitmap(RenderThread.scale(100), RenderThread.scale(20));
	}
	
	public final void reset() {
		// The next setProfile takes the first-profile branch again.
		profileSet = false;
		
		panel.release();
		progressWidget.startPress(true, 2.0f);
	}
	
}
