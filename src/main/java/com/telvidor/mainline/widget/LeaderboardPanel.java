/*
 * Lays out and draws a leaderboard panel with a header title and close button, a column header row
 * for rank, player and points, a scrolling list of ScoreRow items, and a footer with invite and
 * refresh buttons. setEntries hands rows and a position value to the list and runs layout again;
 * the column widths there depend on whether the list's scroll bar is touchable. Only the close
 * button gets a click listener here, and the other two buttons are reached through their getters.
 * Drawing and header geometry follow the same scheme as InviteFriendsPanel.
 */
package com.telvidor.mainline.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.R;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.OnPageShownListener;

import java.util.ArrayList;

public final class LeaderboardPanel extends AnimatedPanel {

	protected RectF panelBounds = new RectF();
	protected RectF headerBounds = new RectF();
	protected RectF listBounds = new RectF();
	protected RectF listInnerBounds = new RectF();
	protected RectF titleBounds = new RectF();

	protected Paint borderPaint = RenderThread.grey95Paint;

	protected OnPageShownListener backdrop = null;
	protected TextLabel titleLabel = null;
	protected TextLabel numberLabel = null;
	protected TextLabel playerLabel = null;
	protected TextLabel pointsLabel = null;
	protected ScrollList entryList = null;
	protected TextButton inviteButton = null;
	protected TextButton refreshButton = null;
	protected CloseButton closeButton = null;

	protected float headerHeight = RenderThread.scale( 64f );
	/**
	 * Height reserved under the list for the single row of footer buttons.
	 */
	protected float footerHeight = RenderThread.scale( 50f );

	public LeaderboardPanel(RenderThread ctx, float x, float y, float w, float h) {

		super( ctx );

		titleLabel = new TextLabel();
		titleLabel.setText( RenderThread.instance.getCache().getString( R.string.fbLeaderboardTitle ) );
		titleLabel.setPaint( RenderThread.whiteText45Paint );

		numberLabel = new TextLabel();
		numberLabel.setText( RenderThread.instance.getCache().getString( R.string.fbLeaderboardFieldNumber ) );
		numberLabel.setPaint( RenderThread.whiteText20Paint );
		numberLabel.setFillPaint( RenderThread.grey51Paint );

		playerLabel = new TextLabel();
		playerLabel.setText( RenderThread.instance.getCache().getString( R.string.fbLeaderboardFieldPlayer ) );
		playerLabel.setPaint( RenderThread.whiteText20LeftPaint );
		playerLabel.setFillPaint( RenderThread.grey51Paint );

		pointsLabel = new TextLabel();
		pointsLabel.setText( RenderThread.instance.getCache().getString( R.string.fbLeaderboardFieldPoints ) );
		pointsLabel.setPaint( RenderThread.whiteText20Paint );
		pointsLabel.setFillPaint( RenderThread.grey51Paint );

		setStrokePaint( RenderThread.darkGreyStrokePaint );
		borderPaint = RenderThread.facebookBluePaint;

		entryList = new ScrollList();
		entryList.setItemClass( ScoreRow.class );

		inviteButton = new TextButton( 0f, 0f, 100f, 10f );
		inviteButton.setText( RenderThread.instance.getCache().getString( R.string.fbLeaderboardButtonInviteFriends ) );
		inviteButton.setNormalPaint( RenderThread.facebookBluePaint );
		inviteButton.setPressedPaint( RenderThread.lightBluePaint );

		refreshButton = new TextButton( 0f, 0f, 100f, 10f );
		refreshButton.setText( RenderThread.instance.getCache().getString( R.string.fbLeaderboardButtonInviteRefresh ) );
		refreshButton.setNormalPaint( RenderThread.facebookBluePaint );
		refreshButton.setPressedPaint( RenderThread.lightBluePaint );

		closeButton = new CloseButton();
		closeButton.clickListener = new OnEventListener() {
			@Override
			public void onEvent() {
				RenderThread.instance.playClickSound();
				RenderThread.instance.vibrateClick();
				RenderThread.instance.closePanel();
			}
		};

		addChild( titleLabel );
		addChild( numberLabel );
		addChild( playerLabel );
		addChild( pointsLabel );
		addChild( entryList );
		addChild( inviteButton );
		addChild( refreshButton );
		addChild( closeButton );

		setBox( x, y, w, h );

	}

	public final void setEntries(ArrayList< Payload > e, int p) {
		entryList.setData( e, p );
		// Layout runs again after new data because the header row's widths depend on the list's
		// scroll-bar state.
		layout();
	}

