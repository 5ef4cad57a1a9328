package com.telvidor.mainline.widget;

import android.graphics.Canvas;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.TouchPointer;

/**
 * ScoreRow
 */

public class ScoreRow extends ReactiveShape {

	/* View models */
	protected TextLabel rankLabel = null;
	protected PlainImageWidget nameBackground = null;
	protected TextLabel subtitleLabel = null;
	protected TextLabel countLabel = null;
	/* Highlighted state */
	protected boolean highlighted = false;
	
	
	public ScoreRow() {
		super();
		/* Layout subviews */
		rankLabel = new TextLabel();
		rankLabel.setText("0");
		rankLabel.setPaint(RenderThread.blackText23Paint);
		rankLabel.setFillPaint(RenderThread.lightGrey235Paint);
		
		nameBackground = new PlainImageWidget();
		nameBackground.setFillPaint(RenderThread.whiteFillAltPaint);
		nameBackground.setMargins(
			RenderThread.scale(3f),
			RenderThread.scale(3f),
			RenderThread.scale(3f),
			RenderThread.scale(3f)
		);
		
		subtitleLabel = new TextLabel();
		subtitleLabel.setText("");
		subtitleLabel.setPaint(RenderThread.darkText20Paint);
		subtitleLabel.setFillPaint(RenderThread.whiteFillAltPaint);
		subtitleLabel.enableAutoWidth();
		subtitleLabel.enableClipText();
		
		countLabel = new TextLabel();
		countLabel.setText("0");
		countLabel.setPaint(RenderThread.blackText28Paint);
		countLabel.setFillPaint(RenderThread.grey205AltPaint);

		/* Add subviews */
		addChild(rankLabel);
		addChild(nameBackground);
		addChild(subtitleLabel);
		addChild(countLabel);
	}
	
    /*
     * Model data
     */
	
	private void setRank(String rank) {
		rankLabel.setText(rank);
	}
	
	private void setSubtitle(String subtitle) {
		// The leading space separates the subtitle from the image beside it.
		subtitleLabel.setText(" " + subtitle);
	}
	
	private void setCount(String count) {
		countLabel.setText(count);
	}
	
	/**
	 * Each palette changes all four fills together. highlighted also controls the outline drawn in
	 * draw.
	 */
	private void setHighlighted(boolean active) {
		if (active) {
			rankLabel.setFillPaint(RenderThread.grey205Paint);
			countLabel.setFillPaint(RenderThread.grey185Paint);
			nameBackground.setFillPaint(RenderThread.nearWhitePaint);
			subtitleLabel.setFillPaint(RenderThread.nearWhitePaint);
		} else {
			rankLabel.setFillPaint(RenderThread.lightGrey235Paint);
			countLabel.setFillPaint(RenderThread.grey205AltPaint);
			nameBackground.setFillPaint(RenderThread.whiteFillAltPaint);
			subtitleLabel.setFillPaint(RenderThread.whiteFillAltPaint);
		}
		highlighted = active;
	}
	
	/* Payload methods */
	
	@Override
	public final void applyPayload(Payload data) {
		
		/* Apply user data */
		if (data instanceof ScoreEntry) {
			ScoreEntry entry = (ScoreEntry) data;
			
			// Concatenating with "" turns the int into its decimal text.
			setRank(
				"" + entry.rank
			);
			
			setSubtitle(
				entry.subtitle
			);
			
			setCount(
				"" + entry.count
			);
			
			setHighlighted(
				entry.highlighted
			);
			
			// The entry name is used as the image name of the background widget, not as visible
			// text.
			nameBackground.setImageName(
				entry.name
			);
			
			/* Show this component */
			setVisible(true);
		} else if (data instanceof FriendEntry) {
			// A friend's name goes into the subtitle and the count is blank. Unlike the ScoreEntry
			// branch, visibility and image are left as they are. Any other payload type changes
			// nothing.
			FriendEntry entry = (FriendEntry) data;
			
			setRank(
				"" + entry.rank
			);
			
			setSubtitle(
					entry.name
			);
			
			setCount(
				""
			);
			
			setHighlighted(
				entry.selected
			);
		}
	}
	
	/* Render methods */
	
	@Override
	public final boolean draw(Canvas c, float deltaMillis) {
		
		// The outline is drawn only for highlighted rows, before the translate.
		if (highlighted)
			c.drawRect(
				rect,
				RenderThread.grey140StrokePaint
			);
        
		/* Remap coordinates */
		c.translate(x, y);
		drawChildren(c, deltaMillis);
		c.translate(-x, -y);
		
		return true;
	}
	
	/**
	 * Rows ignore touches. Nothing is passed on to the children.
	 */
	@Override
	public final void onTouchChildren(TouchPointer t) {
	}
	
	@Override
	protected final void layout() {
		super.layout();
		
		// One scaled unit shorter than the row to leave a gap, as in PlayerPanel.
		float padding = height - RenderThread.scale(1f);
		// Rank and count each take 20% of the width. Width 500 with padding 39 gives rank 0–100,
		// image 100–139, subtitle 139–400 and count 400–500.
		float allocation = width * 0.2f;
		
		/* Layout subviews */
		rankLabel.setBox(0f, 0f, allocation, padding);
		// Depends on rankLabel having just been sized, so keep this after the rankLabel.setBox
		// call.
		nameBackground.setBox(rankLabel.getWidth(), 0f, padding, padding);
		subtitleLabel.setBox(allocation + padding, 0f, width * 0.6f - padding, padding);
		countLabel.setBox(width * 0.8f, 0f, allocation, padding);
	}
}
