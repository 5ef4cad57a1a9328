/*
 * Runs the menu side of the game's render loop. It builds the menu pages, side buttons and lazily
 * created dialogs, and moves between the LOADING, READY, PLAYING, PAUSED and OVER states. Each
 * frame's update, draw, touch and key input goes to whichever widgets the current state shows. The
 * inherited state field and the activePanel/overlayPanel pair are shared between input callbacks
 * and the frame loop, and are mostly read under a lock on this object. canRun wires the splash,
 * the stored settings and the loading-bar completion; after that, newGame fades into startGame,
 * whose finished loading bar fades into PAUSED, the state in which the GameScreen receives input.
 */
package com.telvidor.mainline;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.GameScreen.GameListener;
import com.telvidor.mainline.GameScreen.GameState;
import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.event.OnActionListener;
import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.OnStateChangeListener;
import com.telvidor.mainline.event.OnPageShownListener;
import com.telvidor.mainline.event.TouchPointer;
import com.telvidor.mainline.ui.FadeOverlay;
import com.telvidor.mainline.ui.ImageLayer;
import com.telvidor.mainline.ui.LoadingBar;
import com.telvidor.mainline.ui.PageManager;
import com.telvidor.mainline.sound.SoundPlayer;
import com.telvidor.mainline.widget.AnimatedLabel;
import com.telvidor.mainline.widget.AnimatedPanel;
import com.telvidor.mainline.widget.ArrowWidget;
import com.telvidor.mainline.widget.CheckBoxWidget;
import com.telvidor.mainline.widget.InfoDialog;
import com.telvidor.mainline.widget.InviteFriendsPanel;
import com.telvidor.mainline.widget.LabelBox;
import com.telvidor.mainline.widget.LeaderboardPanel;
import com.telvidor.mainline.widget.LogOutPanel;
import com.telvidor.mainline.widget.Payload;
import com.telvidor.mainline.widget.ProfileInfo;
import com.telvidor.mainline.widget.ProfileWidget;
import com.telvidor.mainline.widget.SpinnerView;
import com.telvidor.mainline.widget.StyledShape;
import com.telvidor.mainline.widget.TextButton;
import com.telvidor.mainline.widget.TextLabel;
import com.telvidor.mainline.widget.TweenPanel;
import com.telvidor.mainline.widget.VerticalLabel;

import java.util.ArrayList;

public final class MainMenuScreen extends RenderThread {
	/**
	 * Page indices for pageManager.switchTo; they match the order in which canRun adds the pages:
	 * main group, how-to-play, settings, about.
	 */
	public static int PAGE_MAIN = 0;
	public static int PAGE_HOW_TO_PLAY = 1;
	public static int PAGE_SETTINGS = 2;
	public static int PAGE_ABOUT = 3;
	
	protected ImageLayer loadingScreen = null;
	protected PageManager pageManager = null;
	protected StyledShape sideButtons = null;
	protected LoadingBar loadingBar = null;
	protected GameScreen gameSession = null;
	/**
	 * Topmost panel (the spinner), drawn after the transition fade. While it is non-null, READY
	 * ignores all touches. Only setOverlayPanel sets it, and only hideSpinner's end listener
	 * clears it.
	 */
	protected AnimatedPanel overlayPanel = null;
	/**
	 * Dialog or panel drawn over the menu page. While it is set and no overlay is present, READY
	 * sends touches only to it.
	 */
	protected AnimatedPanel activePanel = null;
	protected InfoDialog lostDialog = null;
	protected InfoDialog exitDialog = null;
	protected LogOutPanel logOutPanel = null;
	protected LeaderboardPanel leaderboardPanel = null;
	protected InviteFriendsPanel invitePanel = null;
	protected SpinnerView spinnerPanel = null;
	/**
	 * Stays -1 unless canRun loads the click sound.
	 */
	public int clickSoundId = -1;
	public String[] labels = new String[4];
	protected TextButton continueButton = null;
	protected TextButton newGameButton = null;
	protected TextButton howToPlayButton = null;
	protected TextButton settingsButton = null;
	protected TextButton exitButton = null;
	protected TextButton aboutButton = null;
	protected VerticalLabel leaderboardButton = null;
	protected VerticalLabel inviteButton = null;
	protected ProfileWidget profileButton = null;
	protected TextLabel howToPlayTitle = null;
	protected LabelBox howToPlayText = null;
	protected ArrowWidget howToPlayBack = null;
	protected TextLabel settingsTitle = null;
	protected CheckBoxWidget vibrateBox = null;
	protected CheckBoxWidget audioBox = null;
	protected CheckBoxWidget showHowToBox = null;
	protected ArrowWidget settingsBack = null;
	protected TextLabel aboutTitle = null;
	protected TextLabel aboutText = null;
	protected ArrowWidget aboutBack = null;
	protected AnimatedLabel fadeOverlay = null;
	/**
	 * Incremented once per startGame call.
	 */
	int sessionCount = 0;

