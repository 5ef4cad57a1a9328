/*
 * A tile that alternates between a login button and a profile picture panel. Until setProfile
 * supplies a profile, the login button slides back in 2 seconds after each time it hides. Once a
 * profile is set, the login button slides out, the panel loads the profile id as its image, and it
 * slides in again after each time it hides. reset reverses this, and both children are drawn in
 * tile-local coordinates with the tile's pressed state.
 */
package com.telvidor.mainline.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;

/**
 * A profile tile: a square DualSliderPanel over a LoginButton, with a strip bitmap drawn below
 * the widget.
 */
public final class ProfileWidget extends TextButton {
	
	protected ProfileInfo profile = null;
	/**
	 * Gates both hidden listeners: while true the panel keeps cycling, and while false the login
	 * button does.
	 */
	protected boolean profileSet = false;
	
	Bitmap stripBitmap = null;
	
	protected LoginButton loginButton = null;
	protected DualSliderPanel panel = null;
	
	public ProfileWidget() {
		super();
		
		// init creates panel and loginButton, so it must run before they are added as children.
		init();
		
		addChild(panel);
		addChild(loginButton);
	}
	
	public ProfileWidget(float x, float y, float width, float height) {
		super();
		
		init();
		
		addChild(panel);
		addChild(loginButton);
		
		setBox(x, y, width, height);
	}
	
	public final void setProfile(ProfileInfo profile) {
		if (profile != null) {
			this.profile = profile;
			
			// The image load and first slide-in happen only on the first profile after
			// construction or reset; later calls just replace profile, which the panel picks up on
			// its next hidden cycle.
			if (!profileSet) {
				profileSet = true;
				
				panel.getImageWidget().setImageName(profile.getProfileId());
				
				if (!panel.isVisible())
					panel.slideInAfter(2.0f, 2.0f);
			}
			
			if (loginButton.isVisible())
				loginButton.slideOut();
		}
	}
	
	@Override
	public final boolean draw(Canvas canvas, final float timeStep) {
		if (visible) {
			canvas.translate(x, y);
			
			// Both children are drawn directly with the tile's pressed state instead of through
			// the parent draw.
			panel.draw(canvas, timeStep, pressed);
			loginButton.draw(canvas, timeStep, pressed);
			
			canvas.translate(-x, -y);
			
			// The strip is drawn after the translation is undone, just below the tile in parent
			// coordinates.
			if (stripBitmap != null)
				canvas.drawBitmap(stripBitmap, x, y + height, null);
		}
		
		return true;
	}
	
	@Override
	protected final void layout() {
		super.layout();
		
		panel.setBox(0.0f, 0.0f, width, width);
		
		// Example: width 200 puts the panel at 200 by 200 and the login button at y 215, 80 high.
		loginButton.setBox(0.0f, width * 1.075f, width, width * 0.4f);
	}
	
	@Override
	protected final void init() {
		super.init();
		
		panel = new DualSliderPanel();
		// The negative left padding extends the panel background left by one corner radius.
		panel.setPadding(new RectF(-cornerRadiusX, 0, 0, 0));
		
		panel.hiddenListener = new AnimatedButton.HiddenListener() {
			@Override
			public final void onHidden() {
				if (profileSet) {
					if (profile != null)
						panel.getImageWidget().setImageName(profile.getProfileId());
					
					panel.slideInAfter(1.5f, 5.0f);
				}
			}
		};
		
		loginButton = new LoginButton();
		// The login button's background reaches twice the corner radius to the left.
		loginButton.setPadding(new RectF(-(cornerRadiusX + cornerRadiusX), 0, 0, 0));
		
		loginButton.hiddenListener = new AnimatedButton.HiddenListener() {
			@Override
			public final void onHidden() {
				if (!profileSet)
					loginButton.slideInAfter(2.0f, 2.0f);
			}
		};
		// The login button's first slide-in is scheduled as soon as the tile is built.
		loginButton.slideInAfter(2.0f, 2.0f);
		
		stripBitmap = RenderThread.instance.getCache().getFbshBitmap(RenderThread.scale(100), RenderThread.scale(20));
	}
	
	public final void reset() {
		profileSet = false;
		
		// With profileSet now false, the panel's hidden listener does nothing, so the panel stays
		// out while the login button returns.
		panel.slideOut();
		loginButton.startSlideIn(true, 2.0f);
	}
	
}
