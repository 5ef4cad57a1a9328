/*
 * Holds full-screen pages, shows one at a time, and switches between them behind a white fade.
 * switchTo fades the overlay out, and its completion callback swaps the current page and fades
 * back in, so the swap happens while the overlay covers the screen. drawFrame paints a white
 * background, the current page if visible, the fader, and then an optional overlay bitmap placed
 * by setBounds. update advances the fader and the current page. Drawing, updating and page
 * selection read or write currentPage under the object's lock.
 */
package com.telvidor.mainline.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telvidor.mainline.RenderThread;
import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.event.TouchPointer;
import com.telvidor.mainline.widget.TweenPanel;

import java.util.ArrayList;

public final class PageManager {
	
	// fields
	protected RenderThread game = null;
	protected FadeOverlay fader = null;
	protected ArrayList<TweenPanel> pages = new ArrayList<TweenPanel>();
	protected TweenPanel currentPage = null;
	protected Paint background = new Paint();
	protected Bitmap overlayBitmap = null;
	protected RectF bounds = new RectF();
	protected int pendingIndex = -1, viewIndex = -1;
	
	/**
	 * Starts at -1 so that the first setPageIndex(0) from addPage is not skipped as a repeat.
	 */
	protected int pageIndex = -1;
	
	// constructors
	public PageManager(RenderThread rthread) {

		this.game = rthread;
		this.background.setColor(0xffffffff);
		this.fader = new FadeOverlay(rthread);
		this.fader.setWhite();
	}
	
	// methods
	public final int addPage(TweenPanel page) {
				
		// Each page is sized to the whole screen. Only the first page added becomes current, and
		// the method always returns 0.
		this.pages.add(page);
		page.setBox(0, 0, this.game.getScreenRect().width(), this.game.getScreenRect().height());
		if (this.currentPage == null) {
			this.setPageIndex(0);
		}
		
		return 0;
	}

	public final RectF getBounds() {
		
		return this.bounds;
	}
	
	public final void setOverlay(Bitmap bitmap) {
		
		this.overlayBitmap = bitmap;
	}
	
	public final void drawOverlay(Canvas canvas) {
		
		if (this.overlayBitmap != null) {
			canvas.drawBitmap(this.overlayBitmap, null, this.bounds, null);
		}
	}
	
	public final void drawFrame(Canvas canvas, float delta) {
		
		canvas.drawRect(this.game.getScreenRect(), this.background);
		synchronized (this) {
			
			if (this.currentPage != null) {
				if (this.currentPage.isVisible()) {
					this.currentPage.draw(canvas, delta);
				}
			}
		}
		this.fader.draw(canvas);
		if (this.overlayBitmap != null) {
			canvas.drawBitmap(this.overlayBitmap, null, this.bounds, null);
		}
	}
	
	public final void setBounds(RectF viewBounds) {
		
		// viewBounds holds the width in right and the height in bottom; it is kept and mutated,
		// not copied. A 400 by 300 view on a 480 by 800 screen lands at left 40, top 500.
		this.bounds = viewBounds;
		this.bounds.left = (int) ((this.game.getScreenRect().right - viewBounds.right) * 0.5f);
		this.bounds.top = (int) (this.game.getScreenRect().bottom - viewBounds.bottom);
		this.bounds.bottom = this.bounds.top + viewBounds.bottom;
		this.bounds.right = this.bounds.left + viewBounds.right;
	}

	public final void onTouch(TouchPointer touch) {
		
		if (this.currentPage != null) {
			this.currentPage.onTouchChildren(touch);
		}
	}

	public final void update(float delta) {
		
		this.fader.advance(delta);
		synchronized (this) {
			
			if (this.currentPage != null) {
				this.currentPage.updateAnimation(delta);
			}
		}
	}
	
	/**
	 * index must be below the page count, since ArrayList.get throws otherwise; a negative index
	 * clears the current page. Re-selecting the current index returns early, so its shown listener
	 * only fires when a page becomes current.
	 */
	protected final void setPageIndex(int index) {
		
		if (this.pageIndex == index) return;
		this.pageIndex = index;
		synchronized (this) {
			
			if (index >= 0) {
				this.currentPage = this.pages.get(index);
				if (this.currentPage != null) {
					if (this.currentPage.getShownListener() != null) {
						this.currentPage.getShownListener().onPageShown();
					}
				}
			}
			else {
				this.currentPage = null;
			}
		}
	}
	
	public final int getPageIndex() {
		
		return this.pageIndex;
	}
	
	public final void switchTo(final int index) {
		
		if (this.pageIndex == index) return;
		// Assigning the listener replaces any one still pending, so during a fade the latest
		// switchTo decides the target page. The callback clears itself so it runs only once.
		this.fader.completeListener = new Animator.CompleteListener() {
			
			@Override public final void onComplete() {
				
				PageManager.this.fader.completeListener = null;
				PageManager.this.setPageIndex(index);
				PageManager.this.fader.fadeIn(PageManager.this.game.pageFadeInSeconds);
			}};
		this.fader.fadeOut(this.game.pageFadeOutSeconds);
	}
	
	public final boolean isFading() {
		
		return this.fader.isRunning();
	}
}
