/*
 * Every wait goes through until, which runs the main looper in short real-time slices; each slice
 * ends in idle. idle runs posted main-thread work, marks the game's sounds as loaded and copies
 * new toast texts into toasts. Touch and key methods first wait for still, so input arrives only
 * when the menu, panels, popups and game-over screen are settled. Frames come from FrameSurface,
 * which the constructor puts into the DrawSurface's private holder field before calling its
 * surface callbacks. finish must run after each use: it stops the game thread, ends the activity
 * and removes the exit-catching security manager.
 */
package com.telvidor.mainline;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.telvidor.mainline.sound.SoundPlayer;
import com.telvidor.mainline.widget.AnimatedPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Does what Android does for GameActivity: creates and resumes it, gives its DrawSurface a
 * screen-sized surface whose posted frames are kept, calls the surface callbacks, runs the main
 * looper while real time passes, and sends touches and keys. Used by the tests and the start example.
 */
public class GameDriver {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final List<String> toasts = new ArrayList<>();
	/**
	 * checkExit sets this on whatever thread calls exit, and run reads it on the test thread,
	 * hence volatile.
	 */
	public volatile boolean exited = false;
	private final FrameSurface surface;
	/**
	 * Robolectric's shown-toast list keeps every toast, so this index makes sure each toast's text
	 * is added only once.
	 */
	private int toastsSeen = 0;

