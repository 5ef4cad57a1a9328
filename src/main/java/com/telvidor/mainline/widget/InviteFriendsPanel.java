/*
 * Builds a friend-invite panel with a header title and close button, a search field that narrows
 * the friend list, a column header row, a scrolling list of PlayerPanel items, a select-all check
 * box and an invite button. setFriends stores the full Payload list and feeds it to the list. The
 * search filter, select-all and invite handlers each iterate that stored list, so it must be set
 * before the user reaches them. A filtered view holds the same Payload objects, so selection flags
 * survive filtering. The invite handler gathers selected ids into comma-separated batches and
 * hands them to RenderThread's listener.
 */
package com.telvidor.mainline.widget;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.R;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.OnStateChangeListener;
import com.telvidor.mainline.event.OnPageShownListener;
import com.telvidor.mainline.event.TouchPointer;

import java.util.ArrayList;
import java.util.Iterator;

public final class InviteFriendsPanel extends AnimatedPanel {

	protected RectF panelBounds = new RectF();
	protected RectF headerBounds = new RectF();
	protected RectF listBounds = new RectF();
	protected RectF listInnerBounds = new RectF();
	protected RectF searchBounds = new RectF();
	protected RectF buttonsBounds = new RectF();

	protected Paint borderPaint = RenderThread.grey95Paint;

	protected OnPageShownListener backdrop = null;
	protected TextLabel titleLabel = null;
	protected EditField searchField = null;
	protected TextLabel selectLabel = null;
	protected TextLabel friendsLabel = null;
	protected ScrollList friendList = null;
	protected CheckBoxWidget selectAllBox = null;
	protected TextButton inviteButton = null;
	protected TextButton nextButton = null;
	protected TextButton prevButton = null;
	protected CloseButton closeButton = null;

	/**
	 * Scaled heights; two buttonHeight rows are reserved below the list, one for the select-all
	 * box and one for the invite button.
	 */
	protected float headerHeight = RenderThread.scale( 64f );
	protected float buttonHeight = RenderThread.scale( 50f );

	/**
	 * Full, unfiltered entries; null until setFriends, and every element must be a FriendEntry
	 * because the handlers cast to it.
	 */
	protected ArrayList< Payload > friends = null;

