/*
 * Plays whole games under Robolectric through GameDriver. Each test writes the tutorial flag file,
 * starts the program and taps New game. After that, tests touch wheels, deciding when from ball,
 * switch and session fields that are read under the session's lock where the game thread changes
 * them. play is the shared loop: it keeps at most one wheel pressed, chosen by a predicate on the
 * ball and its labelled segment, until a condition holds. store and stored write and read the
 * 4-byte int files the game keeps its settings and best score in. All waits are real-time polls
 * with generous limits.
 */
package com.telvidor.mainline;

import static com.telvidor.mainline.GameDriver.field;
import static com.telvidor.mainline.GameDriver.sounds;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.telvidor.mainline.GameScreen.GameState;
import com.telvidor.mainline.RenderThread.State;
import com.telvidor.mainline.sprites.FadeSprite;
import com.telvidor.mainline.sprites.FlashSprite;
import com.telvidor.mainline.widget.AnimatedLabel;
import com.telvidor.mainline.widget.SpinnerWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The game as a player plays it from New game on the main menu. Balls are
 * watched (fields read) only to know when to touch a wheel, as a player watches the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	private GameDriver game;
	private MainMenuScreen menu;

	@After
	public void tearDown() {
		if (game != null) {
			game.finish();
		}
	}

	@Test
	public void newGamePlaysToGameOverThenMenuContinueAndRetry() throws Exception {
		// false writes 1 to mlssh.d, which turns the tutorial off.
		GameScreen session = newGame(false);
		// the track: walls of l1c.ty, three wheels on their switches, bumpers, four labelled pins
		assertEquals(16, session.walls.length);
		assertFalse(Arrays.asList(session.walls).contains(null));
		assertEquals(5, session.decorations.length);
		// switch1 is the header object of the first switch sprite, not a copy of it.
		assertSame(session.switch1, session.switchSprites[0].getHeader());
		String[] labels = session.codes.clone();
		Arrays.sort(labels);
		assertArrayEquals(new String[] {"001", "002", "003", "004"}, labels);
		// The test waits for the first ball so the game is really running before it goes to the
		// menu.
		assertTrue(game.until(() -> session.balls.size() > 0, 3000));

		// the in-game menu button goes to the menu; Continue there resumes the same game
		game.tap(25, 25);
		assertTrue(game.runUntilState(State.READY, 3000));
		assertTrue(menu.continueButton.isVisible());
		// Continue brings back the paused game: the menu thread's state is PAUSED and gameSession
		// is still the same object.
		game.tap(240, 135);
		assertTrue(game.runUntilState(State.PAUSED, 3000));
		assertSame(session, menu.gameSession);
		// A tap at (240, 425) ends the pause.
		game.tap(240, 425);
		assertFalse(session.paused);
		// losing focus pauses it
		game.activity.gameView.onWindowFocusChanged(false);
		assertTrue(session.paused);
		game.activity.gameView.onWindowFocusChanged(true);
		game.tap(240, 425);
		assertFalse(session.paused);

		// wheel 1 held: every ball ends at the pin of the first branch; the third miss ends the game
		game.touch(MotionEvent.ACTION_DOWN, 155, 205);
		// The wheel stays held through both waits: first until two misses while still playing,
		// then until the result state, so the third miss ends the game.
		assertTrue(game.until(() -> session.errors == 2 && session.state == GameState.STATE_PLAYING, 30000));
		assertTrue(game.until(() -> session.state == GameState.STATE_RESULT, 20000));
		game.touch(MotionEvent.ACTION_UP, 155, 205);
		assertEquals(3, session.errors);
		// The last vibration recorded is the host's game-over pattern.
		assertArrayEquals(session.host.gameOverVibratePattern, vibrator().getPattern());
		assertTrue(sounds(session.soundPlayer).wasResourcePlayed(R.raw.go));
		assertTrue(game.until(() -> session.state == GameState.STATE_BEST, 3000));
		assertEquals("Total = " + session.score, session.totalLabel.getText());
		// No best was stored before this game, so the best label shows 0 and the record label
		// stays hidden.
		assertEquals("Best = 0", session.bestLabel.getText());
		assertFalse(session.newRecordLabel.isVisible());

		// Retry starts a new game
		game.tap(145, 470);
		// Retry builds a new session object and, once it has loaded, the menu thread is PAUSED
		// again with the new game playing.
		assertTrue(game.until(() -> menu.gameSession != session && menu.state == State.PAUSED, 8000));
		assertEquals(GameState.STATE_PLAYING, menu.gameSession.state);
	}

	@Test
	public void heldWheelDivertsBallsAndReleaseRestoresTheStraightPath() throws Exception {
		GameScreen session = newGame(false);
		SpinnerWidget wheel = session.switch1.getWheel();
		// Resetting the record makes the 30 ms reading come from this press alone.
		ShadowVibrator.reset();
		// The press alone diverts the switch, swaps in the secondary overlay, sets the wheel's
		// private pressed flag and vibrates for 30 ms.
		game.touch(MotionEvent.ACTION_DOWN, 155, 205);
		assertTrue(session.switch1.isDiverted());
		assertSame(session.switchSprites[0].getSecondaryOverlay(), session.switchSprites[0].getOverlay());
		assertEquals(true, field(wheel, "pressed"));
		assertEquals(30, vibrator().getMilliseconds());
		// the first ball leaves the straight path down the branch below the wheel
		assertTrue(game.until(() -> session.balls.size() > 0, 3000));
		FadeSprite first = session.balls.get(0);
		// Diverted means below y 340 and within 1 px of the wheel's x of 155.
		assertTrue(game.until(() -> first.y > 340 && Math.abs(first.x - 155) <= 1, 8000));

		game.touch(MotionEvent.ACTION_UP, 155, 205);
		assertFalse(session.switch1.isDiverted());
		assertSame(session.switchSprites[0].getPrimaryOverlay(), session.switchSprites[0].getOverlay());
		assertEquals(false, field(wheel, "pressed"));
		// released: the next ball runs on past the switch
		assertTrue(game.until(() -> session.currentBall != first, 5000));
		FadeSprite next = session.currentBall;
		// Past x 210 while staying within 1 px of y 280 means the ball took the straight path.
		assertTrue(game.until(() -> next.x > 210 && Math.abs(next.y - 280) <= 1, 8000));
	}

	@Test
	public void rightPinScoresWrongPinMissesAndTheThirdMissEndsWithANewRecord() throws Exception {
		// A stored best of 1 makes any final score above 1 a new record; the best label still
		// shows the old 1.
		store("mlgbr.d", 1);
		GameScreen session = newGame(false);
		ShadowSoundPool sounds = sounds(session.soundPlayer);
		// each ball diverted to the pin with its own label scores
		play((ball, at) -> at.hasLabel(ball.getLabel()), () -> session.score == 1);
		assertEquals(0, session.errors);
		assertTrue(game.until(() -> sounds.wasResourcePlayed(R.raw.pp), 3000));
		// at the volume it was loaded with
		assertEquals(0.25f, sounds.getResourcePlaybacks(R.raw.pp).get(0).leftVolume, 0);
		assertFalse(sounds.wasResourcePlayed(R.raw.np));
		// flashed accepts both a flash in progress and one already finished, so a short flash
		// cannot be missed between polls.
		assertTrue(game.until(() -> Arrays.stream(session.pins).anyMatch(GameTest::flashed), 3000));
		assertTrue(game.until(() -> any("animating", session.plusLabel1, session.plusLabel2, session.plusLabel3, session.plusLabel4), 3000));
		play((ball, at) -> at.hasLabel(ball.getLabel()), () -> session.score == 2);

		// a ball sent to another pin is a miss
		play((ball, at) -> !at.hasLabel(ball.getLabel()), () -> session.errors == 1);
		assertTrue(session.score >= 2);
		game.assertSoon("1/3", () -> session.errorLabel.getText());
		assertTrue(game.until(() -> sounds.wasResourcePlayed(R.raw.np), 3000));
		assertTrue(game.until(() -> any("animating", session.minusLabel1, session.minusLabel2, session.minusLabel3, session.minusLabel4), 3000));
		// "+1" and "-1" show while they fade in and out, and are gone after
		AnimatedLabel[] labels = {session.plusLabel1, session.plusLabel2, session.plusLabel3, session.plusLabel4,
				session.minusLabel1, session.minusLabel2, session.minusLabel3, session.minusLabel4};
		// Each label is either not animating or fully transparent, meaning every "+1" and "-1" has
		// faded out.
		assertTrue(game.until(() -> Arrays.stream(labels).allMatch(l -> !any("animating", l) || ((Paint) field(l, "textPaint")).getAlpha() == 0), 3000));
		// Two more misses bring the errors to three, which ends play.
		play((ball, at) -> !at.hasLabel(ball.getLabel()), () -> session.state != GameState.STATE_PLAYING);
		assertEquals(3, session.errors);
		assertTrue(session.anchor.getSpeed() > 90);

		// the score beats the stored best above zero
		assertTrue(game.until(() -> session.state == GameState.STATE_BEST, 3000));
		assertEquals("Total = " + session.score, session.totalLabel.getText());
		assertEquals("Best = 1", session.bestLabel.getText());
		assertTrue(game.until(() -> session.newRecordLabel.isVisible(), 3000));
		// The new best is written to the file as the final score.
		assertEquals(session.score, stored("mlgbr.d"));
		// Menu goes back to the menu
		game.tap(335, 470);
		assertTrue(game.runUntilState(State.READY, 3000));
	}

	@Test
	public void tutorialPagesThenTheFirstBallWaitsForItsWheelAndDontShowAgainIsSaved() throws Exception {
		GameScreen session = newGame(true);
		assertTrue(game.until(() -> session.state == GameState.STATE_TUTORIAL, 8000));
		// The extra 500 ms lets the tutorial's first page settle before its label is read.
		game.run(500);
		assertEquals("1/2", pageLabel(session));
		// (320, 45) turns to the next page and (160, 45) back to the previous one.
		game.tap(320, 45);
		assertEquals(1, session.tutorial.getPageIndex());
		assertEquals("2/2", pageLabel(session));
		game.tap(160, 45);
		assertEquals(0, session.tutorial.getPageIndex());
		game.tap(320, 45);
		// This tap is the one that later leaves 1 in mlssh.d; the tap at (440, 45) then ends the
		// tutorial.
		game.tap(105, 765);
		game.tap(440, 45);
		assertTrue(game.until(() -> session.tutorial.isFinished(), 2000));

		// the first ball reaching a switch of its own label stops there and the wheel blinks
		assertTrue(game.until(() -> session.ballAtSwitch, 15000));
		SpinnerWidget blinking = null;
		// If more than one wheel blinked, the last one found would be used; the test expects
		// exactly one.
		for (int i = 0; i < 3; i++) {
			if (session.switchSprites[i].getHeader().getWheel().isBlinking()) {
				blinking = session.switchSprites[i].getHeader().getWheel();
			}
		}
		// read under the game's lock, so that the update which stopped the ball has ended
		float y;
		synchronized (session) {
			y = session.balls.get(0).y;
		}
		game.run(300);
		// The stopped ball must not move at all in 300 ms, so the comparison is exact.
		assertEquals(y, session.balls.get(0).y, 0);
		// another wheel does not end it; holding the blinking one starts play
		SpinnerWidget other = blinking == session.switch1.getWheel() ? session.switchSprites[2].getHeader().getWheel()
				: session.switch1.getWheel();
		// Tapping a wheel that is not blinking leaves the tutorial state in place.
		game.tap(other.x, other.y);
		assertEquals(GameState.STATE_TUTORIAL, session.state);
		// The state is PLAYING right after the touch's single idle, so the press alone starts
		// play; the wheel is then held 300 ms before it is released.
		game.touch(MotionEvent.ACTION_DOWN, blinking.x, blinking.y);
		assertEquals(GameState.STATE_PLAYING, session.state);
		game.run(300);
		game.touch(MotionEvent.ACTION_UP, blinking.x, blinking.y);

		// Don't show again was saved: the next game has no tutorial
		assertEquals(1, stored("mlssh.d"));
		game.tap(25, 25);
		assertTrue(game.runUntilState(State.READY, 3000));
		// New game with a game still kept brings up the warning panel first, and the tap at (145,
		// 420) answers Yes.
		game.tap(240, 225);
		// the lost-game warning: Yes drops the game
		assertTrue(game.until(() -> menu.activePanel != null && !menu.activePanel.isAnimating(), 3000));
		game.tap(145, 420);
		assertTrue(game.until(() -> menu.gameSession == null && menu.activePanel == null, 3000));
		newGameFromMenu();
		// After 4 s the new session has no tutorial object and is already playing.
		game.run(4000);
		assertNull(menu.gameSession.tutorial);
		assertEquals(GameState.STATE_PLAYING, menu.gameSession.state);
	}

	/** Starts the program and a new game from the menu, with Show tutorial as given. */
	private GameScreen newGame(boolean tutorial) throws Exception {
		// Written before the driver starts, so the program reads it at startup: 1 means no
		// tutorial, 0 means show it.
		store("mlssh.d", tutorial ? 0 : 1);
		game = new GameDriver();
		menu = (MainMenuScreen) game.activity.gameThread;
		assertTrue(game.runUntilState(State.READY, 10000));
		return newGameFromMenu();
	}

	/** New game on the menu: the loading bar fills, then the game shows. */
	private GameScreen newGameFromMenu() {
		game.tap(240, 225);
		// Both states are awaited in order, so a PAUSED state seen before loading began cannot
		// pass.
		assertTrue(game.runUntilState(State.PLAYING, 3000));
		assertTrue(game.runUntilState(State.PAUSED, 8000));
		return menu.gameSession;
	}

	/**
	 * Plays as a player watching the track: holds the wheel of the switch a ball is on when divert
	 * says so, and lets go otherwise, until done.
	 */
	private void play(BiPredicate<FadeSprite, LabeledSegment> divert, BooleanSupplier done) {
		GameScreen session = menu.gameSession;
		SpinnerWidget held = null;
		// The loop is capped at 40 s of real time; the assert at the end fails if done never held.
		long end = System.currentTimeMillis() + 40000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			SpinnerWidget wanted = null;
			// The game thread changes balls and their segments, so the scan holds the session's
			// lock.
			synchronized (session) {
				// the ball furthest along first: once it is diverted, the next one's wheel is held
				for (FadeSprite ball : session.balls) {
					if (wanted == null && ball.segment instanceof LabeledSegment
							&& divert.test(ball, (LabeledSegment) ball.segment)) {
						wanted = ((LabeledSegment) ball.segment).getWheel();
					}
				}
			}
			// The touch changes only when the target changes, and the old wheel is released before
			// the new one is pressed, so at most one wheel is ever held.
			if (wanted != held) {
				if (held != null) {
					game.touch(MotionEvent.ACTION_UP, held.x, held.y);
				}
				if (wanted != null) {
					game.touch(MotionEvent.ACTION_DOWN, wanted.x, wanted.y);
				}
				held = wanted;
			}
			game.run(20);
		}
		// Releasing at the end means the next phase starts with no wheel pressed.
		if (held != null) {
			game.touch(MotionEvent.ACTION_UP, held.x, held.y);
		}
		assertTrue(done.getAsBoolean());
	}

	private static String pageLabel(GameScreen session) {
		return ((com.telvidor.mainline.widget.TextLabel) field(session.tutorial, "pageLabel")).getText();
	}

	/** Whether the pin flashes or has flashed: a flash ends with its fade back in complete. */
	private static boolean flashed(FlashSprite pin) {
		// The progress must be exactly 1f; the field is read as a Float.
		return any("flashing", pin) || (Float) field(field(pin, "fadeIn"), "progress") == 1f;
	}

	/** Whether the named flag is set on any of the objects. */
	private static boolean any(String flag, Object... objects) {
		for (Object object : objects) {
			// A field that is null or not a Boolean counts as not set.
			if (Boolean.TRUE.equals(field(object, flag))) {
				return true;
			}
		}
		return false;
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	static void store(String name, int value) throws Exception {
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, 0)) {
			// ByteBuffer writes the int big-endian; mode 0 is MODE_PRIVATE, which replaces the
			// file's contents.
			out.write(ByteBuffer.allocate(4).putInt(value).array());
		}
	}

	static int stored(String name) throws Exception {
		File file = RuntimeEnvironment.getApplication().getFileStreamPath(name);
		// Reads the first 4 bytes big-endian, matching store; a file shorter than 4 bytes throws
		// BufferUnderflowException.
		return ByteBuffer.wrap(Files.readAllBytes(file.toPath())).getInt();
	}
}