	public GameDriver() {
		// Exit ends the program with System.exit: the driver notes it instead of ending the JVM,
		// and ends only the calling thread, quietly, as a ThreadDeath does.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so only exit behaves differently.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited = true;
				throw new ThreadDeath();
			}
		});
		// setup runs the activity through create, start and resume until it is visible.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// Runs what the activity posted to the main looper before the view's size is read.
		idle();
		DrawSurface view = activity.gameView;
		surface = new FrameSurface(view.getWidth(), view.getHeight());
		try {
			// The view's private holder is swapped before the surface callbacks run, so everything
			// it draws lands in this bitmap-backed surface.
			Field holder = DrawSurface.class.getDeclaredField("holder");
			holder.setAccessible(true);
			holder.set(view, surface);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The callbacks come in the device's order: created, changed with the view's size, then
		// window focus.
		view.surfaceCreated(surface);
		view.surfaceChanged(surface, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		view.onWindowFocusChanged(true);
	}

	/** Runs the main looper while ms of real time pass, as Android's main thread would. */
	public void run(long ms) {
		// The 10 ms sleeps let real time pass for the game thread between looper runs. An exit
		// stops the loop early, and the final idle runs what was posted during the last sleep.
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end && !exited);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		// Android's SoundPool reports each sound it has loaded; Robolectric's waits to be told.
		GameScreen session = activity == null ? null : activity.gameThread.gameSession;
		if (session != null && session.soundPlayer != null) {
			try {
				ShadowSoundPool sounds = sounds(session.soundPlayer);
				// These are notified on every idle, because the session and its player can change
				// between calls.
				for (int raw : new int[] {R.raw.cb, R.raw.pp, R.raw.np, R.raw.go}) {
					sounds.notifyResourceLoaded(raw, true);
				}
			} catch (RuntimeException e) {
				// not loaded (sound off) or the player was released meanwhile
			}
		}
		List<Toast> shown = shadowOf(activity.getApplication()).getShownToasts();
		for (; toastsSeen < shown.size(); toastsSeen++) {
			// The text is read from the shadow's private field.
			toasts.add((String) field(shadowOf(shown.get(toastsSeen)), "text"));
		}
	}

	/** A field's value, read by reflection; it may be declared in a class above the object's. */
	static Object field(Object object, String name) {
		// Searches from the runtime class upward, so the lowest declaration of the name wins; if
		// none is found, it throws IllegalStateException with the name.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// declared higher up
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached only when no class in the chain declares the name.
		throw new IllegalStateException(name);
	}

	/** Robolectric's record of the sounds a SoundPlayer's pool has played. */
	static ShadowSoundPool sounds(SoundPlayer player) {
		return shadowOf((SoundPool) field(player, "pool"));
	}

	/** Runs until the game thread reaches the given state, at most ms of real time. */
	public boolean runUntilState(int state, long ms) {
		return until(() -> activity.gameThread.state == state, ms);
	}

	/**
	 * Runs until the condition holds, at most ms of real time: how a test waits for the game thread.
	 * What the game thread posted to the main thread before the condition held has run on return.
	 */
	public boolean until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		// Polls in 20 ms run slices. The condition is checked once more after the deadline, so a
		// condition that turns true late still counts.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			run(20);
		}
		boolean held = condition.getAsBoolean();
		// The extra idle runs main-thread work posted just before the condition held.
		idle();
		return held;
	}

	/** Asserts that what the game thread sets comes to equal expected within 5 s of real time. */
	public void assertSoon(Object expected, Supplier<?> actual) {
		// Waits up to 5 s and then asserts, so a failure reports the last actual value.
		until(() -> Objects.equals(expected, actual.get()), 5000);
		Assert.assertEquals(expected, actual.get());
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event with meta state 0, whose down time and event time are both now.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		// Each touch is followed by idle, so main-thread work it posted runs before the caller
		// continues.
		idle();
	}

	/**
	 * Whether the screen stands still, as a player waits for before a tap, a drag or a key: no fade,
	 * no page change, no panel or popup coming, going or not yet taking touches, and, once the game
	 * is over, its game-over panel shown.
	 */
	public boolean still() {
		MainMenuScreen menu = activity.gameThread;
		GameScreen session = menu.gameSession;
		// pageManager is null until the menu is built, so the screen never counts as still before
		// then.
		return menu.pageManager != null && !menu.transition.isActive() && !menu.pageManager.isFading()
				&& still(menu.activePanel) && still(menu.overlayPanel)
				&& (session == null || still(session.activePopup) && still(session.gameOverPanel)
						&& (session.state != GameScreen.GameState.STATE_BEST
								|| session.gameOverPanel.isVisible()));
	}

	private static boolean still(AnimatedPanel panel) {
		// A hidden panel counts as still; a visible one must accept touches and not be animating.
		return panel == null || !panel.isVisible() || panel.isTouchable() && !panel.isAnimating();
	}

	public void tap(float x, float y) {
		// The wait's result is ignored, so after 5 s the tap happens anyway. Down and up are 60 ms
		// of run apart.
		until(this::still, 5000);
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(60);
		touch(MotionEvent.ACTION_UP, x, y);
		run(60);
	}

	public void hold(float x, float y, long ms) {
		until(this::still, 5000);
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(ms);
		touch(MotionEvent.ACTION_UP, x, y);
		run(60);
	}

	/** Touch down, move in ten steps to (x2, y2), up: a finger dragging, as a scroll. */
	public void drag(float x, float y, float x2, float y2) {
		until(this::still, 5000);
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			run(20);
			// Interpolates linearly: from (0, 0) to (100, 50), step 3 lands at (30, 15) and step
			// 10 at the end point.
			touch(MotionEvent.ACTION_MOVE, x + (x2 - x) * i / 10, y + (y2 - y) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(60);
	}

	public void key(int keyCode) {
		until(this::still, 5000);
		// Only the key-down is sent; no key-up follows.
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
	}

	/** The last posted frame with the views shown over the surface (the banner), as a PNG file. */
	public void writeFrame(File file) throws Exception {
		Bitmap frame;
		// The copy is taken under the same lock unlockCanvasAndPost uses, so a post arriving at
		// the same time cannot change front halfway through.
		synchronized (surface) {
			frame = surface.front.copy(Bitmap.Config.ARGB_8888, true);
		}
		View ad = activity.adLayout;
		// The banner is a view over the surface, not part of the drawn frame, so it is drawn onto
		// the copy at its own offset.
		if (ad.getVisibility() == View.VISIBLE) {
			Canvas canvas = new Canvas(frame);
			canvas.translate(ad.getLeft(), ad.getTop());
			ad.draw(canvas);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public void finish() {
		// EXIT is set first so the game thread stops before the activity is paused, stopped and
		// destroyed.
		activity.gameThread.setState(RenderThread.State.EXIT);
		controller.pause().stop().destroy();
		// Removing the manager restores normal exits for later tests in the same JVM.
		System.setSecurityManager(null);
	}

	/** A screen-sized surface: lockCanvas draws into a back bitmap, a post copies it to the front. */
	static final class FrameSurface implements SurfaceHolder {
		/**
		 * back receives every drawing; front is written only under this object's lock when a frame
		 * is posted.
		 */
		final Bitmap back;
		final Bitmap front;

		FrameSurface(int width, int height) {
			back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			front = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			// Never blocks and ignores the dirty rectangle. Every frame draws on the same back
			// bitmap, so areas a frame does not draw keep the previous content.
			return new Canvas(back);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(back);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (this) {
				// Copies the whole back bitmap, so front always holds a complete posted frame.
				new Canvas(front).drawBitmap(back, 0, 0, null);
			}
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, back.getWidth(), back.getHeight());
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Surface getSurface() {
			// Code that asks for the Surface itself gets null.
			return null;
		}
	}
}
