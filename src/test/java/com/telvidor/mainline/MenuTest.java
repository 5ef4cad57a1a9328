/*
 * Drives the real GameActivity under Robolectric on a 480x800 portrait mdpi screen through a
 * GameDriver. Tests tap fixed pixel centres and press keys, then read the result from the
 * MainMenuScreen the activity holds: its state, page index, active and overlay panels and settings
 * flags. They also check the window's keep-screen-on flag, the ad layout's visibility, played
 * sounds, vibrator time, saved int files and analytics hits. Each test builds its own driver, and
 * tearDown finishes whichever one the field holds last.
 */
package com.telvidor.mainline;

import static com.telvidor.mainline.GameDriver.field;
import static com.telvidor.mainline.GameDriver.sounds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

/** The menu around the game, run through GameActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	// Centres of the menu buttons, settings boxes and dialog buttons on the 480x800 screen.
	static final int X = 240, CONTINUE = 135, NEW_GAME = 225, HOW_TO_PLAY = 315, SETTINGS = 405, ABOUT = 495, EXIT = 585;
	/**
	 * X is the shared horizontal centre for menu and settings taps; YES and NO are x positions
	 * used on the DIALOG row, as in tap(NO, DIALOG).
	 */
	static final int VIBRATE = 245, SOUND = 325, TUTORIAL = 430, BACK_ARROW = 585, DIALOG = 410, YES = 150, NO = 330;

	/**
	 * A test that starts the program twice replaces this driver, and tearDown only finishes the
	 * last one, so the test must finish the earlier one itself, as the settings test does.
	 */
	private GameDriver game;

	@After
	public void tearDown() {
		if (game != null) {
			game.finish();
		}
	}

	private MainMenuScreen menu() {
		// All checks read state from the activity's gameThread, which is the MainMenuScreen.
		return game.activity.gameThread;
	}

	/** Starts the program and waits until the main menu stands. */
	private void startToMenu() {
		game = new GameDriver();
		// Fails the test if READY has not come within 10 s; the menu then runs 700 ms more before
		// the first input.
		assertTrue(game.runUntilState(RenderThread.State.READY, 10000));
		game.run(700);
	}

	private void tap(int x, int y) {
		game.tap(x, y);
		// Every input helper runs the game 900 ms afterwards, so pages and dialogs have time to
		// change before the next assertion; steps that need their own timing call game.tap or
		// game.key directly.
		game.run(900);
	}

	private void key(int code) {
		game.key(code);
		game.run(900);
	}

	/** New game without the tutorial, until the balls run. */
	private void newGame() {
		// Settings read as on when no file exists, so this one tap turns the tutorial off; leaving
		// by the back arrow saves it before New game is tapped, which relies on the tutorial being
		// on beforehand.
		tap(X, SETTINGS);
		tap(X, TUTORIAL);
		tap(X, BACK_ARROW);
		// Tapped without the 900 ms run so the wait for PAUSED begins at once; 15 s bounds the way
		// into the game.
		game.tap(X, NEW_GAME);
		assertTrue(game.runUntilState(RenderThread.State.PAUSED, 15000));
		// the fade into the game ends before keys are taken
		game.run(1500);
	}

	private boolean keptOn() {
		return (game.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	private List<String> screens() {
		List<String> names = new ArrayList<>();
		// Walks a copy, so hits added while the game runs do not disturb the loop.
		for (Map<String, String> hit : new ArrayList<>(game.activity.analyticsTracker.hits)) {
			// The "&cd" entry of each hit holds the screen name, such as "Start App".
			names.add(hit.get("&cd"));
		}
		return names;
	}

	@Test
	public void splashThenMenuWithTheBannerAndBackSkipsTheSplash() {
		game = new GameDriver();
		// Read right after construction, before any run, while the splash is still loading.
		assertEquals(RenderThread.State.LOADING, menu().state);
		assertEquals(View.INVISIBLE, game.activity.adLayout.getVisibility());
		// Back is taken once the splash has faded in
		game.run(1500);
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.runUntilState(RenderThread.State.READY, 2000));
		game.run(700);
		// cut short: the splash's own end, which drops its image, never came
		assertNotNull(menu().loadingScreen);
		game.assertSoon(View.VISIBLE, () -> game.activity.adLayout.getVisibility());
		// From a menu reached by skipping the splash, the ad layout is hidden by the time PLAYING
		// comes and stays hidden after PAUSED plus 300 ms.
		game.tap(X, NEW_GAME);
		assertTrue(game.runUntilState(RenderThread.State.PLAYING, 3000));
		assertEquals(View.INVISIBLE, game.activity.adLayout.getVisibility());
		assertTrue(game.runUntilState(RenderThread.State.PAUSED, 15000));
		game.run(300);
		assertEquals(View.INVISIBLE, game.activity.adLayout.getVisibility());
	}

	@Test
	public void howToPlayScrollsAndAboutOpenAndBackReturns() {
		startToMenu();
		tap(X, HOW_TO_PLAY);
		game.assertSoon(MainMenuScreen.PAGE_HOW_TO_PLAY, () -> menu().pageManager.getPageIndex());
		// Dragging 200 px upward scrolls the text, so the private contentRect's top goes below
		// zero.
		game.drag(X, 450, X, 250);
		assertTrue(((RectF) field(menu().howToPlayText, "contentRect")).top < 0);
		tap(X, BACK_ARROW);
		game.assertSoon(MainMenuScreen.PAGE_MAIN, () -> menu().pageManager.getPageIndex());
		tap(X, ABOUT);
		game.assertSoon(MainMenuScreen.PAGE_ABOUT, () -> menu().pageManager.getPageIndex());
		key(KeyEvent.KEYCODE_BACK);
		game.assertSoon(MainMenuScreen.PAGE_MAIN, () -> menu().pageManager.getPageIndex());
	}

	@Test
	public void settingsAreSavedOnBackAndShownAtTheNextStart() {
		startToMenu();
		// a missing file reads as on
		assertFalse(game.activity.getFileStreamPath("mlsv.d").exists());
		assertTrue(menu().vibrateEnabled && menu().audioEnabled && menu().showHowToEnabled);
		tap(X, SETTINGS);
		tap(X, VIBRATE);
		tap(X, TUTORIAL);
		assertFalse(menu().vibrateBox.isChecked());
		assertFalse(menu().vibrateEnabled);
		tap(X, BACK_ARROW);
		// The stored ints mean "off": vibrate and tutorial, both turned off, read 1, and untouched
		// sound reads 0.
		assertEquals(1, IntFileStore.readInt("mlsv.d"));
		assertEquals(0, IntFileStore.readInt("mlsa.d"));
		assertEquals(1, IntFileStore.readInt("mlssh.d"));
		game.finish();

		// A new driver reads the saved files again, so vibrate and tutorial come back unchecked
		// and sound checked.
		startToMenu();
		tap(X, SETTINGS);
		assertFalse(menu().vibrateBox.isChecked());
		assertTrue(menu().audioBox.isChecked());
		assertFalse(menu().showHowToBox.isChecked());
	}

	@Test
	public void withSoundAndVibrateOffNoSoundPlaysAndNothingVibrates() {
		startToMenu();
		tap(X, SETTINGS);
		assertTrue(sounds(menu().getSoundPlayer()).wasResourcePlayed(R.raw.bc));
		// The tap that opened settings already played bc and vibrated 30 ms, showing both work
		// while enabled.
		assertEquals(30, shadowOf(game.activity.vibrator).getMilliseconds());
		tap(X, SOUND);
		tap(X, VIBRATE);
		// Cleared only after the two toggles, since those taps may themselves sound or vibrate;
		// anything recorded later comes from the menu and game with both off.
		sounds(menu().getSoundPlayer()).clearPlayed();
		ShadowVibrator.reset();
		tap(X, BACK_ARROW);
		newGame();
		assertFalse(sounds(menu().getSoundPlayer()).wasResourcePlayed(R.raw.bc));
		assertFalse(sounds(menu().gameSession.soundPlayer).wasResourcePlayed(R.raw.cb));
		assertEquals(0, shadowOf(game.activity.vibrator).getMilliseconds());
	}

	@Test
	public void exitDialogNoClosesItAndExitEndsTheProgram() {
		startToMenu();
		tap(X, EXIT);
		// With no game running, Exit opens the exit dialog; No closes it, and Yes must end the
		// program within 5 s.
		game.assertSoon(menu().getExitDialog(), () -> menu().activePanel);
		tap(NO, DIALOG);
		game.assertSoon(null, () -> menu().activePanel);
		tap(X, EXIT);
		tap(YES, DIALOG);
		assertTrue(game.until(() -> game.exited, 5000));
	}

	@Test
	public void aRunningGameIsWarnedOfBeforeNewGameOrExitAndContinueReturns() {
		startToMenu();
		newGame();
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(game.runUntilState(RenderThread.State.READY, 5000));
		// With a game session alive, New game and Exit both open the lose-game dialog instead; No
		// keeps the session so Continue can go back into it.
		tap(X, NEW_GAME);
		game.assertSoon(menu().getLoseGameDialog(), () -> menu().activePanel);
		tap(NO, DIALOG);
		assertNotNull(menu().gameSession);
		tap(X, CONTINUE);
		assertTrue(game.runUntilState(RenderThread.State.PAUSED, 5000));
		key(KeyEvent.KEYCODE_MENU);
		tap(X, EXIT);
		game.assertSoon(menu().getLoseGameDialog(), () -> menu().activePanel);
		tap(YES, DIALOG);
		// Yes here only drops the session; the program keeps running.
		game.assertSoon(null, () -> menu().gameSession);
		assertFalse(game.exited);
	}

	@Test
	public void backClosesTheTopmostLayerFirstThenAsksToExit() {
		startToMenu();
		tap(X, EXIT);
		menu().showSpinner(); // the spinner over the dialog, as while a request runs
		game.run(500);
		key(KeyEvent.KEYCODE_BACK);
		// The first Back removes only the spinner overlay; the exit dialog under it stays until a
		// second Back.
		game.assertSoon(null, () -> menu().overlayPanel);
		game.assertSoon(menu().getExitDialog(), () -> menu().activePanel);
		key(KeyEvent.KEYCODE_BACK);
		game.assertSoon(null, () -> menu().activePanel);
		tap(X, HOW_TO_PLAY);
		key(KeyEvent.KEYCODE_BACK);
		game.assertSoon(MainMenuScreen.PAGE_MAIN, () -> menu().pageManager.getPageIndex());
		// On the main page with nothing open, Back opens the exit dialog.
		key(KeyEvent.KEYCODE_BACK);
		game.assertSoon(menu().getExitDialog(), () -> menu().activePanel);
	}

	@Test
	public void theScreenStaysOnOnlyWhileBallsMove() {
		startToMenu();
		assertFalse(keptOn());
		newGame();
		// Kept on while the balls move; the MENU key clears the flag.
		game.assertSoon(true, this::keptOn);
		key(KeyEvent.KEYCODE_MENU);
		game.assertSoon(false, this::keptOn);
		// back in the game it stands paused until its own Continue is touched
		tap(X, CONTINUE);
		assertFalse(keptOn());
		tap(X, 400);
		game.assertSoon(true, this::keptOn);
	}

	@Test
	public void analyticsHitsStartAppNewGameAndMenu() {
		startToMenu();
		assertEquals("Start App", screens().get(0));
		newGame();
		key(KeyEvent.KEYCODE_MENU);
		game.assertSoon(List.of("Start App", "New Game", "Menu"), () -> {
			List<String> screens = screens();
			// Only the last three hits are compared, or all of them when there are fewer; with 5
			// hits this is subList(2, 5).
			return screens.subList(Math.max(0, screens.size() - 3), screens.size());
		});
	}
}
