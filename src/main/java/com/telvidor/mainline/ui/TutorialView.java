/*
 * Shows a paged tutorial over a dimmed screen, one SizedWidget page at a time, with previous, next
 * and done buttons, a page counter and a don't-show-again checkbox. show runs a fade-out that
 * raises the fader's alpha toward 0xbe, which dims what lies beneath. finish hides the pages and
 * buttons at once, then fades the dim layer away; when that fade completes, it sets finished and
 * reports to listener. After construction, button touchability changes only in setPageIndex. The
 * click handlers cast game to MainMenuScreen, which must hold, or the cast throws.
 */
package com.telvidor.mainline.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telvidor.mainline.GameScreen;
import com.telvidor.mainline.MainMenuScreen;
import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.OnToggleListener;
import com.telvidor.mainline.event.TouchPointer;
import com.telvidor.mainline.widget.CheckBoxWidget;
import com.telvidor.mainline.widget.ShapeIndicator;
import com.telvidor.mainline.widget.SizedWidget;
import com.telvidor.mainline.widget.StyledShape;
import com.telvidor.mainline.widget.TextLabel;

import java.util.ArrayList;

public final class TutorialView {
	
	// fields
	protected RenderThread game = null;
	protected GameScreen screen = null;
	protected FadeOverlay fader = null;
	protected ArrayList<SizedWidget> pages = new ArrayList<SizedWidget>();
	protected Paint background = RenderThread.translucentBlack190Paint;
	protected int pageIndex = 0;
	/**
	 * lastPageIndex holds the last valid index (pages.size() - 1), not the number of pages.
	 */
	protected int lastPageIndex = 0;
	/**
	 * active goes false as soon as finish starts, while finished turns true only after the closing
	 * fade completes.
	 */
	protected boolean active = true, finished = false;
	protected Rect bounds = null;
	protected StyledShape buttons = null;
	protected ShapeIndicator doneButton = null, previousButton = null, nextButton = null;
	protected TextLabel pageLabel = null;
	protected CheckBoxWidget dontShowCheckbox = null;
	/**
	 * Receives the inverse of the checkbox state when the closing fade completes.
	 */
	public OnToggleListener listener = null;
	
	// constructors
	public TutorialView(RenderThread g, GameScreen s) {
		
		this.game = g;
		this.screen = s;
		this.buttons = new StyledShape();
		this.previousButton = new ShapeIndicator(
			RenderThread.scale(120.0f), RenderThread.scale(5.0f),
			RenderThread.scale(80.0f), RenderThread.scale(80.0f), ShapeIndicator.ShapeType.CHEVRON_LEFT);
		this.nextButton = new ShapeIndicator(
			RenderThread.scale(280.0f), RenderThread.scale(5.0f),
			RenderThread.scale(80.0f), RenderThread.scale(80.0f), ShapeIndicator.ShapeType.CHEVRON_RIGHT);
		this.doneButton = new ShapeIndicator(
			RenderThread.scale(400.0f), RenderThread.scale(5.0f),
			RenderThread.scale(80.0f), RenderThread.scale(80.0f), ShapeIndicator.ShapeType.CROSS);
		this.dontShowCheckbox = new CheckBoxWidget(
			RenderThread.scale(80.0f), RenderThread.scale(740.0f),
			RenderThread.scale(350.0f), RenderThread.scale(50.0f));
		this.dontShowCheckbox.setBoxSize(RenderThread.scale(50.0f));
		this.dontShowCheckbox.setStrokePaint(RenderThread.roundStrokePaint);
		this.pageLabel = new TextLabel(
			RenderThread.scale(200.0f), RenderThread.scale(5.0f),
			RenderThread.scale(80.0f), RenderThread.scale(80.0f));
		this.pageLabel.setPaint(RenderThread.whiteText30CenterPaint);
		// Previous and done start untouchable to match the first page; next is left as constructed
		// until setPageIndex runs.
		this.previousButton.setTouchable(false);
		this.doneButton.setTouchable(false);
		this.nextButton.setClickListener(new OnEventListener() {

			@Override
			public final void onEvent() {
				
				// setPageIndex clamps the new index, so a step past the last page stays on the
				// last page.
				TutorialView.this.setPageIndex(TutorialView.this.getPageIndex() + 1);
				TutorialView.this.game.getSoundPlayer().play(((MainMenuScreen) TutorialView.this.game).clickSoundId);
				TutorialView.this.game.vibrate(TutorialView.this.game.clickVibrateMillis);
			}});
		this.previousButton.setClickListener(new OnEventListener() {
		
			@Override
			public final void onEvent() {
			
				TutorialView.this.setPageIndex(TutorialView.this.getPageIndex() - 1);
				TutorialView.this.game.getSoundPlayer().play(((MainMenuScreen) TutorialView.this.game).clickSoundId);
				TutorialView.this.game.vibrate(TutorialView.this.game.clickVibrateMillis);
			}});
		this.doneButton.setClickListener(new OnEventListener() {
			
			@Override
			public final void onEvent() {
				
				TutorialView.this.finish();
			}});
		this.dontShowCheckbox.setText("Don't show again");
		this.buttons.addChild(this.nextButton);
		this.buttons.addChild(this.previousButton);
		this.buttons.addChild(this.doneButton);
		this.buttons.addChild(this.pageLabel);
		this.buttons.addChild(this.dontShowCheckbox);
		this.fader = new FadeOverlay(g);
		this.fader.setMaxAlpha(0xbe);
		this.bounds = this.game.getScreenRect();
	}
	
