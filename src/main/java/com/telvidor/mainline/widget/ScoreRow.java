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
	protected PlainImageWidget picture = null;
	protected TextLabel nameLabel = null;
	protected TextLabel scoreLabel = null;
	/* Highlighted state */
	protected boolean highlighted = false;
	
	
	public ScoreRow() {
		super();
		/* Layout subviews */
		rankLabel = new TextLabel();
		rankLabel.setText("0");
		rankLabel.setPaint(RenderThread.blackText23Paint);
		rankLabel.setFillPaint(RenderThread.lightGrey235Paint);
		
		picture = new PlainImageWidget();
		picture.setFillPaint(RenderThread.whiteFillAltPaint);
		picture.setMargins(
			RenderThread.scale(3f),
			RenderThread.scale(3f),
			RenderThread.scale(3f),
			RenderThread.scale(3f)
		);
		
		nameLabel = new TextLabel();
		nameLabel.setText("");
		nameLabel.setPaint(RenderThread.darkText20Paint);
		nameLabel.setFillPaint(RenderThread.whiteFillAltPaint);
		nameLabel.enableAutoWidth();
		nameLabel.enableClipText();
		
		scoreLabel = new TextLabel();
		scoreLabel.setText("0");
		scoreLabel.setPaint(RenderThread.blackText28Paint);
		scoreLabel.setFillPaint(RenderThread.grey205AltPaint);

		/* Add subviews */
		addChild(rankLabel);
		addChild(picture);
		addChild(nameLabel);
		addChild(scoreLabel);
	}
	
    /*
     * Model data
     */
	
	private void setRank(String rank) {
		rankLabel.setText(rank);
	}
	
	private void setName(String name) {
		// The leading space separates the name from the image beside it.
		nameLabel.setText(" " + name);
	}
	
	private void setScore(String score) {
		scoreLabel.setText(score);
	}
	
	/**
	 * Each palette changes all four fills together. highlighted also controls the outline drawn in
	 * draw.
	 */
	private void setHighlighted(boolean active) {
		if (active) {
			rankLabel.setFillPaint(RenderThread.grey205Paint);
			scoreLabel.setFillPaint(RenderThread.grey185Paint);
			picture.setFillPaint(RenderThread.nearWhitePaint);
			nameLabel.setFillPaint(RenderThread.nearWhitePaint);
		} else {
			rankLabel.setFillPaint(RenderThread.lightGrey235Paint);
			scoreLabel.setFillPaint(RenderThread.grey205AltPaint);
			picture.setFillPaint(RenderThread.whiteFillAltPaint);
			nameLabel.setFillPaint(RenderThread.whiteFillAltPaint);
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
			
			setName(
				entry.name
			);
			
			setScore(
				"" + entry.score
			);
			
			setHighlighted(
				entry.highlighted
			);
			
			// The entry id is used as the image name of the picture, not as visible text.
			picture.setImageName(
				entry.id
			);
			
			/* Show this component */
			setVisible(true);
		} else if (data instanceof FriendEntry) {
			// A friend's name goes into the name label and the score is blank. Unlike the ScoreEntry
			// branch, visibility and image are left as they are. Any other payload type changes
			// nothing.
			FriendEntry entry = (FriendEntry) data;
			
			setRank(
				"" + entry.rank
			);
			
			setName(
					entry.name
			);
			
			setScore(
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
		// Rank and score each take 20% of the width. Width 500 with padding 39 gives rank 0–100,
		// image 100–139, name 139–400 and score 400–500.
		float allocation = width * 0.2f;
		
		/* Layout subviews */
		rankLabel.setBox(0f, 0f, allocation, padding);
		// Depends on rankLabel having just been sized, so keep this after the rankLabel.setBox
		// call.
		picture.setBox(rankLabel.getWidth(), 0f, padding, padding);
		nameLabel.setBox(allocation + padding, 0f, width * 0.6f - padding, padding);
		scoreLabel.setBox(width * 0.8f, 0f, allocation, padding);
	}
}