	public InviteFriendsPanel(RenderThread ctx, float x, float y, float w, float h) {

		super( ctx );

		titleLabel = new TextLabel();
		titleLabel.setText( RenderThread.instance.getCache().getString( R.string.fbInviteFriendsTitle ) );
		titleLabel.setPaint( RenderThread.whiteText45Paint );

		searchField = new EditField();
		searchField.setHint( RenderThread.instance.getCache().getString( R.string.fbInviteFriendsSearchHint ) );
		searchField.setText( "" );
		searchField.setPaint( RenderThread.whiteText28CenteredShadowPaint );
		searchField.setStrokePaint( RenderThread.grey120ThinStrokePaint );
		searchField.setFillPaint( RenderThread.grey150Paint );
		searchField.enableAutoWidth();
		searchField.enableClipText();
		searchField.textListener = new TextLabel.OnTextChangedListener() {
			@Override
			@SuppressLint("DefaultLocale")
			public void onTextChanged( String text ) {
				// The query is lower-cased here and filterFriends lower-cases each name, so
				// matching ignores case.
				filterFriends( text.toLowerCase() );
			}
		};

		selectLabel = new TextLabel();
		selectLabel.setText( RenderThread.instance.getCache().getString( R.string.fbInviteFriendsFieldSelect ) );
		selectLabel.setPaint( RenderThread.whiteText20Paint );
		selectLabel.setFillPaint( RenderThread.grey51Paint );

		friendsLabel = new TextLabel();
		friendsLabel.setText( RenderThread.instance.getCache().getString( R.string.fbInviteFriendsFieldFriends ) );
		friendsLabel.setPaint( RenderThread.whiteText20LeftPaint );
		friendsLabel.setFillPaint( RenderThread.grey51Paint );

		setStrokePaint( RenderThread.darkGreyStrokePaint );
		borderPaint = RenderThread.facebookBluePaint;

		friendList = new ScrollList();
		friendList.setItemClass( PlayerPanel.class );

		selectAllBox = new CheckBoxWidget( 0f, 0f, 100f, 10f );
		selectAllBox.setText( RenderThread.instance.getCache().getString( R.string.fbInviteFriendsFieldSelectAll ) );
		selectAllBox.listener = new OnStateChangeListener() {
			@Override
			public void onStateChanged( boolean checked ) {
				RenderThread.instance.playClickSound();
				RenderThread.instance.vibrateClick();
				// Changes every friend, including those hidden by the current search, then
				// refreshes the rows on screen.
				Iterator< Payload > it = friends.iterator();
				while( it.hasNext() ) it.next().selected = checked;
				friendList.updateVisibleItems();
			}
		};

		inviteButton = new TextButton( 0f, 0f, 100f, 10f );
		inviteButton.setText( RenderThread.instance.getCache().getString( R.string.fbInviteFriendsButtonInvite ) );
		inviteButton.setNormalPaint( RenderThread.facebookBluePaint );
		inviteButton.setPressedPaint( RenderThread.lightBluePaint );
		inviteButton.clickListener = new OnEventListener() {
			@Override
			public void onEvent() {
				ArrayList< String > ids = new ArrayList< String >();
				// Walks the full list, not the filtered one, so friends selected before a search
				// narrowed the view are still invited.
				Iterator< Payload > it = friends.iterator();
				String s = "";
				int p = 0;
				// selected ids are sent as comma-separated batches of at most 49
				mainloop: while( it.hasNext() ) {
					Payload e = it.next();
					if( !e.selected ) continue;
					if( !s.isEmpty() ) s += ",";
					s += ((FriendEntry) e).id;
					// p counts ids in the current batch, and the 49th id pushes it past 48 and
					// flushes the batch. With 100 selected friends this gives batches of 49, 49
					// and 2, the last added after the loop.
					if( ( ++p ) > 48 ) {
						ids.add( s );
						p = 0;
						s = "";
						continue mainloop;
					}
				}
				// All three hold only when nothing was selected; a hint is then shown and nothing
				// is sent. With exactly 49 selected, p and s are empty but ids holds one batch, so
				// this branch is skipped and the else finds s empty too.
				if( p == 0 && ids.size() == 0 && s.isEmpty() ) {
					RenderThread.instance.listener.showMessage( RenderThread.instance.getCache().getString( R.string.fbInviteFriendsInfoSelectFirst ) );
				}
				else if( !s.isEmpty() ) ids.add( s );
				if( ids.size() > 0 ) {
					RenderThread.instance.showSpinner();
					RenderThread.instance.listener.sendInvites( ids );
				}
			}
		};

		nextButton = new TextButton( 0f, 0f, 100f, 10f );
		nextButton.setText( ">" );

		prevButton = new TextButton( 0f, 0f, 100f, 10f );
		prevButton.setText( "<" );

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
		addChild( searchField );
		addChild( selectLabel );
		addChild( friendsLabel );
		addChild( friendList );
		addChild( selectAllBox );
		addChild( inviteButton );
		addChild( closeButton );

		setBox( x, y, w, h );

	}

	@SuppressLint("DefaultLocale")
	protected final void filterFriends(String text) {

		// An empty query passes the full list object itself; any other text builds a new list of
		// the matching entries.
		ArrayList< Payload > src = friends;

		if( !text.isEmpty() ) {
			src = new ArrayList< Payload >();
			Iterator< Payload > it = friends.iterator();
			while( it.hasNext() ) {
				Payload e = it.next();
				if( ((FriendEntry) e).name.toLowerCase().contains( text ) ) src.add( e );
			}
		}

		friendList.setData( src, 0 );

	}

	public final void setFriends(ArrayList< Payload > e) {
		friends = e;
		friendList.setData( e, 0 );
		// Layout runs again after new data because it reads the list's scroll-bar state.
		layout();
	}

	@Override
	public final boolean draw(Canvas graphics, float alpha) {

		// The fade animator is drawn before the visibility check, so it still draws while the
		// panel is hidden.
		fadeAnimator.draw( graphics );

		if( !visible ) return true;

		// Everything below is drawn in panel-local coordinates; the opposite translate at the end
		// restores the canvas for whatever draws next.
		graphics.translate( x, y );

		if( strokePaint != null ) {
			graphics.drawRoundRect( backgroundRect, cornerRadiusX, cornerRadiusY, strokePaint );
		}

		// Order matters: outline, background fill, header outline and header fill, then the
		// children on top.
		graphics.drawRoundRect( backgroundRect, cornerRadiusX, cornerRadiusY, RenderThread.grey160Paint );

		graphics.drawRoundRect( panelBounds, cornerRadiusX, cornerRadiusY, strokePaint );

		graphics.drawRoundRect( panelBounds, cornerRadiusX, cornerRadiusY, borderPaint );

		drawChildren( graphics, alpha );

		graphics.translate( -x, -y );

		return true;

	}

	@Override
	public final void onTouchChildren(TouchPointer p) {
		super.onTouchChildren( p );
	}

