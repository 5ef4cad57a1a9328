/*
 * Runs a frame loop on its own thread and holds the drawing state that loop shares with the rest
 * of the program. run() derives scale factors from screenRect and configures the static Paint
 * objects through initPaints. It then calls updateFrame and renderFrame with a clamped time step,
 * over and over, until state becomes EXIT, sleeping after each frame to hold near targetFps. State
 * changes go through setState under the object's lock. transitionTo chains a fade-out, the state
 * switch and a fade-in on the transition overlay. Most hooks here are empty or return defaults,
 * and requests to the host platform go out through the Listener.
 */
package com.telvidor.mainline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.event.TouchPointer;
import com.telvidor.mainline.sound.SoundPlayer;
import com.telvidor.mainline.ui.FadeOverlay;
import com.telvidor.mainline.widget.AnimatedPanel;
import com.telvidor.mainline.widget.InfoDialog;
import com.telvidor.mainline.widget.InviteFriendsPanel;
import com.telvidor.mainline.widget.LeaderboardPanel;
import com.telvidor.mainline.widget.LogOutPanel;
import com.telvidor.mainline.widget.Payload;
import com.telvidor.mainline.widget.ProfileInfo;

import java.util.ArrayList;
import java.util.EventListener;

public class RenderThread extends Thread {
	/**
	 * One-shot notification passed to transitionTo: the out callback runs right after the state
	 * switch, and the in callback runs once the fade-in completes.
	 */
	public interface Callback extends EventListener {
		void onComplete();
	}

	/**
	 * Operations the host side performs for the loop. The only one this class calls itself is
	 * vibrate(long), from its own vibrate method, and only when vibrateEnabled is true and a
	 * listener has been assigned.
	 */
	public interface Listener extends EventListener {
		void keepScreenOn();

		void vibrate(long millis);

		void shareScore(final Object object);

		void showMessage(final String text);

		/**
		 * The method is void, so the scaled bitmap can only reach the caller through the supplied
		 * LoadCallback, never as a return value.
		 */
		void requestScaledBitmap(final String id, final int width, final int height, final ScaledBitmapCache.LoadCallback callback);

		void requestBitmap(final String url, final ScaledBitmapCache.LoadCallback callback);

		void sendInvites(final ArrayList<String> ids);

		void logOut(final boolean switchAccount);

		/**
		 * tapPattern and gameOverVibratePattern are long arrays of the shape this overload
		 * accepts.
		 */
		void vibrate(final long[] pattern);

		void hideKeyboard();

		void submitScore(Object object);

		void trackNewGame();

		void trackMenu();

		ProfileInfo getCurrentUser();

		void clearKeepScreenOn();

		void showAd();

		void hideAd();

		void logIn();

		void requestLeaderboard();

		void requestInvitableFriends();

		void exitApp();

		void showKeyboard();
	}

	/**
	 * Plain int constants rather than an enum, so the state field and setState accept any int,
	 * including values outside this set.
	 */
	public static final class State {
		public static final int INIT = 1;
		public static final int LOADING = 2;
		public static final int READY = 3;
		public static final int PLAYING = 4;
		public static final int PAUSED = 5;
		public static final int OVER = 6;
		public static final int EXIT = 7;

		/**
		 * Ordered from INIT to EXIT, matching the numeric values 1 to 7.
		 */
		private static final int[] VALUES = {INIT, LOADING, READY, PLAYING, PAUSED, OVER, EXIT};

		/**
		 * Returns a copy so that a caller writing into the array cannot change VALUES for everyone
		 * else.
		 */
		public static int[] values() {
			return VALUES.clone();
		}

		protected State() {
		}
	}

	/**
	 * Reassigned by every constructor call, so it points at the most recently built thread and
	 * gives static code elsewhere a way to reach it.
	 */
	public static RenderThread instance;

