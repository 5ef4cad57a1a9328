/*
 * Panel with a title header, a profile image beside the profile name, two footer buttons and a
 * close button. The constructor creates, styles and adds the children, and calls setBox last,
 * because layout() positions every child. Children are placed in panel-local coordinates, and
 * draw() translates the canvas by (x, y) around the whole panel.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.R;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnEventListener;

public final class LogOutPanel extends AnimatedPanel
{
	protected RectF frameRect = new RectF(), // header frame rect
					titleRect = new RectF(), // header rect
					bodyRect = new RectF(),
					contentRect = new RectF();
	protected Paint framePaint = RenderThread.facebookBluePaint;
	protected TextLabel titleText = null;
	protected ImageWidget icon = null;
	protected TextLabel messageText = null;
	protected TextButton logOutButton = null,
							switchAccountButton = null;
	protected CloseButton closeButton = null;
	protected float headerHeight = RenderThread.scale(64), // height of title area
					footerHeight = RenderThread.scale(60); // height of footer area

	/**
	 * The profile id is used as the image name, and the profile name becomes the message text.
	 */
	public final void applyProfile(ProfileInfo profile)
	{
		icon.setImageName(profile.getProfileId());
		messageText.setText(profile.getProfileName());
	}

	@Override
	public final boolean draw(Canvas canvas, float delta)
	{
		// The inherited fade animator is drawn before the visibility check, so it is drawn even
		// while the panel is hidden.
		fadeAnimator.draw(canvas);
		if(visible)
		{
			canvas.translate(x, y);
			if(strokePaint != null) canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, strokePaint);
			canvas.drawRoundRect(backgroundRect, cornerRadiusX, cornerRadiusY, RenderThread.grey160Paint);
			canvas.drawRoundRect(frameRect, cornerRadiusX, cornerRadiusY, strokePaint);
			canvas.drawRoundRect(frameRect, cornerRadiusX, cornerRadiusY, framePaint);
			drawChildren(canvas, delta);
			canvas.translate(-x, -y);
		}
		return true;
	}

	@Override
	public final void layout ()
	{
		// After the inherited layout, the header frame is set to reach cornerRadiusX past both
		// side edges of the panel.
		super.layout();
		// initialize bounds
		frameRect.set(-cornerRadiusX, RenderThread.scale(5), width + cornerRadiusX, headerHeight + cornerRadiusX);
		titleRect.set(0, RenderThread.scale(3), frameRect.right, frameRect.bottom);
		// The body spans from the header bottom down to footerHeight above the inherited
		// background's bottom; the content area is the body inset by 5 at the sides, 6 at the top
		// and 2 at the bottom (scaled).
		bodyRect.set(0, titleRect.bottom, backgroundRect.right, backgroundRect.bottom - footerHeight);
		contentRect.set(bodyRect.left + RenderThread.scale(5), bodyRect.top + RenderThread.scale(6),
				bodyRect.right - RenderThread.scale(5), bodyRect.bottom - RenderThread.scale(2));
		titleText.setPosition(titleRect.left, titleRect.top);
		titleText.setSize(titleRect.width(), titleRect.height());
		// The icon is a square as tall as the content area, and the message starts 3 to its right.
		icon.setBox(contentRect.left, contentRect.top, contentRect.height(), contentRect.height());
		messageText.setBox(contentRect.left + icon.getWidth() + RenderThread.scale(3), contentRect.top,
				contentRect.width() - icon.getWidth(), contentRect.height());
		// set footer buttons
		float halfW = bodyRect.width()*0.5f;
		// With a 300-wide body at scale 1, halfW is 150: log-out spans left + 5 to left + 147 and
		// switch-account spans left + 153 to left + 295, so both are 142 wide.
		logOutButton.setPosition(bodyRect.left + RenderThread.scale(5), bodyRect.bottom + RenderThread.scale(5));
		logOutButton.setSize(halfW - RenderThread.scale(8), footerHeight - RenderThread.scale(10));
		switchAccountButton.setPosition(bodyRect.left + halfW + RenderThread.scale(3),
				bodyRect.bottom + RenderThread.scale(5));
		switchAccountButton.setSize(bodyRect.width() - (halfW + RenderThread.scale(8)), footerHeight - RenderThread.scale(10));
		// The close button is a square 0.85 of the frame height, shifted so that it straddles the
		// frame's top-right corner.
		closeButton.setBox(frameRect.right - frameRect.height()*0.45f, frameRect.top - frameRect.height()*0.55f, frameRect.height()*0.85f, frameRect.height()*0.85f);
	}

	public final TextButton getLogOutButton() { return logOutButton; }

	public final TextButton getSwitchAccountButton() { return switchAccountButton; }

	public LogOutPanel(RenderThread context, float x, float y, float width, float height)
	{
		super(context);
		titleText = new TextLabel();
		titleText.setText(context.getCache().getString(R.string.fuTitle));
		titleText.setPaint(RenderThread.whiteText45Paint);
		icon = new ImageWidget();
		icon.setStrokePaint(RenderThread.grey120StrokePaint);
		messageText = new TextLabel();
		messageText.setPaint(RenderThread.whiteText30LeftShadowPaint);
		messageText.enableClipText();
		logOutButton = new TextButton(0, 0, 100, 10);
		logOutButton.setText(context.getCache().getString(R.string.fuLogOut));
		logOutButton.setNormalPaint(RenderThread.facebookBluePaint);
		logOutButton.setPressedPaint(RenderThread.lightBluePaint);
		switchAccountButton = new TextButton(0, 0, 100, 10);
		switchAccountButton.setText(context.getCache().getString(R.string.fuLogInDiferent));
		switchAccountButton.setNormalPaint(RenderThread.facebookBluePaint);
		switchAccountButton.setPressedPaint(RenderThread.lightBluePaint);
		switchAccountButton.setTextPaint(RenderThread.whiteText20CenterPaint);
		closeButton = new CloseButton();
		// The listener is set straight on the field; a tap plays the click sound, vibrates and
		// closes the panel through RenderThread.
		closeButton.clickListener = new OnEventListener()
		{
			@Override
			public final void onEvent()
			{
				RenderThread.instance.playClickSound();
				RenderThread.instance.vibrateClick();
				RenderThread.instance.closePanel();
			}
		};
		addChild(titleText);
		addChild(icon);
		addChild(messageText);
		addChild(logOutButton);
		addChild(switchAccountButton);
		addChild(closeButton);
		// Must come last, because setBox triggers layout(), which uses every child created above.
		setBox(x, y, width, height);
	}
}