	@Override
	public final void layout() {

		super.layout();

		// The header rectangle reaches cornerRadiusX past both sides and the same amount below
		// headerHeight, so its rounded side corners lie outside the panel width.
		panelBounds.set( -cornerRadiusX, RenderThread.scale( 5f ), width + cornerRadiusX, headerHeight + cornerRadiusX );
		headerBounds.set( 0f, RenderThread.scale( 3f ), panelBounds.right, panelBounds.bottom );
		// Vertical stack under the header, in unscaled units: search field 5 to 45 below it,
		// column header row 5 to 35 below the search field, then the list down to two buttonHeight
		// rows above the bottom.
		searchBounds.set( RenderThread.scale( 5f ), panelBounds.bottom + RenderThread.scale( 5f ), backgroundRect.right - RenderThread.scale( 5f ), panelBounds.bottom + RenderThread.scale( 45f ) );
		buttonsBounds.set( RenderThread.scale( 5f ), searchBounds.bottom + RenderThread.scale( 5f ), backgroundRect.right - RenderThread.scale( 5f ), searchBounds.bottom + RenderThread.scale( 35f ) );
		listBounds.set( 0f, buttonsBounds.bottom, backgroundRect.right, backgroundRect.bottom - ( buttonHeight + buttonHeight ) );
		listInnerBounds.set( listBounds.left + RenderThread.scale( 5f ), listBounds.top + RenderThread.scale( 2f ), listBounds.right - RenderThread.scale( 5f ), listBounds.bottom - RenderThread.scale( 5f ) );

		titleLabel.setPosition( headerBounds.left, headerBounds.top );
		titleLabel.setSize( headerBounds.width(), headerBounds.height() );

		searchField.setPosition( searchBounds.left, searchBounds.top );
		searchField.setSize( searchBounds.width(), searchBounds.height() );

		friendList.setPosition( listInnerBounds.left, listInnerBounds.top + RenderThread.scale( 2f ) );
		friendList.setSize( listInnerBounds.width() - RenderThread.scale( 2f ), listInnerBounds.height() );
		if( !friendList.scrollBar.isTouchable() ) buttonsBounds.right = backgroundRect.right - RenderThread.scale( 5f );

		selectLabel.setPosition( buttonsBounds.left, buttonsBounds.top );
		// The column headers split the row 15 to 85 percent, each 1 unit short of its share to
		// leave a gap.
		selectLabel.setSize( buttonsBounds.width() * 0.15f - RenderThread.scale( 1f ), buttonsBounds.height() );

		friendsLabel.setPosition( buttonsBounds.left + buttonsBounds.width() * 0.15f, buttonsBounds.top );
		friendsLabel.setSize( buttonsBounds.width() * 0.85f - RenderThread.scale( 1f ), buttonsBounds.height() );

		// prevButton takes the last 70 units of the first footer row and nextButton the 70 units
		// before it, with 5 units between them.
		prevButton.setPosition( listBounds.left + listBounds.width() - RenderThread.scale( 70f ), listBounds.bottom + RenderThread.scale( 5f ) );
		prevButton.setSize( RenderThread.scale( 70f ), buttonHeight - RenderThread.scale( 10f ) );

		nextButton.setPosition( prevButton.x - ( prevButton.getWidth() + RenderThread.scale( 5f ) ), listBounds.bottom + RenderThread.scale( 5f ) );
		nextButton.setSize( RenderThread.scale( 70f ), buttonHeight - RenderThread.scale( 10f ) );

		selectAllBox.setBoxSize( buttonHeight - RenderThread.scale( 10f ) );
		selectAllBox.setPosition( listBounds.left + RenderThread.scale( 10f ), listBounds.bottom + RenderThread.scale( 5f ) );
		selectAllBox.setSize( RenderThread.scale( 230f ), buttonHeight - RenderThread.scale( 10f ) );

		// Second footer row, one buttonHeight below the first, spanning the list width less 5
		// units on each side.
		inviteButton.setPosition( listBounds.left + RenderThread.scale( 5f ), listBounds.bottom + buttonHeight + RenderThread.scale( 5f ) );
		inviteButton.setSize( listBounds.width() - RenderThread.scale( 10f ), buttonHeight - RenderThread.scale( 10f ) );

		// A square of 0.85 header heights that straddles the header's top-right corner: with a
		// header height of 60 it is 51 wide, starts 36 left of the right edge and 30 above the
		// top, and so overhangs the right edge by 15.
		closeButton.setBox( panelBounds.right - panelBounds.height() * 0.60f, panelBounds.top - panelBounds.height() * 0.5f, panelBounds.height() * 0.85f, panelBounds.height() * 0.85f );

	}

	@Override
	protected final void onHidden() {
		// Clears cached friend pictures and list rows and resets the search text and the
		// select-all box each time the panel is hidden.
		RenderThread.instance.friendPictureCache.clear();
		friendList.clear();
		searchField.setText( "" );
		selectAllBox.setChecked( false );
	}

}