	/**
	 * These paints are static, so every instance shares them. They start as default Paint objects
	 * and receive their colors and sizes only in initPaints, which run() calls after computing
	 * scale; a paint read before then still has default settings.
	 */
	public static Paint greenTextPaint = new Paint();
	public static Paint blackTextPaint = new Paint();
	public static Paint greenStrokePaint = new Paint();
	public static Paint greenFillPaint = new Paint();
	public static Paint redStrokePaint = new Paint();
	public static Paint redFillPaint = new Paint();
	public static Paint blueStrokePaint = new Paint();
	public static Paint blueFillPaint = new Paint();
	public static Paint blackStrokePaint = new Paint();
	public static Paint blackFillPaint = new Paint();
	public static Paint whiteStrokePaint = new Paint();
	public static Paint whiteFillPaint = new Paint();
	public static Paint translucentBlackPaint = new Paint();
	public static Paint whiteColorPaint = new Paint();
	public static Paint blackColorPaint = new Paint();
	public static Paint lightGreenPaint = new Paint();
	public static Paint greyStroke15Paint = new Paint();
	public static Paint whiteText35Paint = new Paint();
	public static Paint grey120Paint = new Paint();
	public static Paint darkGrey80Paint = new Paint();
	public static Paint greyStroke2Paint = new Paint();
	public static Paint yellowPaint = new Paint();
	public static Paint cornflowerPaint = new Paint();
	public static Paint redColorPaint = new Paint();
	public static Paint greenColorPaint = new Paint();
	public static Paint darkGreyStrokePaint = new Paint();
	public static Paint overlayPaint = new Paint();
	public static Paint grey95Paint = new Paint();
	public static Paint whiteText45Paint = new Paint();
	public static Paint grey160Paint = new Paint();
	public static Paint whiteText25Paint = new Paint();
	public static Paint whiteCenteredPaint = new Paint();
	public static Paint grey102Paint = new Paint();
	public static Paint grey153Paint = new Paint();
	public static Paint whiteText30Paint = new Paint();
	public static Paint grey105Paint = new Paint();
	public static Paint grey135Paint = new Paint();
	public static Paint grey95StrokePaint = new Paint();
	public static Paint blackCenteredPaint = new Paint();
	public static Paint grey100Paint = new Paint();
	public static Paint whiteRoundStrokePaint = new Paint();
	public static Paint translucentBlack100Paint = new Paint();
	public static Paint translucentGrey100Paint = new Paint();
	public static Paint roundStrokePaint = new Paint();
	public static Paint faintRoundStrokePaint = new Paint();
	public static Paint lightGreyStrokePaint = new Paint();
	public static Paint lightGreyPaint = new Paint();
	public static Paint whiteText30ShadowPaint = new Paint();
	public static Paint darkGreyStroke3Paint = new Paint();
	public static Paint greenRoundStrokePaint = new Paint();
	public static Paint lightStrokePaint = new Paint();
	public static Paint whiteStroke2Paint = new Paint();
	public static Paint whiteText28Paint = new Paint();
	public static Paint whiteText28CenteredPaint = new Paint();
	public static Paint grey150Paint = new Paint();
	public static Paint whiteText28CenteredShadowPaint = new Paint();
	public static Paint whiteStroke5Paint = new Paint();
	public static Paint grey120StrokePaint = new Paint();
	public static Paint grey180Paint = new Paint();
	public static Paint grey51Paint = new Paint();
	public static Paint whiteText20Paint = new Paint();
	public static Paint whiteText20LeftPaint = new Paint();
	public static Paint grey140StrokePaint = new Paint();
	public static Paint whiteFillAltPaint = new Paint();
	public static Paint nearWhitePaint = new Paint();
	public static Paint lightGrey235Paint = new Paint();
	public static Paint grey205Paint = new Paint();
	public static Paint blackText23Paint = new Paint();
	public static Paint darkText20Paint = new Paint();
	public static Paint grey205AltPaint = new Paint();
	public static Paint grey185Paint = new Paint();
	public static Paint blackText28Paint = new Paint();
	public static Paint grey120ThinStrokePaint = new Paint();
	public static Paint whiteText55Paint = new Paint();
	public static Paint grey80Paint = new Paint();
	public static Paint darkGrey60StrokePaint = new Paint();
	public static Paint whiteText55CenteredPaint = new Paint();
	public static Paint whiteText50Paint = new Paint();
	public static Paint grey102Text40Paint = new Paint();
	public static Paint grey102Text40PlainPaint = new Paint();
	public static Paint grey102Text30Paint = new Paint();
	public static Paint whiteText30CenteredPaint = new Paint();
	public static Paint grey122Text45Paint = new Paint();
	public static Paint grey102StrokePaint = new Paint();
	public static Paint greenStroke9Paint = new Paint();
	public static Paint translucentStrokePaint = new Paint();
	public static Paint grey200Paint = new Paint();
	public static Paint whiteText35CenteredPaint = new Paint();
	public static Paint greenText35Paint = new Paint();
	public static Paint greenText35AlphaPaint = new Paint();
	public static Paint redText35Paint = new Paint();
	public static Paint redText35AlphaPaint = new Paint();
	public static Paint grey180FillPaint = new Paint();
	public static Paint grey140StrokeThinPaint = new Paint();
	public static Paint translucentWhitePaint = new Paint();
	public static Paint whiteText45ShadowPaint = new Paint();
	public static Paint whiteText30LeftPaint = new Paint();
	public static Paint greenText40LeftPaint = new Paint();
	public static Paint darkRedText60Paint = new Paint();
	public static Paint redText60Paint = new Paint();
	public static Paint plainPaint = new Paint();
	public static Paint whiteText40Paint = new Paint();
	public static Paint whiteText20CenterPaint = new Paint();
	public static Paint facebookBluePaint = new Paint();
	public static Paint lightBluePaint = new Paint();
	public static Paint whiteRoundStroke1Paint = new Paint();
	public static Paint whiteText25CenterPaint = new Paint();
	public static Paint whiteText30LeftShadowPaint = new Paint();
	public static Paint darkGreyText25Paint = new Paint();
	public static Paint translucentBlack190Paint = new Paint();
	public static Paint whiteText30CenterPaint = new Paint();
	public static Paint whiteRoundStroke4Paint = new Paint();
	public static Paint whiteFill2Paint = new Paint();
	public static Paint grey132StrokePaint = new Paint();
	public static Paint grey160Text70Paint = new Paint();
	public static Paint grey180ShadowPaint = new Paint();
	public static Paint brightGreenPaint = new Paint();
	public static Paint grey102Text25Paint = new Paint();
	public static Paint brightGreenBoldPaint = new Paint();
	public static Paint darkGreenBoldPaint = new Paint();
	public static Paint redBoldPaint = new Paint();
	public static Paint darkRedBoldPaint = new Paint();
	public static Paint whiteBoldStrokePaint = new Paint();

	/**
	 * Vertical factor, set in run() to screenRect.bottom / 800 and read by scale(float). It stays
	 * 1.0 until run() starts.
	 */
	protected static float scale = 1.0f;
	/**
	 * Horizontal factor, set in run() to screenRect.right / 480, with the same fallback to 1.0
	 * when the result is not positive.
	 */
	protected static float widthScale = 1.0f;
	public static int stateCounter = 0;
	/**
	 * Static copy of the last unclamped frame interval in seconds, written once per loop
	 * iteration.
	 */
	public static float lastDeltaSeconds = 0.0f;

	/**
	 * Timestamp for the start of the current frame. run() resets it right before the loop, so the
	 * first delta does not include paint setup time.
	 */
	protected long lastTimeMillis = System.currentTimeMillis();
	/**
	 * Running total of unclamped frame intervals in seconds since the loop began.
	 */
	protected float elapsed = 0.0f;
	/**
	 * Instantaneous rate from the frame-to-frame interval. Because the division is done in float,
	 * an interval of 0 ms yields positive infinity instead of throwing.
	 */
	protected float fps = 0.0f;
	/**
	 * Upper bound the loop throttles toward. Frames slower than this are never sped up; only
	 * faster ones are delayed.
	 */
	protected float targetFps = 24.0f;
	protected float accumulator = 0.0f;
	/**
	 * Time spent in updateFrame plus renderFrame for the last frame, in milliseconds, excluding
	 * the throttle sleep.
	 */
	protected float frameMillis = 0.0f;
	protected float maxTime = Float.MAX_VALUE;
	protected float minTime = Float.MIN_VALUE;
	protected float spare = 0.0f;
	/**
	 * When true, each loop iteration adds a one-second sleep after the frame-rate throttle.
	 */
	protected boolean idle = false;

	/**
	 * Surface that supplies the Context for SpriteFactory and the canvas that renderFrame locks,
	 * draws on and unlocks.
	 */
	protected DrawSurface view = null;

	/**
	 * Volatile because the loop reads it on each iteration without taking a lock, while setState
	 * may write it from another thread. Setting it to EXIT is the only way the loop in run() ends.
	 */
	protected volatile int state = State.LOADING;

	/**
	 * Written only by setState, which stores the replaced value here under the same lock.
	 */
	protected int previousState = State.READY;

	protected SpriteFactory cache = null;

	protected IntFileStore fileStore = null;

	protected SoundPlayer soundPlayer = null;

	/**
	 * Must hold the screen size before run() starts, since run() reads right and bottom only once.
	 * A default empty Rect gives 0 / 480 = 0, which falls back to a scale of 1.0.
	 */
	protected Rect screenRect = new Rect();

	protected Rect drawRect = new Rect();

	protected Rect touchRect = new Rect();