	// methods
	public final int getPageIndex() { return this.pageIndex; }

	public final void update(float delta) {
		
		// Only the fader and the button widgets are animated here; pages get delta when drawn but
		// no updateAnimation call from this view.
		this.fader.advance(delta);
		this.buttons.updateAnimation(delta);
	}
	
	/**
	 * The index is clamped to the range 0 to lastPageIndex. Previous is enabled past the first page,
	 * next before the last, and done only on the last. With three pages, index 5 becomes 2, the
	 * label shows "3/3", and only previous and done are enabled.
	 */
	public final void setPageIndex(int index) {
		
		synchronized (this) {

			if (index < 0) {
				index = 0;
			}
			else if (index > this.lastPageIndex) {
				index = this.lastPageIndex;
			}
			this.pageIndex = index;
			
			if (this.pageIndex > 0) {
				this.previousButton.setTouchable(true);
			}
			else {
				this.previousButton.setTouchable(false);
			}
			if (this.pageIndex < this.lastPageIndex) {
				this.nextButton.setTouchable(true);
			}
			else {
				this.nextButton.setTouchable(false);
			}
			if (this.pageIndex == this.lastPageIndex) {
				this.doneButton.setTouchable(true);
			}
			else {
				this.doneButton.setTouchable(false);
			}
			this.pageLabel.setText((this.pageIndex + 1) + "/" + this.pages.size());
		}
	}
	
	public final void draw(Canvas canvas, float delta) {
		
		// The fader is drawn first so the dim layer sits under the page and buttons; after finish
		// only the fading layer remains.
		this.fader.draw(canvas);
		if (this.active) {
			// Needs at least one page, since pages.get throws IndexOutOfBoundsException on an
			// empty list, including after clearPages.
			this.pages.get(this.pageIndex).draw(canvas, delta);
			this.buttons.draw(canvas, delta);
		}
	}
	
	public final void onTouch(TouchPointer touchPointer) {
		
		// Touches go only to the buttons container; pages get no input from this view.
		this.buttons.onTouchChildren(touchPointer);
	}
	
	public final void addPage(SizedWidget page) {
		
		this.pages.add(page);
		// The label is refreshed here but button touchability is not.
		this.lastPageIndex = this.pages.size() - 1;
		this.pageLabel.setText((this.pageIndex + 1) + "/" + this.pages.size());
	}
	
	public final boolean isActive() { return this.active; }
	
	public final boolean isFinished() { return this.finished; }
	
	/**
	 * Leaves the same index state as a one-page view, but the label keeps the text from the old
	 * pages.
	 */
	public final void clearPages() { this.pages.clear(); this.lastPageIndex = 0; this.pageIndex = 0; }
	
	public final void show() {
		
		// The callback only detaches itself; the dim layer stays drawn because fadeOut leaves the
		// fader covering.
		this.fader.completeListener = new Animator.CompleteListener() {

			@Override
			public final void onComplete() {
				
				TutorialView.this.fader.completeListener = null;
			}};
		this.fader.fadeOut(0.25f);
	}
	
	public final void finish() {
		
		this.active = false;
		// Replaces any listener still set by show, so only this callback runs when the fade-in
		// completes.
		this.fader.completeListener = new Animator.CompleteListener() {
			
			@Override
			public final void onComplete() {
				
				TutorialView.this.fader.completeListener = null;
				TutorialView.this.finished = true;
				if (TutorialView.this.listener != null) {
					// The sound and vibration play only when a listener is set.
					TutorialView.this.listener.onToggled(!TutorialView.this.dontShowCheckbox.isChecked());
					TutorialView.this.game.getSoundPlayer().play(((MainMenuScreen) TutorialView.this.game).clickSoundId);
					TutorialView.this.game.vibrate(TutorialView.this.game.clickVibrateMillis);
				}
			}};
		this.fader.fadeIn(0.2f);
	}
}
