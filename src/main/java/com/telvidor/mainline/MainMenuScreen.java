package com.telvidor.mainline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telvidor.mainline.GameScreen.GameListener;
import com.telvidor.mainline.GameScreen.GameState;
import com.telvidor.mainline.animation.Animator;
import com.telvidor.mainline.event.OnActionListener;
import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.OnStateChangeListener;
import com.telvidor.mainline.event.OnTapListener;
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
	public static int PAGE_MAIN = 0;
	public static int PAGE_HOW_TO_PLAY = 1;
	public static int PAGE_SETTINGS = 2;
	public static int PAGE_ABOUT = 3;
	
	protected ImageLayer loadingScreen = null;
	protected PageManager gameBoard = null;
	protected StyledShape spriteGroup = null;
	protected LoadingBar scorePanel = null;
	protected GameScreen gameSession = null;
	protected AnimatedPanel overlayPanel = null;
	protected AnimatedPanel activePanel = null;
	protected InfoDialog lostDialog = null;
	protected InfoDialog exitDialog = null;
	protected LogOutPanel pauseDialog = null;
	protected LeaderboardPanel inGameMenu = null;
	protected InviteFriendsPanel resultPanel = null;
	protected SpinnerView spinnerPanel = null;
	public int musicId = -1;
	public String[] labels = new String[4];
	protected TextButton continueButton = null;
	protected TextButton newGameButton = null;
	protected TextButton howToPlayButton = null;
	protected TextButton settingsButton = null;
	protected TextButton exitButton = null;
	protected TextButton aboutButton = null;
	protected VerticalLabel leaderboardButton = null;
	protected VerticalLabel previousButton = null;
	protected ProfileWidget homeButton = null;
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
	int sessionCount = 0;

	public MainMenuScreen(DrawSurface view) {
		super(view);
	}
	
	@Override
	public final LogOutPanel getSubScene() {
		if (pauseDialog != null) {
			return pauseDialog;
		}
		pauseDialog = new LogOutPanel(this, scale(50), scale(225), scale(380), scale(210));
		pauseDialog.setStrokePaint(darkGreyStrokePaint);
		// continue reports onToggle(false); leave reports onToggle(true) and then onPauseListening
		pauseDialog.getLogOutButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				onBack();
				if (listener != null) {
					listener.onToggle(false);
				}
			}
			
		});
		pauseDialog.getSwitchAccountButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				onBack();
				if (listener != null) {
					listener.onToggle(true);
					listener.onPauseListening();
				}
			}
			
		});
		return pauseDialog;
	}
	
	@Override
	public final LeaderboardPanel getOverlay() {
		if (inGameMenu != null) {
			return inGameMenu;
		}
		inGameMenu = new LeaderboardPanel(this, scale(20), scale(120), scale(440), scale(610));
		inGameMenu.getInviteButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				setOverlayPanel(spinnerPanel);
				if (listener != null) {
					listener.onReset();
				}
			}
			
		});
		inGameMenu.getRefreshButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				setOverlayPanel(spinnerPanel);
				if (listener != null) {
					listener.onResumeListening();
				}
			}
			
		});
		return inGameMenu;
	}
	
	@Override
	public final InviteFriendsPanel getTransition() {
		if (resultPanel != null) {
			return resultPanel;
		}
		resultPanel = new InviteFriendsPanel(this, scale(20), scale(120), scale(440), scale(610));
		return resultPanel;
	}
	
	public final void startGame() {
		sessionCount++;
		// the previous session releases its sound before it is replaced
		if (gameSession != null) {
			gameSession.releaseSound();
			gameSession = null;
		}
		gameSession = new GameScreen(this);
		gameSession.initPanels();
		// the listener is attached before startRunning, so events raised while starting already
		// reach this screen
		gameSession.listener = new GameListener() {

			@Override
			public void onProgress(int scale2) {
				scorePanel.setTarget(scale2);
			}

			@Override
			public void onScoreSubmit(Object item) {
				if (listener != null) {
					listener.onRemove(item);
				}
			}

			@Override
			public void onLoadFinished(int scaledLimit) {
				scorePanel.setTarget(scaledLimit);
				scorePanel.fill();
			}

			@Override
			public void onScoreShare(Object item) {
				if (listener != null) {
					listener.onValue(item);
				}
			}

			@Override
			public void onStateChanged(int state) {
				// results, ready and playing report onTimeout; best and tutorial report onCancel
				switch (state) {
					case GameState.STATE_RESULT:
					case GameState.STATE_READY:
					case GameState.STATE_PLAYING:
						if (listener != null) {
							listener.onTimeout();
						}
						break;
					case GameState.STATE_BEST:
					case GameState.STATE_TUTORIAL:
						if (listener != null) {
							listener.onCancel();
						}
						break;
				}
			}
			
		};
		scorePanel.reset();
		scorePanel.setScale2(gameSession.getLimit());
		// if the session does not start running, the screen falls back to the menu
		if (!gameSession.startRunning()) {
			setState(State.READY);
		}
		else if (listener != null) {
			listener.onCheck();
		}
	}
	
	@Override
	public final void setState(int state) {
		synchronized (this) {
			if (state == this.state) {
				return;
			}
			switch (this.state) {
				// leaving READY for PLAYING keeps the menu page overlay bitmap, while any other
				// target drops it through onTouchUp
				case State.READY: {
					if (state != State.PLAYING) {
						onTouchUp();
					}
					break;
				}
				default: {
					
				}
			}
			switch (state) {
				case State.LOADING:
				// LOADING and READY both land on the main page; continue is shown only when a
				// session exists, and that session is paused with its sound stopped
				case State.READY: {
					onTouchDown();
					gameBoard.switchTo(PAGE_MAIN);
					if (gameSession != null) {
						gameSession.stopSound();
						continueButton.setVisible(true);
						gameSession.pause();
					}
					else {
						continueButton.setVisible(false);
					}
					if (listener != null) {
						listener.onStartListening();
						listener.onCancel();
					}
					break;
				} 
				case State.PLAYING: {
					onTouchDown();
					if (listener != null) {
						listener.onStopListening();
					}
					break;
				}
				case State.PAUSED: {
					if (gameSession != null) {
						gameSession.pauseSound();
						// a game sitting in STATE_BEST does not trigger onStopListening
						if (gameSession.getState() != GameState.STATE_BEST && listener != null) {
							listener.onStopListening();
						}
					}
					break;
				}
				case State.OVER: {
					// exiting fades to black over 0.5 and calls listener.onShow only once that
					// fade has completed
					transition.setBlack();
					transition.fadeOut(0.5f);
					transition.completeListener = new Animator.CompleteListener() {
						
						@Override
						public void onComplete() {
							if (listener != null) {
								listener.onShow();
							}
						}
					};
					break;
				}
				default: {
					
				}
			}
		}
		super.setState(state);
	}
	
	@Override
	public final void onEvent(TouchPointer pointer) {
		// the pointer is shifted into draw-rect coordinates once, before any child sees it, to
		// match the translate in renderFrame
		pointer.moveBackBy(getDrawRect().left, getDrawRect().top);
		synchronized (this) {
			switch (state) {
				case State.PAUSED: {
					// PAUSED is the in-game state, and this code requires gameSession to be
					// non-null in it, as do updateFrame and renderFrame
					gameSession.onTouch(pointer);
					break;
				}
				case State.READY: {
					// while an overlay panel such as the spinner is up, READY touches are
					// swallowed; an active panel takes every touch, otherwise the page and the
					// side buttons share it
					if (overlayPanel == null) {
						if (activePanel != null) {
							activePanel.onTouchChildren(pointer);
						}
						else {
							gameBoard.onTouch(pointer);							
							spriteGroup.onTouchChildren(pointer);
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
	public final void onItems(final ArrayList<Payload> list) {
		getTransition().setFriends(list);
		// the friends list is stored every time, but the panel is reopened only when it is not
		// already the active one
		if (activePanel != getTransition()) {
			onMessageDismissed(getTransition());
		}
	}
	
	@Override
	public final void onItemsAt(final ArrayList<Payload> channel, int rank) {
		getOverlay().setEntries(channel, rank);
		// unlike onItems, this replaces any active panel at once, without waiting for a hide
		// animation
		if (activePanel != getOverlay()) {
			onMessage(getOverlay());
		}
	}
	
	@Override
	public final void onMessageDismissed(final AnimatedPanel panel) {
		// a panel in view is hidden first and replaced only when its hide animation ends; a null
		// panel just closes the current one
		if (activePanel != null) {
			activePanel.endListener = new AnimatedPanel.EndListener() {
				
				@Override
				public void onEnd() {
					activePanel = null;
					onMessage(panel);
				}
			};
			activePanel.hide();
		}
		else {
			onMessage(panel);
		}
	}
	
	@Override
	public final void onPausedChanged(boolean value) {
		// false pauses the game and silences it; true only wakes the screen from idle
		if (!value) {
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
		// while idle, nothing advances; the fade and the overlay panel advance in every other
		// state
		if (!idle) {
			transition.advance(ratio);
			if (overlayPanel != null) {
				overlayPanel.updateAnimation(ratio);
			}
			synchronized (this) {
				switch (state) {
					case State.LOADING: {
						loadingScreen.setProgress(ratio);
						break;
					}
					case State.PLAYING: {
						scorePanel.updateAnimation(ratio);
						break;
					}
					case State.PAUSED: {
						gameBoard.update(ratio);
						gameSession.update(ratio);
						break;
					}
					case State.READY: {
						gameBoard.update(ratio);
						spriteGroup.updateAnimation(ratio);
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
	public final void onStateChanged(int score) {
		if (gameSession != null) {
			gameSession.reportScore(score);
		}
	}
	
	public final void setOverlayPanel(AnimatedPanel panel) {
		// panel must be non-null, since it is shown right away
		overlayPanel = panel;
		overlayPanel.show();
	}
	
	@Override
	public final void onMessage(AnimatedPanel panel) {
		synchronized (this) {
			// a null panel clears the active panel without any animation
			activePanel = panel;
			if (activePanel != null) {
				activePanel.show();
			}
		}
	}
	
	@Override
	public final void onSignal(IndexedChar position) {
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
	public final void onData(ProfileInfo info) {
		if (homeButton != null) {
			homeButton.setProfile(info);
		}		
	}
	
	@Override
	public final boolean renderFrame(float ratio) {
		if (!idle) {
			Canvas canvas = view.lockCanvas();
			if (canvas != null) {
				view.drawBackground(canvas);
				// the identity matrix lets the letterbox bars below be drawn in raw surface
				// coordinates
				canvas.setMatrix(null);
				// left bar from 0 to the draw rect's left edge, right bar of the same width after
				// its right edge plus one pixel, bottom bar from the draw rect down to the touch
				// rect's bottom
				canvas.drawRect(0, 0, getDrawRect().left, getDrawRect().bottom, blackFillPaint);
				canvas.drawRect(getDrawRect().right, 0, getDrawRect().right + getDrawRect().left + 1, getDrawRect().bottom, blackFillPaint);
				canvas.drawRect(getDrawRect().left, getDrawRect().bottom, getDrawRect().right, getTouchRect().bottom, blackFillPaint);
				// after the clip and translate, content draws in draw-rect coordinates, matching
				// the pointer shift in onEvent
				canvas.clipRect(getDrawRect());
				canvas.translate(getDrawRect().left, getDrawRect().top);				
				synchronized (this) {
					switch (state) {
						case State.READY: {
							gameBoard.drawFrame(canvas, ratio);
							spriteGroup.draw(canvas, ratio);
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
							scorePanel.drawTrack(canvas);
							scorePanel.draw(canvas, ratio);
							gameBoard.drawOverlay(canvas);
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
				// the fade and the overlay panel are drawn last so they cover whatever the current
				// state drew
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
		// these objects must exist before canRun, which uses them right away
		transition = new FadeOverlay(this);
		loadingScreen = new ImageLayer(this);
		gameBoard = new PageManager(this);
		scorePanel = new LoadingBar(this);
		return true;
	}
	
	@Override
	public final boolean canRun() {
		// LOADING is entered first, so the loading screen drives the first frames
		setState(State.LOADING);
		// when the loading bar completes, the screen fades into the game and drops the page
		// overlay once the fade is done
		scorePanel.fader = new LoadingBar.ProgressListener() {
			@Override
			public void onComplete() {
				transitionTo(State.PAUSED, blackColorPaint, topPadRatio, bottomPadRatio, null, new Callback() {
					
					@Override
					public void onComplete() {
						if (gameSession != null) {
							gameSession.playCoinSound();
						}
						gameBoard.setOverlay(((Bitmap) null));						
					}
				});
			}				
		};
		// a stored 0 means on: the settings back arrow writes 0 for on and 1 for off
		notifyEnabled = IntFileStore.readInt("mlsv.d") == 0;
		repaintEnabled = IntFileStore.readInt("mlsa.d") == 0;
		updateEnabled = IntFileStore.readInt("mlssh.d") == 0;
		RectF bounds = new RectF(0, 0, scale(480), scale(224));
		loadingScreen.setImage(getCache().getIiBitmap(bounds.right, bounds.bottom), bounds);
		loadingScreen.listener = new OnActionListener() {
			@Override
			public void onAction() {
				// loadingScreen is released and set to null after this fade, so it is used only
				// while the state is LOADING
				transitionTo(State.READY, blackColorPaint, rightMarginRatio, bottomMarginRatio, null, new Callback() {
					
					@Override
					public void onComplete() {
						loadingScreen.clearBitmap();
						loadingScreen = null;
					}
				});
			}
		};
		loadingScreen.startAnimation();
		// start-up begins fully black and fades in over 1.3
		transition.setBlack();
		transition.fadeIn(1.3f);
		stage = new SoundPlayer(this);
		if (repaintEnabled) {
			// music is loaded only if audio is on at start-up; otherwise musicId stays -1
			musicId = stage.load(getCache().getContext(), R.raw.bc, 0.75f);
		}
		TweenPanel group = new TweenPanel();
		// menu buttons are 80 high and 90 apart, from y 95 to 545, leaving a 10 gap between
		// buttons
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
				// does nothing when there is no session to return to
				if (gameSession != null) {
					onTouchMove();
					onKeyDown();
					transitionTo(State.PAUSED, blackColorPaint, innerLeftRatio, innerTopRatio);
				}
			}
		});
		newGameButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				// a new game starts directly when there is no session or the current one has ended
				// (STATE_RESULT or STATE_BEST); otherwise the player is warned that it will be
				// lost
				if (gameSession == null || gameSession.state == GameState.STATE_RESULT || gameSession.state == GameState.STATE_BEST) {
					onStart();
				}
				else {
					onMessage(getBackground());
				}
			}
		});
		howToPlayButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				gameBoard.switchTo(PAGE_HOW_TO_PLAY);
			}
		});
		settingsButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				gameBoard.switchTo(PAGE_SETTINGS);
			}
			
		});
		exitButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				// a running game asks before it is lost, otherwise the exit is confirmed
				boolean gameInProgress = gameSession != null && gameSession.state != GameState.STATE_RESULT && gameSession.state != GameState.STATE_BEST;
				onTouchMove();
				onKeyDown();
				if (gameInProgress) {
					onMessage(getBackground());
				}
				else {
					onMessage(getForeground());
				}
			}
		});
		aboutButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				gameBoard.switchTo(PAGE_ABOUT);
			}
			
		});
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
				onTouchMove();
				onKeyDown();
				gameBoard.switchTo(PAGE_MAIN);
			}
		});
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
		settings.setTapListener(new OnTapListener() {

			@Override
			public void onTap() {
				// refreshes the boxes from the current flags
				vibrateBox.setChecked(notifyEnabled);
				audioBox.setChecked(repaintEnabled);
				showHowToBox.setChecked(updateEnabled);
			}
		});
		vibrateBox.listener = new OnStateChangeListener() {
			
			@Override
			public void onStateChanged(boolean state) {
				notifyEnabled = state;			
				onTouchMove();
				onKeyDown();
			}
		};
		audioBox.listener = new OnStateChangeListener() {
			
			@Override
			public void onStateChanged(boolean state) {
				repaintEnabled = state;			
				onTouchMove();
				onKeyDown();
			}
		};
		showHowToBox.listener = new OnStateChangeListener() {
			
			@Override
			public void onStateChanged(boolean state) {
				updateEnabled = state;			
				onTouchMove();
				onKeyDown();
			}
		};
		// checkbox toggles change the flags in memory at once, but only this arrow writes them to
		// storage
		settingsBack.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				if (notifyEnabled) {
					IntFileStore.writeInt(0, "mlsv.d");
				}
				else {
					IntFileStore.writeInt(1, "mlsv.d");					
				}
				if (repaintEnabled) {
					IntFileStore.writeInt(0, "mlsa.d");
				}
				else {
					IntFileStore.writeInt(1, "mlsa.d");					
				}
				// the show-how-to flag is saved through saveSoundSetting instead of the inverted
				// writeInt files
				IntFileStore.saveSoundSetting(updateEnabled);
				gameBoard.switchTo(PAGE_MAIN);
			}
		});	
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
				onTouchMove();
				onKeyDown();
				gameBoard.switchTo(PAGE_MAIN);
			}
		});
		// pages are added in index order, so this sequence must stay in step with PAGE_MAIN
		// through PAGE_ABOUT (0 to 3)
		gameBoard.addPage(group);
		gameBoard.addPage(howtoplay);
		gameBoard.addPage(settings);
		gameBoard.addPage(about);
		RectF rectF2 = new RectF(0, 0, scale(364), scale(170));
		gameBoard.setBounds(rectF2);
		spinnerPanel = new SpinnerView(this, scale(140), scale(225), scale(200));
		spriteGroup = new StyledShape();
		homeButton = new ProfileWidget(scale(0), scale(665), scale(80), scale(120));
		homeButton.setTextPaint(whiteText55CenteredPaint);
		homeButton.setPressedPaint(lightBluePaint);
		homeButton.setNormalPaint(facebookBluePaint);
		homeButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				if (listener != null) {
					// without a profile panel this asks the listener for one; otherwise the
					// log-out panel shows that profile
					if (listener.getPanel() == null) {
						listener.onPauseListening();
					}
					else {
						getSubScene().applyProfile(listener.getPanel());
						onMessage(getSubScene());
					}
				}
			}
		});
		previousButton = new VerticalLabel(-scale(3), scale(310), scale(40), scale(200));
		previousButton.setPressedPaint(lightBluePaint);
		previousButton.setNormalPaint(facebookBluePaint);
		previousButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				setOverlayPanel(spinnerPanel);
				if (listener != null) {
					listener.onReset();
				}
			}
			
		});
		leaderboardButton = new VerticalLabel(scale(443), scale(200), scale(40), scale(200));
		leaderboardButton.setText(getCache().getString(R.string.miLeaderboard));
		leaderboardButton.setPressedPaint(lightBluePaint);
		leaderboardButton.setNormalPaint(facebookBluePaint);
		leaderboardButton.setScale(-90);
		leaderboardButton.setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				if (listener != null) {
					listener.onResumeListening();
				}
			}
			
		});
		spriteGroup.addChild(homeButton);
		spriteGroup.addChild(previousButton);
		spriteGroup.addChild(leaderboardButton);
		return super.canRun();
	}
	
	@Override
	public final boolean onLoopEnded() {
		if (stage != null) {
			stage.release();
		}
		return super.onLoopEnded();
	}
	
	@Override
	public final void onStart() {
		// scorePanel is reset in the first callback and again inside startGame
		transitionTo(State.PLAYING, blackColorPaint, leftPadRatio, rightPadRatio, new Callback() {
			
			@Override
			public void onComplete() {
				scorePanel.reset();
			}
		}, new Callback() {
			
			@Override
			public void onComplete() {
				startGame();
			}
		});
	}
	
	@Override
	public final void onResume() {
		synchronized (this) {
			// back is ignored while a fade, a page change or a panel animation runs, so repeated
			// presses cannot stack transitions
			if (transition.isActive()) {
				return;
			}
			if (gameBoard.isFading()) {
				return;
			}
			if (activePanel != null && activePanel.isAnimating()) {
				return;
			}
			switch (state) {
				case State.LOADING: {
					switchTo(State.READY);
					break;
				}
				case State.PAUSED: {
					onTouchMove();
					onKeyDown();
					if (gameSession != null) {
						gameSession.continueGame();
					}
					break;
				}
				case State.READY: {
					onTouchMove();
					onKeyDown();
					// back handles the topmost layer first: overlay, then dialog, then resuming
					// the game from the main page, then leaving a sub-page, and last the same path
					// as pressing Exit
					if (overlayPanel != null) {
						onPostDraw();
					}
					else if (activePanel != null) {
						onMessageDismissed(null);
					}					
					else if (gameSession != null && gameBoard.getPageIndex() == PAGE_MAIN) {
						transitionTo(State.PAUSED, blackColorPaint, innerLeftRatio, innerTopRatio);
					}
					else if (gameBoard.getPageIndex() != PAGE_MAIN) {
						gameBoard.switchTo(PAGE_MAIN);
					}
					else {
						OnEventListener exitListener = exitButton.getClickListener();
						new TouchPointer();
						exitListener.onEvent();
					}
					break;
				}
				default:
					break;
			}
		}
	}
	
	@Override
	public final void onPause() {
		// ignored while a fade runs; otherwise returns to the menu and asks the listener to save
		if (transition.isActive()) {
			return;
		}
		transitionTo(State.READY, blackColorPaint, innerLeftRatio, innerTopRatio);
		if (listener != null) {
			listener.onTickEnd();
		}
	}
	
	@Override
	public final void onDestroy() {
		if (transition.isActive()) {
			return;
		}
		synchronized (this) {
			// only LOADING and PAUSED react, both leaving through onPause to the menu
			switch (state) {
				case State.LOADING:
				case State.PAUSED: {
					onTouchMove();
					onKeyDown();
					onPause();
					break;
				}
				default: {
					
				}
			}
		}
	}
	
	@Override
	public final void onTouchDown() {
		// captures a fresh image the size of the page bounds (364 by 170 scaled) as the page
		// overlay
		gameBoard.setOverlay(getCache().getMbnBitmap(gameBoard.getBounds().width(), gameBoard.getBounds().height()));
		if (listener != null && homeButton != null) {
			homeButton.setProfile(listener.getPanel());
		}
	}
	
	@Override
	public final void onTouchUp() {
		gameBoard.setOverlay(((Bitmap) null));
	}
	
	@Override
	public final void onTouchMove() {
		getStage().play(musicId);
	}
	
	@Override
	public final void onKeyDown() {
		onTick(frameDelay);
	}
	
	@Override
	public final void onKeyUp() {
		homeButton.reset();
	}
	
	@Override
	public final void onBack() {
		onMessageDismissed(null);
	}
	
	@Override
	public final void onLayout() {
		setOverlayPanel(spinnerPanel);
	}
	
	@Override
	public final void onPostDraw() {
		if (overlayPanel != null) {
			// overlayPanel stays set, so it keeps drawing and blocking touches until the hide
			// animation ends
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
	public final void onPreDraw() {
		if (gameSession != null) {
			gameSession.showSharePopup();
		}
	}
	
	@Override
	public final void onSizeChanged() {
		if (gameSession != null) {
			gameSession.hidePopup();
		}
	}
	
	@Override
	public final void onUpdate() {
		onMessageDismissed(null);
	}
	
	@Override
	public final int getBestScore() {
		// listener must be non-null here; without a profile panel, the best result comes from the
		// stored file
		if (listener.getPanel() == null) {
			return IntFileStore.readInt("mlgbr.d");
		}
		return listener.getPanel().getBestResult();
	}
	
	@Override
	public final InfoDialog getBackground() {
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
				onTouchMove();
				onKeyDown();
				onBack();
				continueButton.setVisible(false);
				gameSession.releaseSound();
				gameSession = null;
				// the menu is already READY while a dialog is open, and setState returns early on
				// an unchanged state, so the continue button has to be hidden here directly
				setState(State.READY);
			}
		});
		lostDialog.getRightButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				onBack();
			}
		});
		return lostDialog;
	}
	
	@Override
	public final InfoDialog getForeground() {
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
				onTouchMove();
				onKeyDown();
				onBack();
				// OVER starts the closing fade that leads to listener.onShow
				setState(State.OVER);
			}
		});
		exitDialog.getRightButton().setClickListener(new OnEventListener() {

			@Override
			public void onEvent() {
				onTouchMove();
				onKeyDown();
				onBack();
			}
		});
		return exitDialog;
	}
}