	/**
	 * Null here, while transitionTo dereferences it unconditionally, so it must be assigned before
	 * any transition or switchTo call.
	 */
	protected FadeOverlay transition = null;

	protected long tickStart = 0L;
	protected long tickEnd = 0L;
	protected long lastTick = 0L;
	protected long lastSwap = 0L;
	protected long lastCheck = 0L;
	/**
	 * Fade durations in seconds, arranged as out/in pairs. Of these, only switchTo reads a pair
	 * itself; the others are there for callers to pass to transitionTo.
	 */
	public float switchFadeOutSeconds = 0.15f;
	public float switchFadeInSeconds = 0.45f;
	public float splashFadeOutSeconds = 0.15f;
	public float splashFadeInSeconds = 0.45f;
	public float newGameFadeOutSeconds = 0.25f;
	public float newGameFadeInSeconds = 0.45f;
	public float gameStartFadeOutSeconds = 0.25f;
	public float gameStartFadeInSeconds = 0.95f;
	public float menuFadeOutSeconds = 0.15f;
	public float menuFadeInSeconds = 0.45f;
	public float pageFadeOutSeconds = 0.15f;
	public float pageFadeInSeconds = 0.15f;

	public Listener listener = null;

	/**
	 * Bitmap caches created with the thread and exposed directly to other code through public
	 * fields.
	 */
	public ScaledBitmapCache profilePictureCache = new ScaledBitmapCache();
	public IconBitmapCache iconCache = new IconBitmapCache();
	public UrlBitmapCache friendPictureCache = new UrlBitmapCache();
	public boolean vibrateEnabled = true;
	public boolean audioEnabled = true;
	public boolean showHowToEnabled = true;

	public long clickVibrateMillis = 30L;
	/**
	 * Passed as a vibration pattern. Its entries sum to 0 + 30 + 20 + 30 = 80 ms.
	 */
	public long[] tapPattern = {0L, 30L, 20L, 30L};

	/**
	 * Entries sum to 430 ms, the longest of the vibration settings here.
	 */
	public long[] gameOverVibratePattern = {0L, 30L, 50L, 50L, 50L, 250L};

	/**
	 * Publishes itself through instance before anything else, then builds the sprite cache from
	 * the view's Context and hands itself to IntFileStore while still inside the constructor. view
	 * must be non-null, since it is dereferenced at once.
	 */
	public RenderThread(final DrawSurface view) {
		instance = this;
		this.view = view;
		cache = new SpriteFactory(this.view.getContext());
		fileStore = new IntFileStore(this);
	}

	/**
	 * Multiplies by the vertical factor only. For example, with screenRect.bottom at 1600, scale
	 * is 2.0, so scale(12) returns 24; before run() sets the factor, the value comes back
	 * unchanged.
	 */
	public static float scale(final float value) {
		return value * scale;
	}

	/**
	 * Returns null in this class, so callers must handle a null panel unless an override supplies
	 * one. The same holds for the two getters that follow.
	 */
	public InviteFriendsPanel getInvitePanel() {
		return null;
	}

	public LeaderboardPanel getLeaderboardPanel() {
		return null;
	}

	public LogOutPanel getLogOutPanel() {
		return null;
	}

	public final SpriteFactory getCache() {
		return cache;
	}

	/**
	 * The lock keeps previousState and state updated as a pair. Calling it twice with the same
	 * value leaves both fields equal to that value.
	 */
	public void setState(final int newState) {
		synchronized (this) {
			previousState = state;
			state = newState;
		}
	}

	/**
	 * Transition with no callbacks; a null paint leaves the overlay's paint unchanged.
	 */
	public final void transitionTo(final int newState, final Paint paint,
			final float outSeconds, final float inSeconds) {
		transitionTo(newState, paint, outSeconds, inSeconds, null, null);
	}

	/**
	 * Starts the fade-out and defers the rest. When it completes, the state switches, outCallback
	 * runs, and the fade-in starts; when that completes, inCallback runs. A second call before the
	 * first fade-out finishes replaces completeListener, so only the newer target state gets
	 * applied.
	 */
	public final void transitionTo(final int newState, final Paint paint,
			final float outSeconds, final float inSeconds,
			final Callback outCallback, final Callback inCallback) {
		// A null paint keeps whatever paint the overlay already has.
		if (paint != null)
			transition.setPaint(paint);

		// fade out, switch state, then fade back in
		transition.completeListener = new Animator.CompleteListener() {

			@Override
			public final void onComplete() {
				// Cleared before any other step so this fade-out listener cannot run a second time
				// once the fade-in begins.
				transition.completeListener = null;
				// The state changes while the screen is fully faded out, so the switch itself is
				// never seen.
				setState(newState);

				if (outCallback != null) {
					outCallback.onComplete();
				}

				// Installed before fadeIn is called so the fade-in's completion has a listener to
				// find.
				transition.completeListener = new Animator.CompleteListener() {

					@Override
					public final void onComplete() {
						transition.completeListener = null;

						if (inCallback != null) {
							inCallback.onComplete();
						}
					}
				};

				transition.fadeIn(inSeconds);
			}
		};

		// The listener was assigned first, so the fade-out's completion always reaches the chained
		// steps.
		transition.fadeOut(outSeconds);
	}

	/**
	 * Vibrates only when vibration is enabled and a listener is set. Otherwise the
	 * tick is dropped silently.
	 */
	public final void vibrate(long time) {
		if (vibrateEnabled && listener != null) {
			listener.vibrate(time);
		}
	}

	/**
	 * Empty in this class; touch input reaching here is discarded.
	 */
	public void onTouch(final TouchPointer pointer) {
	}

	public void showPanel(final AnimatedPanel panel) {
	}

	public void onProfileLoaded(final ProfileInfo profile) {
	}

	/**
	 * Empty in this class; characters passed in are ignored.
	 */
	public void onChar(final IndexedChar index) {
	}

	public void showInvitableFriends(final ArrayList<Payload> list) {
	}

	/**
	 * Empty in this class; the list and index are ignored.
	 */
	public void showLeaderboard(final ArrayList<Payload> list, final int index) {
	}

	/**
	 * The loop reads this at the end of each iteration, so a change takes effect after the current
	 * frame and its throttle sleep.
	 */
	public final void setIdle(boolean isIdle) {
		idle = isIdle;
	}

	public final SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	/**
	 * With the defaults, the fade takes 0.15 s out and 0.45 s in.
	 */
	public final void switchTo(int wanted) {
		// No paint and no callbacks are passed, so the overlay keeps its current paint.
		transitionTo(wanted, null, switchFadeOutSeconds, switchFadeInSeconds);
	}

	public void onMessageHandled(final AnimatedPanel message) {
	}

	public void onFocusChanged(boolean hasFocus) {
	}