	@Override
	public final boolean draw(Canvas graphics, float alpha) {

		// Same order as InviteFriendsPanel.draw: the fade animator first, then, only when visible,
		// outline, background, header and children in panel-local coordinates.
		fadeAnimator.draw( graphics );

		if( !visible ) return true;

		graphics.translate( x, y );

		if( strokePaint != null ) {
			graphics.drawRoundRect( backgroundRect, cornerRadiusX, cornerRadiusY, strokePaint );
		}

		graphics.drawRoundRect( backgroundRect, cornerRadiusX, cornerRadiusY, RenderThread.grey160Paint );

		graphics.drawRoundRect( panelBounds, cornerRadiusX, cornerRadiusY, strokePaint );

		graphics.drawRoundRect( panelBounds, cornerRadiusX, cornerRadiusY, borderPaint );

		drawChildren( graphics, alpha );

		graphics.translate( -x, -y );

		return true;

	}

	@Override
	public final void layout() {

		super.layout();

		// The header rectangle overhangs both sides by cornerRadiusX; the column header row sits 5
		// to 35 units below it, and the list fills down to footerHeight above the bottom.
		panelBounds.set( -cornerRadiusX, RenderThread.scale( 5f ), width + cornerRadiusX, headerHeight + cornerRadiusX );
		headerBounds.set( 0f, RenderThread.scale( 3f ), panelBounds.right, panelBounds.bottom );
		// The row starts 12 units short of the right edge and is widened to 5 short only after the
		// list has been sized and its scroll bar found not touchable.
		titleBounds.set( RenderThread.scale( 5f ), panelBounds.bottom + RenderThread.scale( 5f ), backgroundRect.right - RenderThread.scale( 12f ), panelBounds.bottom + RenderThread.scale( 35f ) );
		listBounds.set( 0f, titleBounds.bottom, backgroundRect.right, backgroundRect.bottom - footerHeight );
		listInnerBounds.set( listBounds.left + RenderThread.scale( 5f ), listBounds.top + RenderThread.scale( 2f ), listBounds.right - RenderThread.scale( 5f ), listBounds.bottom - RenderThread.scale( 5f ) );

		titleLabel.setPosition( headerBounds.left, headerBounds.top );
		titleLabel.setSize( headerBounds.width(), headerBounds.height() );

		entryList.setPosition( listInnerBounds.left, listInnerBounds.top + RenderThread.scale( 2f ) );
		entryList.setSize( listInnerBounds.width(), listInnerBounds.height() );
		if( !entryList.scrollBar.isTouchable() ) titleBounds.right = backgroundRect.right - RenderThread.scale( 5f );

		numberLabel.setPosition( titleBounds.left, titleBounds.top );
		// Columns take 20, 60 and 20 percent with 1-unit gaps. In unscaled units, with the row at
		// L and width W: with a touchable scroll bar W = bgRight - 12 - L, and the points column,
		// widened by 7, ends at L + W + 8 = bgRight - 4. Otherwise W = bgRight - 5 - L and it ends
		// at L + W + 1 = bgRight - 4, so the row ends at the same place either way.
		numberLabel.setSize( titleBounds.width() * 0.2f - RenderThread.scale( 1f ), titleBounds.height() );

		playerLabel.setPosition( titleBounds.left + numberLabel.getWidth() + RenderThread.scale( 1f ), titleBounds.top );
		playerLabel.setSize( titleBounds.width() * 0.6f, titleBounds.height() );

		pointsLabel.setPosition( titleBounds.left + numberLabel.getWidth() + playerLabel.getWidth() + RenderThread.scale( 2f ), titleBounds.top );
		pointsLabel.setSize( titleBounds.width() * 0.2f + ( entryList.scrollBar.isTouchable() ? RenderThread.scale( 7f ) : 0f ), titleBounds.height() );

		// Each footer button gets half the list width less 8 units: invite runs from 5 to w - 3
		// and refresh from w + 3 to 2w - 5, leaving 5-unit margins and a 6-unit gap.
		float w = listBounds.width() * 0.5f;

		inviteButton.setPosition( listBounds.left + RenderThread.scale( 5f ), listBounds.bottom + RenderThread.scale( 5f ) );
		inviteButton.setSize( w - RenderThread.scale( 8f ), footerHeight - RenderThread.scale( 10f ) );

		refreshButton.setPosition( listBounds.left + w + RenderThread.scale( 3f ), listBounds.bottom + RenderThread.scale( 5f ) );
		refreshButton.setSize( w - RenderThread.scale( 8f ), footerHeight - RenderThread.scale( 10f ) );

		// Same corner placement as InviteFriendsPanel: a square of 0.85 header heights overhanging
		// the header's top-right corner.
		closeButton.setBox( panelBounds.right - panelBounds.height() * 0.60f, panelBounds.top - panelBounds.height() * 0.5f, panelBounds.height() * 0.85f, panelBounds.height() * 0.85f );

	}

	/**
	 * Exposed so code outside the panel can attach click listeners, which this class does not set
	 * on this button or the refresh button.
	 */
	public final TextButton getInviteButton() {
		return inviteButton;
	}

	public final TextButton getRefreshButton() {
		return refreshButton;
	}

	@Override
	protected final void onHidden() {
		// Clears cached profile pictures and list rows each time the panel is hidden.
		RenderThread.instance.profilePictureCache.clear();
		entryList.clear();
	}

}