	public MainMenuScreen(DrawSurface view) {
		super(view);
	}
	
	/**
	 * Built on first request and cached, so the button listeners are attached only once.
	 */
	@Override
	public final LogOutPanel getLogOutPanel() {
		if (logOutPanel != null) {
			return logOutPanel;
		}
		logOutPanel = new LogOutPanel(this, scale(50), scale(225), scale(380), scale(210));
		logOutPanel.setStrokePaint(darkGreyStrokePaint);
		// continue reports logOut(false); leave reports logOut(true) and then logIn
		logOutPanel.getLogOutButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				closePanel();
				if (listener != null) {
					listener.logOut(false);
				}
			}
			
		});
		logOutPanel.getSwitchAccountButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				closePanel();
				if (listener != null) {
					listener.logOut(true);
					listener.logIn();
				}
			}
			
		});
		return logOutPanel;
	}
	
	/**
	 * Built once and cached. Its invite and refresh buttons raise the spinner overlay before
	 * asking the listener for data.
	 */
	@Override
	public final LeaderboardPanel getLeaderboardPanel() {
		if (leaderboardPanel != null) {
			return leaderboardPanel;
		}
		leaderboardPanel = new LeaderboardPanel(this, scale(20), scale(120), scale(440), scale(610));
		leaderboardPanel.getInviteButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				setOverlayPanel(spinnerPanel);
				if (listener != null) {
					listener.requestInvitableFriends();
				}
			}
			
		});
		leaderboardPanel.getRefreshButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				setOverlayPanel(spinnerPanel);
				if (listener != null) {
					listener.requestLeaderboard();
				}
			}
			
		});
		return leaderboardPanel;
	}
	
	/**
	 * Built once and cached; unlike the other lazy panels, it attaches no listeners here.
	 */
	@Override
	public final InviteFriendsPanel getInvitePanel() {
		if (invitePanel != null) {
			return invitePanel;
		}
		invitePanel = new InviteFriendsPanel(this, scale(20), scale(120), scale(440), scale(610));
		return invitePanel;
	}
	
	/**
	 * Replaces any earlier session after releasing its sound, then builds and wires a new
	 * GameScreen. The loading bar is reset and sized to the session's load steps before
	 * startRunning, so progress reports land on an empty bar. If startRunning returns false, the
	 * menu (READY) is shown instead and no new game is tracked.
	 */
	public final void startGame() {
		sessionCount++;
		if (gameSession != null) {
			gameSession.releaseSound();
			gameSession = null;
		}
		gameSession = new GameScreen(this);
		gameSession.initPanels();
		gameSession.listener = new GameListener() {

			@Override
			public void onProgress(int segmentOffset) {
				// Loading progress from the session moves the bar's target; the bar animates
				// toward it in updateFrame while in PLAYING.
				loadingBar.setTarget(segmentOffset);
			}

			@Override
			public void onScoreSubmit(Object item) {
				if (listener != null) {
					listener.submitScore(item);
				}
			}

			@Override
			public void onLoadFinished(int scaledLimit) {
				loadingBar.setTarget(scaledLimit);
				loadingBar.fill();
			}

			@Override
			public void onScoreShare(Object item) {
				if (listener != null) {
					listener.shareScore(item);
				}
			}

			@Override
			public void onStateChanged(int state) {
				// results, ready and playing report keepScreenOn; best and tutorial report clearKeepScreenOn
				switch (state) {
					case GameState.STATE_RESULT:
					case GameState.STATE_READY:
					case GameState.STATE_PLAYING:
						if (listener != null) {
							listener.keepScreenOn();
						}
						break;
					case GameState.STATE_BEST:
					case GameState.STATE_TUTORIAL:
						if (listener != null) {
							listener.clearKeepScreenOn();
						}
						break;
				}
			}
			
		};
		loadingBar.reset();
		loadingBar.setMaxProgress(gameSession.getLoadSteps());
		if (!gameSession.startRunning()) {
			setState(State.READY);
		}
		else if (listener != null) {
			listener.trackNewGame();
		}
	}
	
	/**
	 * Under the lock it returns early when the state is unchanged, then handles the state being
	 * left, then the one being entered; the base setState runs after the lock is released. For
	 * example, READY to PAUSED (Continue) drops the banner, resumes game sound and hides the ad,
	 * unless the game sits in STATE_BEST.
	 */
	@Override
	public final void setState(int state) {
		synchronized (this) {
			if (state == this.state) {
				return;
			}
			switch (this.state) {
				// leaving READY for PLAYING keeps the menu page overlay bitmap, while any other
				// target drops it through hideMenuBanner
				case State.READY: {
					if (state != State.PLAYING) {
						hideMenuBanner();
					}
					break;
				}
				default: {
					
				}
			}
			switch (state) {
				case State.LOADING:
				// Both states show the main page. A live session is paused and silenced and makes
				// Continue visible; with no session, Continue is hidden.
				case State.READY: {
					showMenuBanner();
					pageManager.switchTo(PAGE_MAIN);
					if (gameSession != null) {
						gameSession.stopSound();
						continueButton.setVisible(true);
						gameSession.pause();
					}
					else {
						continueButton.setVisible(false);
					}
					if (listener != null) {
						listener.showAd();
						listener.clearKeepScreenOn();
					}
					break;
				} 
				// The banner set here is what renderFrame draws over the loading bar through
				// pageManager.drawOverlay; canRun's PAUSED fade clears it again.
				case State.PLAYING: {
					showMenuBanner();
					if (listener != null) {
						listener.hideAd();
					}
					break;
				}
				case State.PAUSED: {
					if (gameSession != null) {
						gameSession.resumeSound();
						// a game sitting in STATE_BEST does not trigger hideAd
						if (gameSession.getState() != GameState.STATE_BEST && listener != null) {
							listener.hideAd();
						}
					}
					break;
				}
				case State.OVER: {
					// exiting fades to black over 0.5 and calls listener.exitApp only once that
					// fade has completed
					transition.setBlack();
					transition.fadeOut(0.5f);
					transition.completeListener = new Animator.CompleteListener() {
						
						@Override
						public void onComplete() {
							if (listener != null) {
								listener.exitApp();
							}
						}
					};
					break;
				}
				default: {
					
				}
			}
		}
		// Runs outside the synchronized block, after the local enter/leave handling.
		super.setState(state);
	}
	
	@Override
	public final void onTouch(TouchPointer pointer) {
		// Shifts the touch into draw-rect coordinates, the same offset renderFrame applies to the
		// canvas. For example, with a left margin of 40, a touch at x=100 reaches widgets as x=60.
		pointer.moveBackBy(getDrawRect().left, getDrawRect().top);
		synchronized (this) {
			switch (state) {
				case State.PAUSED: {
					// In PAUSED the game screen takes every touch; this branch relies on
					// gameSession being set.
					gameSession.onTouch(pointer);
					break;
				}
				case State.READY: {
					// Priority: an overlay swallows the touch, an active panel gets it
					// exclusively, otherwise the page and the side buttons both see it.
					if (overlayPanel == null) {
						if (activePanel != null) {
							activePanel.onTouchChildren(pointer);
						}
						else {
							pageManager.onTouch(pointer);							
							sideButtons.onTouchChildren(pointer);
						}
					}
					break;
				}
				default: {
					
				}
			}
		}
	}
	
	@Override
	public final void showInvitableFriends(final ArrayList<Payload> list) {
		// The list is refreshed even when the panel is already showing; only a different active
		// panel is swapped out, with its hide animation.
		getInvitePanel().setFriends(list);
		if (activePanel != getInvitePanel()) {
			replacePanel(getInvitePanel());
		}
	}
	
	@Override
	public final void showLeaderboard(final ArrayList<Payload> channel, int rank) {
		getLeaderboardPanel().setEntries(channel, rank);
		// unlike showInvitableFriends, this replaces any active panel at once, without waiting for a hide
		// animation
		if (activePanel != getLeaderboardPanel()) {
			showPanel(getLeaderboardPanel());
		}
	}
	
	/**
	 * With an active panel, the new panel is shown only from the old panel's end listener after
	 * its hide animation, which also clears activePanel. Passing null therefore just hides the
	 * current panel. Each call overwrites the end listener, so only the latest replacement is
	 * shown.
	 */
	@Override
	public final void replacePanel(final AnimatedPanel panel) {
		if (activePanel != null) {
			activePanel.endListener = new AnimatedPanel.EndListener() {
				
				@Override
				public void onEnd() {
					activePanel = null;
					showPanel(panel);
				}
			};
			activePanel.hide();
		}
		else {
			showPanel(panel);
		}
	}
	
	/**
	 * Losing focus pauses the session and stops its sound; regaining focus only wakes the loop if
	 * it is idle.
	 */
	@Override
	public final void onFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			if (gameSession != null) {
				gameSession.pause();
				gameSession.stopSound();				
			}
		}
		else {
			if (idle) {
				setIdle(false);
			}
		}
	}
	
	@Override
	public final boolean updateFrame(float ratio) {
		if (!idle) {
			transition.advance(ratio);
			if (overlayPanel != null) {
				overlayPanel.updateAnimation(ratio);
			}
			synchronized (this) {
				switch (state) {
					case State.LOADING: {
						loadingScreen.update(ratio);
						break;
					}
					case State.PLAYING: {
						loadingBar.updateAnimation(ratio);
						break;
					}
					case State.PAUSED: {
						pageManager.update(ratio);
						gameSession.update(ratio);
						break;
					}
					case State.READY: {
						pageManager.update(ratio);
						sideButtons.updateAnimation(ratio);
						if (activePanel != null) {
							activePanel.updateAnimation(ratio);
						}
					}
					default: {
						
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public final void onBestScoreLoaded(int score) {
		if (gameSession != null) {
			gameSession.reportScore(score);
		}
	}
	
	/**
	 * The panel must be non-null because show is called on it; any current overlay is replaced
	 * without a hide animation.
	 */
	public final void setOverlayPanel(AnimatedPanel panel) {
		overlayPanel = panel;
		overlayPanel.show();
	}
	
	@Override
	public final void showPanel(AnimatedPanel panel) {
		// Unlike replacePanel, this swaps activePanel at once without hiding the previous panel;
		// null simply clears it.
		synchronized (this) {
			activePanel = panel;
			if (activePanel != null) {
				activePanel.show();
			}
		}
	}
	
	@Override
	public final void onChar(IndexedChar position) {
		// Character input reaches only the active panel, and only in READY.
		synchronized (this) {
			switch (state) {
				case State.READY: {
					if (activePanel != null) {
						activePanel.onChar(position);
					}
					break;
				}
				default: {
					
				}
			}
		}
	}
	
	@Override
	public final void onProfileLoaded(ProfileInfo info) {
		if (profileButton != null) {
			profileButton.setProfile(info);
		}		
	}
	
	@Override
	public final boolean renderFrame(float ratio) {
		if (!idle) {
			Canvas canvas = view.lockCanvas();
			if (canvas != null) {
				view.drawBackground(canvas);
				canvas.setMatrix(null);
				canvas.drawRect(0, 0, getDrawRect().left, getDrawRect().bottom, blackFillPaint);
				canvas.drawRect(getDrawRect().right, 0, getDrawRect().right + getDrawRect().left + 1, getDrawRect().bottom, blackFillPaint);
				canvas.drawRect(getDrawRect().left, getDrawRect().bottom, getDrawRect().right, getTouchRect().bottom, blackFillPaint);
				canvas.clipRect(getDrawRect());
				canvas.translate(getDrawRect().left, getDrawRect().top);				
				synchronized (this) {
					switch (state) {
						case State.READY: {
							pageManager.drawFrame(canvas, ratio);
							sideButtons.draw(canvas, ratio);
							if (activePanel != null) {
								activePanel.draw(canvas, ratio);
							}
							break;
						}
						case State.PAUSED: {
							gameSession.draw(canvas, ratio);
							break;
						}
						case State.PLAYING: {
							loadingBar.drawBackground(canvas);
							loadingBar.draw(canvas, ratio);
							pageManager.drawOverlay(canvas);
							break;
						}
						case State.LOADING: {
							loadingScreen.draw(canvas);
							break;
						}
						default: {
							
						}
					}					
				}
				// The fade and the overlay are drawn after the state's content, so they cover it.
				transition.draw(canvas);
				if (overlayPanel != null) {
					overlayPanel.draw(canvas, ratio);
				}
			}
			view.unlockCanvas(canvas);
		}
		return true;
	}
	
	@Override
	public final boolean initPaints() {
		super.initPaints();
		transition = new FadeOverlay(this);
		loadingScreen = new ImageLayer(this);
		pageManager = new PageManager(this);
		loadingBar = new LoadingBar(this);
		return true;
	}
	
	@Override
	public final boolean canRun() {
		setState(State.LOADING);
		loadingBar.completeListener = new LoadingBar.ProgressListener() {
			@Override
			public void onComplete() {
				transitionTo(State.PAUSED, blackColorPaint, gameStartFadeOutSeconds, gameStartFadeInSeconds, null, new Callback() {
					
					@Override
					public void onComplete() {
						// Once the fade into PAUSED ends, the game's loop sound starts and the
						// banner overlay kept since PLAYING is removed.
						if (gameSession != null) {
							gameSession.playLoopSound();
						}
						pageManager.setOverlay(null);						
					}
				});
			}				
		};
		// A stored 0 means enabled and any other value disabled; the settings back button writes 0
		// or 1 in the same sense.
		vibrateEnabled = IntFileStore.readInt("mlsv.d") == 0;
		audioEnabled = IntFileStore.readInt("mlsa.d") == 0;
		showHowToEnabled = IntFileStore.readInt("mlssh.d") == 0;
		RectF bounds = new RectF(0, 0, scale(480), scale(224));
		loadingScreen.setImage(getCache().getIiBitmap(bounds.right, bounds.bottom), bounds);
		loadingScreen.listener = new OnActionListener() {
			@Override
			public void onAction() {
				// When the splash reports its action, the menu fades in; afterwards the splash
				// bitmap is freed and the field nulled.
				transitionTo(State.READY, blackColorPaint, splashFadeOutSeconds, splashFadeInSeconds, null, new Callback() {
					
					@Override
					public void onComplete() {
						loadingScreen.clearBitmap();
						loadingScreen = null;
					}
				});
			}
		};
		loadingScreen.startAnimation();
		transition.setBlack();
		transition.fadeIn(1.3f);
		soundPlayer = new SoundPlayer(this);
		if (audioEnabled) {
			// the click sound is loaded only if audio is on at start-up; otherwise clickSoundId stays -1
			clickSoundId = soundPlayer.load(getCache().getContext(), R.raw.bc, 0.75f);
		}
		// Main page: six buttons of equal size, 90 units apart vertically from y 95.
		TweenPanel group = new TweenPanel();
		continueButton = new TextButton(scale(65), scale(95), scale(350), scale(80));
		newGameButton = new TextButton(scale(65), scale(185), scale(350), scale(80));
		howToPlayButton = new TextButton(scale(65), scale(275), scale(350), scale(80));
		settingsButton = new TextButton(scale(65), scale(365), scale(350), scale(80));
		aboutButton = new TextButton(scale(65), scale(455), scale(350), scale(80));
		exitButton = new TextButton(scale(65), scale(545), scale(350), scale(80));
		continueButton.setText(getCache().getString(R.string.miContinue));
		newGameButton.setText(getCache().getString(R.string.miNewGame));
		howToPlayButton.setText(getCache().getString(R.string.miHowToPlay));
		settingsButton.setText(getCache().getString(R.string.miSettings));
		aboutButton.setText(getCache().getString(R.string.miAbout));
		exitButton.setText(getCache().getString(R.string.miExit));	
		continueButton.setTextPaint(whiteText55CenteredPaint);
		newGameButton.setTextPaint(whiteText55CenteredPaint);
		howToPlayButton.setTextPaint(whiteText55CenteredPaint);
		settingsButton.setTextPaint(whiteText55CenteredPaint);
		exitButton.setTextPaint(whiteText55CenteredPaint);
		aboutButton.setTextPaint(whiteText55CenteredPaint);
		group.addChild(continueButton);
		group.addChild(newGameButton);
		group.addChild(howToPlayButton);
		group.addChild(settingsButton);
		group.addChild(exitButton);
		group.addChild(aboutButton);
		continueButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				// Continue does nothing when no session exists.
				if (gameSession != null) {
					playClickSound();
					vibrateClick();
					transitionTo(State.PAUSED, blackColorPaint, menuFadeOutSeconds, menuFadeInSeconds);
				}
			}
		});
		newGameButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				// A new game starts at once when there is no session or it is finished
				// (STATE_RESULT or STATE_BEST); otherwise the lose-game dialog asks first.
				if (gameSession == null || gameSession.state == GameState.STATE_RESULT || gameSession.state == GameState.STATE_BEST) {
					newGame();
				}
				else {
					showPanel(getLoseGameDialog());
				}
			}
		});
		howToPlayButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				pageManager.switchTo(PAGE_HOW_TO_PLAY);
			}
		});
		settingsButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				pageManager.switchTo(PAGE_SETTINGS);
			}
			
		});
		exitButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				// a running game asks before it is lost, otherwise the exit is confirmed
				boolean gameInProgress = gameSession != null && gameSession.state != GameState.STATE_RESULT && gameSession.state != GameState.STATE_BEST;
				playClickSound();
				vibrateClick();
				if (gameInProgress) {
					showPanel(getLoseGameDialog());
				}
				else {
					showPanel(getExitDialog());
				}
			}
		});
		aboutButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				pageManager.switchTo(PAGE_ABOUT);
			}
			
		});
		// How-to-play page: a title, wrapped text and a back arrow to the main page.
		TweenPanel howtoplay = new TweenPanel();
		howToPlayTitle = new TextLabel(scale(-5), scale(75), scale(490), scale(100));
		howToPlayText = new LabelBox(scale(65), scale(185), scale(357), scale(350));
		howToPlayBack = new ArrowWidget(scale(65), scale(545), scale(350), scale(80));
		howToPlayTitle.setText(getCache().getString(R.string.mTitleHowToPlay));
		howToPlayTitle.setPaint(whiteText55Paint);
		howToPlayTitle.setFillPaint(grey80Paint);
		howToPlayTitle.setStrokePaint(darkGrey60StrokePaint);
		howToPlayText.setText(getCache().getString(R.string.howtoplayText));
		howToPlayText.setPaint(grey102Text30Paint);
		howToPlayBack.setText(getCache().getString(R.string.menuBack));
		howToPlayBack.setTextPaint(whiteText55CenteredPaint);
		howtoplay.addChild(howToPlayTitle);
		howtoplay.addChild(howToPlayText);
		howtoplay.addChild(howToPlayBack);
		howToPlayBack.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				pageManager.switchTo(PAGE_MAIN);
			}
		});
		// Settings page: three check boxes bound to the in-memory flags, plus a back arrow that
		// stores them.
		TweenPanel settings = new TweenPanel();
		settingsTitle = new TextLabel(scale(-5), scale(75), scale(490), scale(100));
		vibrateBox = new CheckBoxWidget(scale(65), scale(215), scale(350), scale(60));
		audioBox = new CheckBoxWidget(scale(65), scale(295), scale(350), scale(60));
		showHowToBox = new CheckBoxWidget(scale(65), scale(375), scale(350), scale(110));
		settingsBack = new ArrowWidget(scale(65), scale(545), scale(350), scale(80));
		settingsTitle.setText(getCache().getString(R.string.mTitleSettings));
		settingsTitle.setPaint(whiteText55Paint);
		settingsTitle.setFillPaint(grey80Paint);
		settingsTitle.setStrokePaint(darkGrey60StrokePaint);
		vibrateBox.setText(getCache().getString(R.string.settingsChbVibrate));
		vibrateBox.setBoxSize(scale(60));
		vibrateBox.setTextPaint(grey122Text45Paint);
		vibrateBox.setStrokePaint(grey102StrokePaint);
		vibrateBox.setPressedPaint(greenStroke9Paint);
		audioBox.setText(getCache().getString(R.string.settingsChbAudio));
		audioBox.setBoxSize(scale(60));
		audioBox.setTextPaint(grey122Text45Paint);
		audioBox.setStrokePaint(grey102StrokePaint);
		audioBox.setPressedPaint(greenStroke9Paint);
		showHowToBox.setText(getCache().getString(R.string.settingsChbShowHowTo));	
		showHowToBox.setBoxSize(scale(60));
		showHowToBox.setTextPaint(grey122Text45Paint);
		showHowToBox.setStrokePaint(grey102StrokePaint);
		showHowToBox.setPressedPaint(greenStroke9Paint);
		settingsBack.setText(getCache().getString(R.string.menuBack));
		settingsBack.setTextPaint(whiteText55CenteredPaint);
		settings.addChild(settingsTitle);
		settings.addChild(vibrateBox);
		settings.addChild(audioBox);
		settings.addChild(showHowToBox);
		settings.addChild(settingsBack);
		// Each time the page is shown, the boxes are synced from the current flags.
		settings.setShownListener(new OnPageShownListener() {

			@Override
			public void onPageShown() {
				vibrateBox.setChecked(vibrateEnabled);
				audioBox.setChecked(audioEnabled);
				showHowToBox.setChecked(showHowToEnabled);
			}
		});
		// Toggling changes the flag in memory at once; storage is written only by settingsBack's
		// handler.
		vibrateBox.listener = new OnStateChangeListener() {
			
			@Override
			public void onStateChanged(boolean state) {
				vibrateEnabled = state;			
				playClickSound();
				vibrateClick();
			}
		};
		audioBox.listener = new OnStateChangeListener() {
			
			@Override
			public void onStateChanged(boolean state) {
				audioEnabled = state;			
				playClickSound();
				vibrateClick();
			}
		};
		showHowToBox.listener = new OnStateChangeListener() {
			
			@Override
			public void onStateChanged(boolean state) {
				showHowToEnabled = state;			
				playClickSound();
				vibrateClick();
			}
		};
		// Persists the flags inverted (enabled becomes 0), matching how canRun reads them back.
		settingsBack.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				if (vibrateEnabled) {
					IntFileStore.writeInt(0, "mlsv.d");
				}
				else {
					IntFileStore.writeInt(1, "mlsv.d");					
				}
				if (audioEnabled) {
					IntFileStore.writeInt(0, "mlsa.d");
				}
				else {
					IntFileStore.writeInt(1, "mlsa.d");					
				}
				// the show-how-to flag is saved through saveShowHowTo instead of the inverted
				// writeInt files
				IntFileStore.saveShowHowTo(showHowToEnabled);
				pageManager.switchTo(PAGE_MAIN);
			}
		});	
		// About page: a title, the credits label and a back arrow.
		TweenPanel about = new TweenPanel();
		// credits text of the about page, assembled piece by piece
		String credits = new String(new char[] { 
				'D', 'e', 'v', 'e', 'l', 'o', 'p', 'e', 'd', ' ', 'b', 'y', '\n'
		});
		aboutTitle = new TextLabel(scale(-5), scale(75), scale(490), scale(100));
		credits += new String(new char[] { 
				'A', 'l', 'e', 'x', ' ', 'S', 'a', 'm', 'p', 'l', 'e'
		});
		aboutText = new TextLabel(scale(60), scale(255), scale(360), scale(200));
		aboutBack = new ArrowWidget(scale(65), scale(545), scale(350), scale(80));
		aboutTitle.setText(getCache().getString(R.string.mTitleAbout));
		credits += new String(new char[] { 
			'\n', '\u00a9', ' ', '2', '0', '1', '4'
		});
		aboutTitle.setPaint(whiteText55Paint);
		aboutTitle.setFillPaint(grey80Paint);
		credits += new String(new char[] { 
				' ', 'e', 'x', 'a', 'm', 'p', 'l', 'e', 's', 'o', 'f', 't'
		});
		aboutTitle.setStrokePaint(darkGrey60StrokePaint);
		aboutText.setText(credits);
		aboutText.setPaint(grey102Text40Paint);
		aboutBack.setText(getCache().getString(R.string.menuBack));
		aboutBack.setTextPaint(whiteText55CenteredPaint);
		about.addChild(aboutTitle);
		about.addChild(aboutText);
		about.addChild(aboutBack);
		aboutBack.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				pageManager.switchTo(PAGE_MAIN);
			}
		});
		// The order of addPage defines the PAGE_* indices.
		pageManager.addPage(group);
		pageManager.addPage(howtoplay);
		pageManager.addPage(settings);
		pageManager.addPage(about);
		// These bounds also size the banner bitmap built in showMenuBanner.
		pageManager.setBounds(new RectF(0, 0, scale(364), scale(170)));
		// One spinner is shared by every wait on a listener request.
		spinnerPanel = new SpinnerView(this, scale(140), scale(225), scale(200));
		sideButtons = new StyledShape();
		profileButton = new ProfileWidget(scale(0), scale(665), scale(80), scale(120));
		profileButton.setTextPaint(whiteText55CenteredPaint);
		profileButton.setPressedPaint(lightBluePaint);
		profileButton.setNormalPaint(facebookBluePaint);
		// With no current user the tap starts a login; otherwise the log-out panel is filled with
		// the user and shown.
		profileButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				if (listener != null) {
					if (listener.getCurrentUser() == null) {
						listener.logIn();
					}
					else {
						getLogOutPanel().applyProfile(listener.getCurrentUser());
						showPanel(getLogOutPanel());
					}
				}
			}
		});
		inviteButton = new VerticalLabel(-scale(3), scale(310), scale(40), scale(200));
		inviteButton.setPressedPaint(lightBluePaint);
		inviteButton.setNormalPaint(facebookBluePaint);
		// The spinner goes up before the request, so touches on the menu are blocked until
		// hideSpinner runs.
		inviteButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				setOverlayPanel(spinnerPanel);
				if (listener != null) {
					listener.requestInvitableFriends();
				}
			}
			
		});
		leaderboardButton = new VerticalLabel(scale(443), scale(200), scale(40), scale(200));
		leaderboardButton.setText(getCache().getString(R.string.miLeaderboard));
		leaderboardButton.setPressedPaint(lightBluePaint);
		leaderboardButton.setNormalPaint(facebookBluePaint);
		leaderboardButton.setRotation(-90);
		// Unlike the leaderboard panel's refresh button, this one requests data without raising
		// the spinner.
		leaderboardButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				if (listener != null) {
					listener.requestLeaderboard();
				}
			}
			
		});
		sideButtons.addChild(profileButton);
		sideButtons.addChild(inviteButton);
		sideButtons.addChild(leaderboardButton);
		return super.canRun();
	}
	
	/**
	 * Releases the sound player before the base loop teardown.
	 */
	@Override
	public final boolean onLoopEnded() {
		if (soundPlayer != null) {
			soundPlayer.release();
		}
		return super.onLoopEnded();
	}
	
	/**
	 * Fades into PLAYING; the mid-fade callback empties the bar before it is revealed, and the end
	 * callback builds the session.
	 */
	@Override
	public final void newGame() {
		// loadingBar is reset in the first callback and again inside startGame
		transitionTo(State.PLAYING, blackColorPaint, newGameFadeOutSeconds, newGameFadeInSeconds, new Callback() {
			
			@Override
			public void onComplete() {
				loadingBar.reset();
			}
		}, new Callback() {
			
			@Override
			public void onComplete() {
				startGame();
			}
		});
	}
	
	/**
	 * Ignored while a fade, a page change or a panel animation is running, so a key press cannot
	 * start a second animation on top of one in progress.
	 */
	@Override
	public final void onBackKey() {
		synchronized (this) {
			if (transition.isActive()) {
				return;
			}
			if (pageManager.isFading()) {
				return;
			}
			if (activePanel != null && activePanel.isAnimating()) {
				return;
			}
			switch (state) {
				case State.LOADING: {
					// Back during the splash leaves it for the menu.
					switchTo(State.READY);
					break;
				}
				case State.PAUSED: {
					playClickSound();
					vibrateClick();
					if (gameSession != null) {
						gameSession.onBackKey();
					}
					break;
				}
				// Order in READY: close the spinner, else close the panel, else resume the game
				// from the main page, else go back to the main page, else run the exit flow.
				case State.READY: {
					playClickSound();
					vibrateClick();
					if (overlayPanel != null) {
						hideSpinner();
					}
					else if (activePanel != null) {
						replacePanel(null);
					}					
					else if (gameSession != null && pageManager.getPageIndex() == PAGE_MAIN) {
						transitionTo(State.PAUSED, blackColorPaint, menuFadeOutSeconds, menuFadeInSeconds);
					}
					else if (pageManager.getPageIndex() != PAGE_MAIN) {
						pageManager.switchTo(PAGE_MAIN);
					}
					else {
						// Reached only on the main page with no session, so the exit button's
						// handler finds no game in progress and shows the exit dialog.
						exitButton.getClickListener().onEvent();
					}
					break;
				}
				default:
					break;
			}
		}
	}
	
	@Override
	public final void returnToMenu() {
		// ignored while a fade runs; otherwise returns to the menu and tracks the menu screen
		if (transition.isActive()) {
			return;
		}
		transitionTo(State.READY, blackColorPaint, menuFadeOutSeconds, menuFadeInSeconds);
		if (listener != null) {
			listener.trackMenu();
		}
	}
	
	/**
	 * Ignored during a fade, like returnToMenu.
	 */
	@Override
	public final void onMenuKey() {
		if (transition.isActive()) {
			return;
		}
		synchronized (this) {
			// only LOADING and PAUSED react, both leaving through returnToMenu to the menu
			switch (state) {
				case State.LOADING:
				case State.PAUSED: {
					playClickSound();
					vibrateClick();
					returnToMenu();
					break;
				}
				default: {
					
				}
			}
		}
	}
	
	@Override
	public final void showMenuBanner() {
		pageManager.setOverlay(getCache().getMbnBitmap(pageManager.getBounds().width(), pageManager.getBounds().height()));
		if (listener != null && profileButton != null) {
			profileButton.setProfile(listener.getCurrentUser());
		}
	}
	
	@Override
	public final void hideMenuBanner() {
		pageManager.setOverlay(null);
	}
	
	@Override
	public final void playClickSound() {
		getSoundPlayer().play(clickSoundId);
	}
	
	@Override
	public final void vibrateClick() {
		vibrate(clickVibrateMillis);
	}
	
	@Override
	public final void onLoggedOut() {
		profileButton.reset();
	}
	
	@Override
	public final void closePanel() {
		replacePanel(null);
	}
	
	@Override
	public final void showSpinner() {
		setOverlayPanel(spinnerPanel);
	}
	
	@Override
	public final void hideSpinner() {
		if (overlayPanel != null) {
			overlayPanel.endListener = new AnimatedPanel.EndListener() {
				
				@Override
				public void onEnd() {
					overlayPanel = null;
				}
			};
			overlayPanel.hide();
		}
	}
	
	@Override
	public final void showSharePopup() {
		if (gameSession != null) {
			gameSession.showSharePopup();
		}
	}
	
	@Override
	public final void hideSharePopup() {
		if (gameSession != null) {
			gameSession.hidePopup();
		}
	}
	
	@Override
	public final void onInvitesSent() {
		replacePanel(null);
	}
	
	@Override
	public final int getBestScore() {
		if (listener.getCurrentUser() == null) {
			return IntFileStore.readInt("mlgbr.d");
		}
		return listener.getCurrentUser().getBestResult();
	}
	
	@Override
	public final InfoDialog getLoseGameDialog() {
		if (lostDialog != null) {
			return lostDialog;
		}
		lostDialog = new InfoDialog(this, scale(50), scale(225), scale(380), scale(220));
		lostDialog.setTitle(getCache().getString(R.string.mTitleWarning));
		lostDialog.setContent(getCache().getString(R.string.mWarningLooseGame));
		lostDialog.setStrokePaint(darkGreyStrokePaint);
		lostDialog.getLeftButton().setText(getCache().getString(R.string.btnLoose));
		lostDialog.getRightButton().setText(getCache().getString(R.string.btnNo));
		lostDialog.getLeftButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				closePanel();
				continueButton.setVisible(false);
				gameSession.releaseSound();
				gameSession = null;
				setState(State.READY);
			}
		});
		lostDialog.getRightButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				closePanel();
			}
		});
		return lostDialog;
	}
	
	@Override
	public final InfoDialog getExitDialog() {
		if (exitDialog != null) {
			return exitDialog;
		}
		exitDialog = new InfoDialog(this, scale(50), scale(225), scale(380), scale(200));
		exitDialog.setTitle(getCache().getString(R.string.mTitleWarning));
		exitDialog.setContent(getCache().getString(R.string.mWarningExit));
		exitDialog.setStrokePaint(darkGreyStrokePaint);
		exitDialog.getLeftButton().setText(getCache().getString(R.string.btnExit));
		exitDialog.getRightButton().setText(getCache().getString(R.string.btnNo));
		exitDialog.getLeftButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				closePanel();
				// OVER starts the closing fade that leads to listener.exitApp
				setState(State.OVER);
			}
		});
		exitDialog.getRightButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				playClickSound();
				vibrateClick();
				closePanel();
			}
		});
		return exitDialog;
	}
}