	/**
	 * Receives the frame interval clamped to at most 0.15 s. run() ignores the boolean result.
	 */
	public boolean updateFrame(float deltaSeconds) {
		return true;
	}

	public final Rect getScreenRect() {
		return screenRect;
	}

	/**
	 * Empty in this class; the loaded value is ignored.
	 */
	public void onBestScoreLoaded(int best) {
	}

	public void replacePanel(final AnimatedPanel panel) {
	}

	/**
	 * lockCanvas may return null, and the background is drawn only when a canvas came back.
	 * unlockCanvas is called in both cases with whatever lockCanvas returned. run() ignores the
	 * result.
	 */
	public boolean renderFrame(float deltaSeconds) {
		Canvas canvas = view.lockCanvas();
		if (canvas != null) {
			view.drawBackground(canvas);
		}
		view.unlockCanvas(canvas);
		return true;
	}

	public final Rect getDrawRect() {
		return drawRect;
	}

	public final Rect getTouchRect() {
		return touchRect;
	}

	/**
	 * Sizes and stroke widths go through scale(), so this must run after scale is set, as run()
	 * does. Shadow radii given as the literal 1 are not scaled. run() ignores the boolean result.
	 */
	public boolean initPaints() {
		final int color00 = Color.argb(255, 0, 0, 0);
		// Base text size shared by the simple color paints. At scale 2.4 it is 28.8.
		final float textSize = scale(12.0f);

		greenTextPaint.setColor(Color.GREEN);
		greenTextPaint.setTextSize(textSize);

		blackTextPaint.setColor(Color.BLACK);
		blackTextPaint.setTextSize(textSize);

		yellowPaint.setColor(Color.YELLOW);
		cornflowerPaint.setColor(Color.rgb(100, 149, 237));
		redColorPaint.setColor(Color.RED);
		greenColorPaint.setColor(Color.GREEN);

		redFillPaint.setColor(Color.RED);
		redFillPaint.setStyle(Paint.Style.FILL);
		redFillPaint.setTextSize(textSize);

		greenFillPaint.setColor(Color.GREEN);
		greenFillPaint.setStyle(Paint.Style.FILL);
		greenFillPaint.setTextSize(textSize);

		blueFillPaint.setColor(Color.BLUE);
		blueFillPaint.setStyle(Paint.Style.FILL);
		blueFillPaint.setTextSize(textSize);

		redStrokePaint.setColor(Color.RED);
		redStrokePaint.setStyle(Paint.Style.STROKE);
		redStrokePaint.setTextSize(textSize);
		redStrokePaint.setAntiAlias(true);

		greenStrokePaint.setColor(Color.GREEN);
		greenStrokePaint.setStyle(Paint.Style.STROKE);
		greenStrokePaint.setTextSize(textSize);
		greenStrokePaint.setAntiAlias(true);

		blueStrokePaint.setColor(Color.BLUE);
		blueStrokePaint.setStyle(Paint.Style.STROKE);
		blueStrokePaint.setTextSize(textSize);
		blueStrokePaint.setAntiAlias(true);

		blackStrokePaint.setColor(Color.BLACK);
		blackStrokePaint.setStyle(Paint.Style.STROKE);
		blackStrokePaint.setTextSize(textSize);
		blackStrokePaint.setAntiAlias(true);

		blackFillPaint.setColor(Color.BLACK);
		blackFillPaint.setStyle(Paint.Style.FILL);
		blackFillPaint.setTextSize(textSize);

		whiteStrokePaint.setColor(Color.WHITE);
		whiteStrokePaint.setStyle(Paint.Style.STROKE);
		whiteStrokePaint.setTextSize(textSize);
		whiteStrokePaint.setAntiAlias(true);

		whiteFillPaint.setColor(Color.WHITE);
		whiteFillPaint.setStyle(Paint.Style.FILL);
		whiteFillPaint.setTextSize(textSize);

		translucentBlackPaint.setColor(Color.argb(100, 0, 0, 0));
		translucentBlackPaint.setStyle(Paint.Style.FILL);
		translucentBlackPaint.setTextSize(textSize);

		whiteColorPaint.setColor(Color.argb(255, 255, 255, 255));
		blackColorPaint.setColor(Color.argb(255, 0, 0, 0));

		// Every paint in this method that sets a typeface uses this monospace face or the
		// identical one fetched later.
		Typeface monoTypeface = Typeface.MONOSPACE;

		grey200Paint.setColor(Color.argb(255, 200, 200, 200));

		// Black at alpha 60 out of 255, with a stroke 20 units wide before scaling.
		translucentStrokePaint.setColor(Color.argb(60, 0, 0, 0));
		translucentStrokePaint.setStyle(Paint.Style.STROKE);
		translucentStrokePaint.setStrokeWidth(scale(20));

		whiteText35CenteredPaint.setARGB(255, 255, 255, 255);
		whiteText35CenteredPaint.setTextSize(scale(35));
		whiteText35CenteredPaint.setTextAlign(Align.CENTER);
		whiteText35CenteredPaint.setAntiAlias(true);

		grey180FillPaint.setColor(Color.argb(255, 180, 180, 180));
		grey140StrokeThinPaint.setColor(Color.argb(255, 140, 140, 140));
		grey140StrokeThinPaint.setStyle(Paint.Style.STROKE);
		grey140StrokeThinPaint.setStrokeWidth(scale(1));

		greenText35Paint.setColor(Color.argb(255, 0, 240, 0));
		greenText35Paint.setTextSize(scale(35));
		greenText35Paint.setTextAlign(Align.CENTER);
		// Shadow with radius 1 and no offset, which gives the text a thin dark outline.
		greenText35Paint.setShadowLayer(1, 0, 0, color00);
		greenText35Paint.setAntiAlias(true);
		greenText35Paint.setTypeface(monoTypeface);

		// Alpha 0 makes this paint fully transparent, so text drawn with it stays invisible until
		// something raises its alpha.
		greenText35AlphaPaint.setColor(Color.argb(0, 0, 200, 0));
		greenText35AlphaPaint.setTextSize(scale(35));
		greenText35AlphaPaint.setAntiAlias(true);
		greenText35AlphaPaint.setTypeface(monoTypeface);

		redText35Paint.setColor(Color.argb(255, 240, 0, 0));
		redText35Paint.setTextSize(scale(35));
		redText35Paint.setTextAlign(Align.CENTER);
		redText35Paint.setShadowLayer(1, 0, 0, color00);
		redText35Paint.setAntiAlias(true);
		redText35Paint.setTypeface(monoTypeface);

		// Fully transparent, like the green alpha paint, until its alpha is raised.
		redText35AlphaPaint.setColor(Color.argb(0, 240, 0, 0));
		redText35AlphaPaint.setTextSize(scale(35));
		redText35AlphaPaint.setAntiAlias(true);
		redText35AlphaPaint.setTypeface(monoTypeface);

		translucentWhitePaint.setARGB(130, 255, 255, 255);

		whiteText45ShadowPaint.setARGB(255, 255, 255, 255);
		whiteText45ShadowPaint.setTextSize(scale(45));
		whiteText45ShadowPaint.setTextAlign(Align.CENTER);
		// Unlike most shadows here, this radius is scaled, for example 4.8 at scale 2.4.
		whiteText45ShadowPaint.setShadowLayer(scale(2), 0, 0, color00);
		whiteText45ShadowPaint.setAntiAlias(true);

		// Black at alpha 102 out of 255, roughly 40 percent opacity.
		overlayPaint.setARGB(102, 0, 0, 0);
		grey95Paint.setARGB(255, 95, 95, 95);

		whiteText45Paint.setARGB(255, 255, 255, 255);
		whiteText45Paint.setTextSize(scale(45));
		whiteText45Paint.setTextAlign(Align.CENTER);
		whiteText45Paint.setAntiAlias(true);

		darkGreyStrokePaint.setColor(Color.argb(255, 85, 85, 85));
		darkGreyStrokePaint.setStyle(Paint.Style.STROKE);
		darkGreyStrokePaint.setStrokeWidth(scale(2));

		grey160Paint.setARGB(255, 160, 160, 160);

		whiteText25Paint.setARGB(255, 255, 255, 255);
		whiteText25Paint.setTextSize(scale(25));
		whiteText25Paint.setTextAlign(Align.CENTER);
		whiteText25Paint.setShadowLayer(1, 0, 0, color00);
		whiteText25Paint.setAntiAlias(true);

		whiteCenteredPaint.setARGB(255, 255, 255, 255);
		whiteCenteredPaint.setTextAlign(Align.CENTER);

		grey102Paint.setARGB(255, 102, 102, 102);
		grey153Paint.setARGB(255, 153, 153, 153);

		lightGreenPaint.setARGB(255, 215, 255, 215);
		lightGreenPaint.setAntiAlias(true);

		greyStroke15Paint.setARGB(255, 180, 180, 180);
		greyStroke15Paint.setStyle(Paint.Style.STROKE);
		greyStroke15Paint.setStrokeWidth(scale(15));
		greyStroke15Paint.setAntiAlias(true);

		whiteText35Paint.setARGB(255, 255, 255, 255);
		whiteText35Paint.setTextAlign(Align.CENTER);
		whiteText35Paint.setTextSize(scale(35));
		whiteText35Paint.setAntiAlias(true);

		grey120Paint.setARGB(255, 120, 120, 120);
		grey120Paint.setAntiAlias(true);

		darkGrey80Paint.setARGB(255, 80, 80, 80);
		darkGrey80Paint.setAntiAlias(true);

		greyStroke2Paint.setARGB(255, 140, 140, 140);
		greyStroke2Paint.setStyle(Paint.Style.STROKE);
		greyStroke2Paint.setStrokeWidth(scale(2));
		greyStroke2Paint.setAntiAlias(true);

		darkGreyText25Paint.setARGB(255, 50, 50, 50);
		darkGreyText25Paint.setAntiAlias(true);
		darkGreyText25Paint.setTextSize(scale(25));

		whiteText30Paint.setARGB(255, 255, 255, 255);
		whiteText30Paint.setTextSize(scale(30));
		whiteText30Paint.setTextAlign(Align.CENTER);
		whiteText30Paint.setAntiAlias(true);

		grey105Paint.setARGB(255, 105, 105, 105);
		grey105Paint.setTextAlign(Align.CENTER);
		grey105Paint.setAntiAlias(true);

		grey135Paint.setARGB(255, 135, 135, 135);
		grey135Paint.setTextAlign(Align.CENTER);
		grey135Paint.setAntiAlias(true);

		grey95StrokePaint.setStyle(Paint.Style.STROKE);
		grey95StrokePaint.setStrokeWidth(scale(2));
		grey95StrokePaint.setARGB(255, 95, 95, 95);

		blackCenteredPaint.setARGB(255, 0, 0, 0);
		blackCenteredPaint.setTextAlign(Align.CENTER);
		blackCenteredPaint.setAntiAlias(true);

		grey100Paint.setARGB(255, 100, 100, 100);
		grey100Paint.setTextAlign(Align.CENTER);
		grey100Paint.setAntiAlias(true);

		whiteRoundStrokePaint.setStyle(Paint.Style.STROKE);
		whiteRoundStrokePaint.setStrokeCap(Cap.ROUND);
		whiteRoundStrokePaint.setStrokeWidth(scale(4));
		whiteRoundStrokePaint.setARGB(255, 255, 255, 255);
		whiteRoundStrokePaint.setAntiAlias(true);

		translucentBlack100Paint.setARGB(100, 0, 0, 0);
		translucentBlack100Paint.setTextAlign(Align.CENTER);
		translucentBlack100Paint.setAntiAlias(true);

		translucentGrey100Paint.setARGB(100, 100, 100, 100);
		translucentGrey100Paint.setTextAlign(Align.CENTER);
		translucentGrey100Paint.setAntiAlias(true);

		roundStrokePaint.setStyle(Paint.Style.STROKE);
		roundStrokePaint.setStrokeCap(Cap.ROUND);
		roundStrokePaint.setStrokeWidth(scale(4));
		roundStrokePaint.setARGB(255, 255, 255, 255);
		roundStrokePaint.setAntiAlias(true);

		// Paint.set copies every attribute of roundStrokePaint, so this must follow that paint's
		// setup, or the copy would take default values. Only the alpha is then lowered to 50.
		faintRoundStrokePaint.set(roundStrokePaint);
		faintRoundStrokePaint.setARGB(50, 255, 255, 255);

		lightGreyStrokePaint.setStyle(Paint.Style.STROKE);
		lightGreyStrokePaint.setStrokeWidth(scale(2));
		lightGreyStrokePaint.setARGB(255, 200, 200, 200);

		lightGreyPaint.setARGB(255, 230, 230, 230);

		whiteText30ShadowPaint.setARGB(255, 255, 255, 255);
		whiteText30ShadowPaint.setTextSize(scale(30));
		whiteText30ShadowPaint.setShadowLayer(1, 0, 0, color00);
		whiteText30ShadowPaint.setAntiAlias(true);

		darkGreyStroke3Paint.setARGB(255, 102, 102, 102);
		darkGreyStroke3Paint.setStyle(Paint.Style.STROKE);
		darkGreyStroke3Paint.setStrokeWidth(scale(3));
		darkGreyStroke3Paint.setAntiAlias(true);

		greenRoundStrokePaint.setARGB(255, 0, 255, 0);
		greenRoundStrokePaint.setStyle(Paint.Style.STROKE);
		greenRoundStrokePaint.setStrokeWidth(scale(6));
		greenRoundStrokePaint.setStrokeCap(Cap.ROUND);
		greenRoundStrokePaint.setShadowLayer(1, 0, 0, color00);
		greenRoundStrokePaint.setAntiAlias(true);

		lightStrokePaint.setStyle(Paint.Style.STROKE);
		lightStrokePaint.setStrokeWidth(scale(1));
		lightStrokePaint.setARGB(255, 230, 230, 230);

		whiteStroke2Paint.setARGB(255, 255, 255, 255);
		whiteStroke2Paint.setStyle(Paint.Style.STROKE);
		whiteStroke2Paint.setStrokeWidth(scale(2));
		whiteStroke2Paint.setShadowLayer(1, 0, 0, color00);
		whiteStroke2Paint.setAntiAlias(true);

		whiteText28Paint.setARGB(255, 255, 255, 255);
		whiteText28Paint.setTextSize(scale(28));
		whiteText28Paint.setShadowLayer(1, 0, 0, color00);
		whiteText28Paint.setAntiAlias(true);

		// Copies whiteText28Paint after it is fully configured, then switches only the alignment
		// to centered.
		whiteText28CenteredPaint.set(whiteText28Paint);
		whiteText28CenteredPaint.setTextAlign(Align.CENTER);

		grey150Paint.setARGB(255, 150, 150, 150);

		whiteText28CenteredShadowPaint.setARGB(255, 255, 255, 255);
		whiteText28CenteredShadowPaint.setTextSize(scale(28));
		whiteText28CenteredShadowPaint.setShadowLayer(1, 0, 0, color00);
		whiteText28CenteredShadowPaint.setTextAlign(Align.CENTER);
		whiteText28CenteredShadowPaint.setAntiAlias(true);

		whiteStroke5Paint.setARGB(255, 255, 255, 255);
		whiteStroke5Paint.setStyle(Paint.Style.STROKE);
		whiteStroke5Paint.setStrokeWidth(scale(5));
		whiteStroke5Paint.setStrokeCap(Cap.ROUND);
		whiteStroke5Paint.setShadowLayer(1, 0, 0, color00);
		whiteStroke5Paint.setAntiAlias(true);

		// lightStrokePaint is configured a second time with the same values plus anti-aliasing, so
		// its final state is anti-aliased.
		lightStrokePaint.setStyle(Paint.Style.STROKE);
		lightStrokePaint.setStrokeWidth(scale(1));
		lightStrokePaint.setARGB(255, 230, 230, 230);
		lightStrokePaint.setAntiAlias(true);

		grey120StrokePaint.setStyle(Paint.Style.STROKE);
		grey120StrokePaint.setStrokeWidth(scale(1));
		grey120StrokePaint.setARGB(255, 120, 120, 120);

		grey180Paint.setARGB(255, 180, 180, 180);

		grey51Paint.setARGB(255, 51, 51, 51);

		whiteText20Paint.setARGB(255, 235, 235, 235);
		whiteText20Paint.setTextSize(scale(20));
		whiteText20Paint.setTextAlign(Align.CENTER);
		whiteText20Paint.setAntiAlias(true);

		grey140StrokePaint.setStyle(Paint.Style.STROKE);
		grey140StrokePaint.setStrokeWidth(scale(2));
		grey140StrokePaint.setARGB(255, 140, 140, 140);

		whiteFillAltPaint.setARGB(255, 255, 255, 255);

		nearWhitePaint.setARGB(255, 240, 240, 240);

		grey205Paint.setARGB(255, 205, 205, 205);

		grey185Paint.setARGB(255, 185, 185, 185);

		lightGrey235Paint.setARGB(255, 235, 235, 235);

		blackText23Paint.setARGB(255, 0, 0, 0);
		blackText23Paint.setTextSize(scale(23));
		blackText23Paint.setTextAlign(Align.CENTER);
		blackText23Paint.setAntiAlias(true);

		whiteText20LeftPaint.setARGB(255, 235, 235, 235);
		whiteText20LeftPaint.setTextSize(scale(20));
		whiteText20LeftPaint.setTextAlign(Align.LEFT);
		whiteText20LeftPaint.setAntiAlias(true);

		darkText20Paint.setARGB(255, 20, 20, 20);
		darkText20Paint.setTextSize(scale(20));
		darkText20Paint.setTextAlign(Align.LEFT);
		darkText20Paint.setAntiAlias(true);

		grey205AltPaint.setARGB(255, 205, 205, 205);

		blackText28Paint.setARGB(255, 0, 0, 0);
		blackText28Paint.setTextSize(scale(28));
		blackText28Paint.setTextAlign(Align.CENTER);
		blackText28Paint.setAntiAlias(true);

		grey120ThinStrokePaint.setStyle(Paint.Style.STROKE);
		grey120ThinStrokePaint.setStrokeWidth(scale(1));
		grey120ThinStrokePaint.setARGB(255, 120, 120, 120);

		whiteText55Paint.setARGB(255, 255, 255, 255);
		whiteText55Paint.setTextSize(scale(55));
		whiteText55Paint.setTextAlign(Align.CENTER);
		whiteText55Paint.setAntiAlias(true);

		grey80Paint.setARGB(255, 80, 80, 80);

		darkGrey60StrokePaint.setStyle(Paint.Style.STROKE);
		darkGrey60StrokePaint.setStrokeWidth(scale(1));
		darkGrey60StrokePaint.setARGB(255, 60, 60, 60);

		whiteText55CenteredPaint.setARGB(255, 255, 255, 255);
		whiteText55CenteredPaint.setTextSize(scale(55));
		whiteText55CenteredPaint.setTextAlign(Align.CENTER);
		whiteText55CenteredPaint.setAntiAlias(true);

		whiteText50Paint.setARGB(255, 255, 255, 255);
		whiteText50Paint.setTextSize(scale(50));
		whiteText50Paint.setTextAlign(Align.CENTER);
		whiteText50Paint.setAntiAlias(true);

		grey102Text40Paint.setARGB(255, 102, 102, 102);
		grey102Text40Paint.setTextSize(scale(40));
		// Light grey shadow instead of the black used elsewhere, giving a raised look on the dark
		// grey text.
		grey102Text40Paint.setShadowLayer(1, 0, 0, Color.argb(255, 200, 200,
				200));
		grey102Text40Paint.setTextAlign(Align.CENTER);
		grey102Text40Paint.setAntiAlias(true);

		grey102Text40PlainPaint.setARGB(255, 102, 102, 102);
		grey102Text40PlainPaint.setTextSize(scale(40));
		grey102Text40PlainPaint.setAntiAlias(true);

		grey102Text30Paint.setARGB(255, 102, 102, 102);
		grey102Text30Paint.setTextSize(scale(30));
		grey102Text30Paint.setTextAlign(Align.CENTER);
		grey102Text30Paint.setAntiAlias(true);

		whiteText30CenteredPaint.setARGB(255, 255, 255, 255);
		whiteText30CenteredPaint.setTextSize(scale(30));
		whiteText30CenteredPaint.setTextAlign(Align.CENTER);
		whiteText30CenteredPaint.setAntiAlias(true);

		grey122Text45Paint.setARGB(255, 122, 122, 122);
		grey122Text45Paint.setTextSize(scale(45));
		grey122Text45Paint.setAntiAlias(true);

		grey102StrokePaint.setARGB(255, 102, 102, 102);
		grey102StrokePaint.setStyle(Paint.Style.STROKE);
		grey102StrokePaint.setStrokeWidth(scale(6));
		grey102StrokePaint.setShadowLayer(1, 0, 0, color00);
		grey102StrokePaint.setAntiAlias(true);

		greenStroke9Paint.setARGB(255, 0, 255, 0);
		greenStroke9Paint.setStyle(Paint.Style.STROKE);
		greenStroke9Paint.setStrokeWidth(scale(9));
		greenStroke9Paint.setStrokeCap(Cap.ROUND);
		greenStroke9Paint.setShadowLayer(1, 0, 0, color00);
		greenStroke9Paint.setAntiAlias(true);

		whiteText30LeftPaint.setARGB(255, 255, 255, 255);
		whiteText30LeftPaint.setTextSize(scale(30));
		whiteText30LeftPaint.setTextAlign(Align.LEFT);
		whiteText30LeftPaint.setShadowLayer(1, 0, 0, color00);
		whiteText30LeftPaint.setAntiAlias(true);

		greenText40LeftPaint.setARGB(255, 0, 240, 0);
		greenText40LeftPaint.setTextSize(scale(40));
		greenText40LeftPaint.setTextAlign(Align.LEFT);
		greenText40LeftPaint.setShadowLayer(1, 0, 0, color00);
		greenText40LeftPaint.setAntiAlias(true);

		darkRedText60Paint.setARGB(255, 80, 0, 0);
		darkRedText60Paint.setTextSize(scale(60));
		darkRedText60Paint.setTextAlign(Align.CENTER);
		darkRedText60Paint.setShadowLayer(1, 0, 0, color00);
		darkRedText60Paint.setAntiAlias(true);

		redText60Paint.setARGB(255, 250, 0, 0);
		redText60Paint.setTextSize(scale(60));
		redText60Paint.setTextAlign(Align.CENTER);
		redText60Paint.setShadowLayer(1, 0, 0, color00);
		redText60Paint.setAntiAlias(true);

		whiteText40Paint.setARGB(255, 255, 255, 255);
		whiteText40Paint.setTextSize(scale(40));
		whiteText40Paint.setTextAlign(Align.CENTER);
		whiteText40Paint.setAntiAlias(true);

		whiteText20CenterPaint.setARGB(255, 255, 255, 255);
		whiteText20CenterPaint.setTextSize(scale(20));
		whiteText20CenterPaint.setTextAlign(Align.CENTER);
		whiteText20CenterPaint.setAntiAlias(true);

		facebookBluePaint.setARGB(255, 59, 89, 152);
		facebookBluePaint.setTextAlign(Align.CENTER);
		facebookBluePaint.setAntiAlias(true);

		lightBluePaint.setARGB(255, 98, 122, 172);
		lightBluePaint.setTextAlign(Align.CENTER);
		lightBluePaint.setAntiAlias(true);

		whiteRoundStroke1Paint.setARGB(255, 255, 255, 255);
		whiteRoundStroke1Paint.setStyle(Paint.Style.STROKE);
		whiteRoundStroke1Paint.setStrokeWidth(scale(1));
		whiteRoundStroke1Paint.setStrokeCap(Cap.ROUND);
		whiteRoundStroke1Paint.setAntiAlias(true);
		// Shadow offset 10 units down (scaled) with an unscaled radius of 2, placing the shadow
		// below the stroke.
		whiteRoundStroke1Paint.setShadowLayer(2, 0, scale(10), color00);

		whiteText25CenterPaint.setARGB(255, 255, 255, 255);
		whiteText25CenterPaint.setTextSize(scale(25));
		whiteText25CenterPaint.setTextAlign(Align.CENTER);
		whiteText25CenterPaint.setAntiAlias(true);

		whiteText30LeftShadowPaint.setARGB(255, 255, 255, 255);
		whiteText30LeftShadowPaint.setTextSize(scale(30));
		whiteText30LeftShadowPaint.setTextAlign(Align.LEFT);
		whiteText30LeftShadowPaint.setShadowLayer(1, 0, 0, color00);
		whiteText30LeftShadowPaint.setAntiAlias(true);

		whiteRoundStroke4Paint.setStyle(Paint.Style.STROKE);
		whiteRoundStroke4Paint.setStrokeCap(Cap.ROUND);
		whiteRoundStroke4Paint.setStrokeWidth(scale(4));
		whiteRoundStroke4Paint.setARGB(255, 255, 255, 255);
		whiteRoundStroke4Paint.setAntiAlias(true);

		whiteText30CenterPaint.setTextSize(scale(30));
		whiteText30CenterPaint.setARGB(255, 255, 255, 255);
		whiteText30CenterPaint.setTextAlign(Align.CENTER);
		whiteText30CenterPaint.setAntiAlias(true);

		// Black at alpha 190, darker than the 100 and 102 alpha overlays.
		translucentBlack190Paint.setARGB(190, 0, 0, 0);

		whiteFill2Paint.setARGB(255, 255, 255, 255);

		grey132StrokePaint.setARGB(255, 132, 132, 132);
		grey132StrokePaint.setStyle(Paint.Style.STROKE);
		grey132StrokePaint.setStrokeWidth(scale(10));
		grey132StrokePaint.setShadowLayer(1, 0, 0, color00);

		grey160Text70Paint.setARGB(255, 160, 160, 160);
		grey160Text70Paint.setTextAlign(Align.CENTER);
		grey160Text70Paint.setTextSize(scale(70));
		grey160Text70Paint.setAntiAlias(true);
		grey160Text70Paint.setShadowLayer(1, 0, 0, color00);

		grey180ShadowPaint.setARGB(255, 180, 180, 180);
		grey180ShadowPaint.setShadowLayer(1, 0, 0, color00);

		brightGreenPaint.setARGB(255, 0, 255, 0);

		grey102Text25Paint.setARGB(255, 102, 102, 102);
		grey102Text25Paint.setTextAlign(Align.CENTER);
		grey102Text25Paint.setTextSize(scale(25));
		grey102Text25Paint.setAntiAlias(true);

		// Shared text size for the five bold monospace paints that follow. At scale 2.0 it is 90.
		float text = scale(45);
		Typeface mono = Typeface.MONOSPACE;

		// Alpha 0, so this dark green text is invisible until its alpha is raised. The dark red
		// bold paint below is set up the same way.
		darkGreenBoldPaint.setARGB(0, 0, 100, 0);
		darkGreenBoldPaint.setTextAlign(Align.CENTER);
		darkGreenBoldPaint.setTextSize(text);
		darkGreenBoldPaint.setAntiAlias(true);
		darkGreenBoldPaint.setFakeBoldText(true);
		darkGreenBoldPaint.setTypeface(mono);

		brightGreenBoldPaint.setARGB(255, 50, 255, 50);
		brightGreenBoldPaint.setTextAlign(Align.CENTER);
		brightGreenBoldPaint.setTextSize(text);
		brightGreenBoldPaint.setAntiAlias(true);
		brightGreenBoldPaint.setFakeBoldText(true);
		brightGreenBoldPaint.setTypeface(mono);

		darkRedBoldPaint.setARGB(0, 100, 0, 0);
		darkRedBoldPaint.setTextAlign(Align.CENTER);
		darkRedBoldPaint.setTextSize(text);
		darkRedBoldPaint.setAntiAlias(true);
		darkRedBoldPaint.setFakeBoldText(true);
		darkRedBoldPaint.setTypeface(mono);

		redBoldPaint.setARGB(255, 255, 50, 50);
		redBoldPaint.setTextAlign(Align.CENTER);
		redBoldPaint.setTextSize(text);
		redBoldPaint.setAntiAlias(true);
		redBoldPaint.setFakeBoldText(true);
		redBoldPaint.setTypeface(mono);

		// Outline-only version of the bold text, with a scaled stroke width of 5.
		whiteBoldStrokePaint.setColor(Color.WHITE);
		whiteBoldStrokePaint.setTextAlign(Align.CENTER);
		whiteBoldStrokePaint.setTextSize(text);
		whiteBoldStrokePaint.setAntiAlias(true);
		whiteBoldStrokePaint.setFakeBoldText(true);
		whiteBoldStrokePaint.setStyle(Style.STROKE);
		whiteBoldStrokePaint.setStrokeWidth(scale(5));
		whiteBoldStrokePaint.setTypeface(mono);

		return true;
	}

	/**
	 * When this returns false, run() skips the loop entirely but still calls onLoopEnded.
	 */
	public boolean canRun() {
		return true;
	}

	/**
	 * run() calls this once after the loop and ignores its result.
	 */
	public boolean onLoopEnded() {
		return true;
	}

	public void showSharePopup() {
	}

	public void hideSpinner() {
	}

	public void showSpinner() {
	}

	public void onInvitesSent() {
	}

	public void newGame() {
	}

	public void onBackKey() {
	}

	public void returnToMenu() {
	}

	public void onMenuKey() {
	}

	public void hideSharePopup() {
	}

	public void showMenuBanner() {
	}

	/**
	 * Runs only on the started thread. Scale factors and paints are set once, on entry, so a later
	 * change to screenRect has no effect until run() is entered again.
	 */
	@Override
	public void run() {
		// screen scale relative to a 480x800 reference layout
		widthScale = 1.0f * screenRect.right / 480;
		// For a 1080x1920 screenRect this gives widthScale 1080 / 480 = 2.25 and scale 1920 / 800
		// = 2.4.
		scale = 1.0f * screenRect.bottom / 800;

		// A zero-sized or inverted rect would give 0 or a negative factor, which would shrink or
		// mirror every scaled size, so it falls back to 1.0.
		if (widthScale <= 0) {
			widthScale = 1.0f;
		}

		if (scale <= 0) {
			scale = 1.0f;
		}

		// Must come after the scale computation, because every scaled size in initPaints reads
		// scale.
		initPaints();

		if (canRun()) {
			// Resets the clock so that the first frame's delta covers only the time since this
			// point.
			lastTimeMillis = System.currentTimeMillis();

			// The volatile state is checked once per iteration, so EXIT ends the loop only after
			// the current frame and its sleeps, which can take more than one second when idle is
			// set.
			while (state != State.EXIT) {
				long currentTimeMillis = System.currentTimeMillis();
				long frameDurationMillis = currentTimeMillis - lastTimeMillis;
				float deltaSeconds = frameDurationMillis / 1000.0f;
				elapsed += deltaSeconds;
				fps = 1000.0f / frameDurationMillis;
				lastTimeMillis = currentTimeMillis;
				lastDeltaSeconds = deltaSeconds;
				// Caps the step handed to update and render. After a 0.5 s stall, for example,
				// both receive 0.15, while elapsed and lastDeltaSeconds keep the full 0.5.
				float delta = deltaSeconds > 0.15f ? 0.15f : deltaSeconds;
				updateFrame(delta);
				renderFrame(delta);
				// lastTimeMillis now marks the start of this frame, so this measures update plus
				// render time only.
				frameDurationMillis = System.currentTimeMillis() - lastTimeMillis;
				frameMillis = frameDurationMillis;
				// If the work took 0 ms this is infinity, and the sleep expression below becomes
				// NaN, which the long cast turns into a sleep of 0.
				float renderFps = 1000.0f / frameDurationMillis;
				// throttle the loop down to the target frame rate
				if (renderFps > targetFps) {
					try {
						// Reduces to 1000 / targetFps minus the work time. For example, a 10 ms
						// frame gives renderFps 100 and a sleep of (100 - 24) * 10 / 24 = 31.67,
						// truncated to 31 ms, for about 41 ms per frame, close to 24 fps.
						Thread.sleep((long) ((renderFps - targetFps)
								* frameDurationMillis / targetFps));
					} catch (Exception e) {
					}
				}

				// The interrupt exception is caught and dropped, so interrupting the thread only
				// cuts a sleep short; the loop keeps running until state is EXIT.
				if (idle) {
					try {
						Thread.sleep(1000L);
					} catch (Exception e) {
					}
				}
			}
		}

		// Reached both after the loop exits and when canRun returned false.
		onLoopEnded();
	}

	public void playClickSound() {
	}

	public void hideMenuBanner() {
	}

	public void vibrateClick() {
	}

	public void onLoggedOut() {
	}

	public void closePanel() {
	}

	/**
	 * Returns 0 in this class, for callers that ask before an override supplies a value.
	 */
	public int getBestScore() {
		return 0;
	}

	/**
	 * Returns null in this class, like the lose-game dialog getter below, so callers must check
	 * for null unless an override supplies a dialog.
	 */
	public InfoDialog getExitDialog() {
		return null;
	}

	public InfoDialog getLoseGameDialog() {
		return null;
	}
}
