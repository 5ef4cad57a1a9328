/*
 * Robolectric tests that drive the social features by tapping at fixed screen points and then
 * checking toasts, panel fields, frame pixels and the requests and scores recorded by SocialGraph.
 * Each test first makes its graph: it copies the base JSON resource with an edit, writes the copy
 * beside it and names that file in the facebook.graph system property. Only then does it build a
 * GameDriver and wait for the menu. Some tests call useGraph again midway, so later requests read
 * the new file. Answers arrive from other threads, so checks go through assertSoon. tearDown
 * finishes the driver so that the game thread does not outlive the test.
 */
package com.telvidor.mainline;

import static com.telvidor.mainline.GameDriver.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.internal.SocialGraph;
import com.telvidor.mainline.widget.FriendEntry;
import com.telvidor.mainline.widget.ScoreEntry;
import com.telvidor.mainline.widget.TextLabel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The Facebook jobs through the stand-in. Each test writes graphs/base.json, as it changes it, to a
 * graph file of its own: Ann, the account, best 5, with friends Bob 9 and Cy 2 and invitable Dee and
 * Eve. The pictures are plain red (Ann), green (Bob, Dee) and blue (Cy, Eve; 32x32, the size the
 * invite list scales its pictures to). Taps: profile button (40, 720), Leaderboard tab (460, 300),
 * Invite friends tab (18, 410); on the panels Invite (130, 705) and Refresh (348, 705), the search
 * box (240, 212), the first row's box (56, 291), Select all (50, 655), Invite (240, 705), Log out
 * (145, 405) and Log in as a different user (333, 405).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookTest {
	/**
	 * Pixels are compared for exact equality, so these must match the picture files' colours
	 * exactly; Color.rgb gives them full alpha, as opaque decoded pixels have.
	 */
	private static final int RED = Color.rgb(220, 0, 0), GREEN = Color.rgb(0, 160, 0), BLUE = Color.rgb(0, 0, 220);
	private GameDriver game;

	/**
	 * Changes the parsed base graph in place before it is written; a lambda that does nothing
	 * keeps the base unchanged.
	 */
	interface Edit {
		void apply(JSONObject graph) throws JSONException;
	}

	@After
	public void tearDown() {
		// game stays null if start threw before the driver was built, for example in useGraph.
		if (game != null) {
			game.finish();
		}
	}

	/** Writes base.json as edited to NAME.json beside it and names that file to the stand-in. */
	private static void useGraph(String name, Edit edit) throws Exception {
		// The resource must be a real file, not an entry in a jar, because File needs a
		// hierarchical URI and the edited copy is written into the same directory.
		File base = new File(FacebookTest.class.getResource("/graphs/base.json").toURI());
		JSONObject graph = new JSONObject(new String(Files.readAllBytes(base.toPath()), StandardCharsets.UTF_8));
		edit.apply(graph);
		File own = new File(base.getParentFile(), name + ".json");
		Files.write(own.toPath(), graph.toString().getBytes(StandardCharsets.UTF_8));
		// The property is set only after the file is written, and it stays set for the rest of the
		// JVM until the next useGraph replaces it.
		System.setProperty("facebook.graph", own.getPath());
	}

	private void start(String name, Edit edit) throws Exception {
		useGraph(name, edit);
		game = new GameDriver();
		// After READY, 1.5 s more of real time and looper work passes before the first tap.
		assertTrue(game.runUntilState(RenderThread.State.READY, 10000));
		game.run(1500);
	}

	/** 48 more invitable friends, G1 to G48, so that Select all makes two batches of ids. */
	private static void manyInvitable(JSONObject graph) throws JSONException {
		// With the base's two invitable friends this makes 50 rows. The tests expect them to go
		// out as 49 ids in the first request and g48 alone in the second.
		for (int i = 1; i <= 48; i++) {
			JSONObject friend = new JSONObject().put("id", "g" + i).put("name", "G" + i);
			graph.getJSONObject("invitable").getJSONArray("u1").put(friend);
		}
	}

	/** Taps and lets the answers and the panel animations run. */
	private void tapAndSettle(float x, float y) {
		// tap already waits for the screen to stand still; the 800 ms after it lets the answers
		// and the animations run before anything is read.
		game.tap(x, y);
		game.run(800);
	}

	private Bitmap frame() {
		try {
			// writeFrame only writes to a file, so the PNG goes through a temporary file and is
			// decoded back.
			File file = File.createTempFile("frame", ".png");
			game.writeFrame(file);
			byte[] png = Files.readAllBytes(file.toPath());
			file.delete();
			return BitmapFactory.decodeByteArray(png, 0, png.length);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The colours of the last frame at (x, y) for each y. */
	private List<Integer> pixels(int x, int... ys) {
		Bitmap frame = frame();
		List<Integer> colors = new ArrayList<>();
		for (int y : ys) {
			// getPixel returns packed ARGB, the same form Color.rgb produces, so the list can be
			// compared with RED, GREEN and BLUE.
			colors.add(frame.getPixel(x, y));
		}
		return colors;
	}

	/** A list panel's rows: "rank name points" (* marks the own row) or "name" (+ marks a selected one). */
	private static List<String> rows(Object panel, String list) {
		List<String> rows = new ArrayList<>();
		// The list's data field is reached by two reflective reads; field walks up the
		// superclasses, so either field may be declared in a parent class.
		for (Object entry : (List<?>) field(field(panel, list), "data")) {
			if (entry instanceof ScoreEntry) {
				ScoreEntry score = (ScoreEntry) entry;
				// For example, rank 2, score 5 and highlighted give "2 <name> 5*".
				rows.add(score.rank + " " + score.name + " " + score.score + (score.highlighted ? "*" : ""));
			} else {
				// Any entry that is not a ScoreEntry is cast to FriendEntry, so a list holding
				// another payload type fails here with ClassCastException.
				FriendEntry friend = (FriendEntry) entry;
				rows.add(friend.name + (friend.selected ? "+" : ""));
			}
		}
		return rows;
	}

	private String text(int id) {
		return game.activity.getString(id);
	}

	private String welcome() {
		// The welcome toast is the resource text, a space and the account's name from the graph.
		return text(R.string.fbLoginWelcome) + " Ann";
	}

	@Test
	public void logInShowsTheProfileAndLogOutClearsIt() throws Exception {
		start("login", g -> { });
		// The first tap on the profile button logs in. The welcome toast and the best score of 5
		// both come from the graph.
		tapAndSettle(40, 720);
		game.assertSoon(Arrays.asList(welcome()), () -> game.toasts);
		game.assertSoon(5, () -> game.activity.gameThread.getBestScore());
		// Tapping the same button while logged in opens the log out panel instead.
		tapAndSettle(40, 720);
		MainMenuScreen menu = game.activity.gameThread;
		game.assertSoon(menu.logOutPanel, () -> menu.activePanel);
		assertEquals("Ann", ((TextLabel) field(menu.logOutPanel, "messageText")).getText());
		// The point (92, 335) lies in the panel's profile picture, which is the account's red one.
		game.assertSoon(Arrays.asList(RED), () -> pixels(92, 335));
		// Log out clears the current user and closes the active session.
		tapAndSettle(145, 405);
		game.assertSoon(null, () -> game.activity.currentUser);
		game.assertSoon(SessionState.CLOSED, () -> Session.getActiveSession().getState());
		// Toasts are cleared so that the next check sees only toasts shown from here on.
		game.toasts.clear();
		tapAndSettle(40, 720);
		game.assertSoon(Arrays.asList(welcome()), () -> game.toasts);
		tapAndSettle(40, 720);
		game.assertSoon(menu.logOutPanel, () -> menu.activePanel);
		// The old session is kept because logging in as a different user replaces the active one,
		// and both must be checked.
		Session before = Session.getActiveSession();
		tapAndSettle(333, 405);
		game.assertSoon(SessionState.CLOSED, () -> before.getState());
		game.assertSoon(SessionState.OPENED, () -> Session.getActiveSession().getState());
		// The list is not cleared after the re-login at 335, so two welcome toasts are expected.
		game.assertSoon(Arrays.asList(welcome(), welcome()), () -> game.toasts);
		// A successful switch of user also closes the panel.
		game.assertSoon(null, () -> menu.activePanel);
	}

	@Test
	public void leaderboardListsTheScoresAndRefreshes() throws Exception {
		start("leaderboard", g -> { });
		// The Leaderboard tab logs in first (the welcome toast), then lists the rows by score,
		// highest first, and marks the account's own row.
		tapAndSettle(460, 300);
		MainMenuScreen menu = game.activity.gameThread;
		game.assertSoon(menu.leaderboardPanel, () -> menu.activePanel);
		game.assertSoon(Arrays.asList("1 Bob 9", "2 Ann 5*", "3 Cy 2"), () -> rows(menu.leaderboardPanel, "entryList"));
		game.assertSoon(Arrays.asList(welcome(), text(R.string.fbLeaderboardInfoInviteMoreFriends)), () -> game.toasts);
		// Row pictures sit at x = 130, 40 px apart (y 245, 285 and 325), so their colours follow
		// the row order.
		game.assertSoon(Arrays.asList(GREEN, RED, BLUE), () -> pixels(130, 245, 285, 325));
		game.toasts.clear();
		// Refresh while logged in shows the info toast again without a new welcome, closes the
		// overlay and leaves the rows unchanged.
		tapAndSettle(348, 705);
		game.assertSoon(Arrays.asList(text(R.string.fbLeaderboardInfoInviteMoreFriends)), () -> game.toasts);
		game.assertSoon(null, () -> menu.overlayPanel);
		assertEquals(Arrays.asList("1 Bob 9", "2 Ann 5*", "3 Cy 2"), rows(menu.leaderboardPanel, "entryList"));
		// The panel's Invite button switches straight to the invite panel, which lists only the
		// graph's invitable friends.
		tapAndSettle(130, 705);
		game.assertSoon(menu.invitePanel, () -> menu.activePanel);
		game.assertSoon(Arrays.asList("Dee", "Eve"), () -> rows(menu.invitePanel, "friendList"));
	}

	@Test
	public void leaderboardRanksTheOwnRowAndScrollsToIt() throws Exception {
		// Adds 14 friends scoring 100 - i (99 down to 86), so with the base three there are 17
		// rows and the account's score of 5 ranks 16th.
		start("ranks", g -> {
			for (int i = 1; i <= 14; i++) {
				g.getJSONObject("users").put("f" + i, new JSONObject().put("name", "F" + i).put("picture", "green.png"));
				g.getJSONObject("friends").getJSONArray("u1").put("f" + i);
				g.getJSONObject("scores").getJSONObject("000000000000000").put("f" + i, 100 - i);
			}
		});
		tapAndSettle(460, 300);
		// Waits for the whole list to load before the rows are read.
		game.assertSoon(17, () -> rows(game.activity.gameThread.leaderboardPanel, "entryList").size());
		List<String> rows = rows(game.activity.gameThread.leaderboardPanel, "entryList");
		assertEquals(Arrays.asList("1 F1 99", "14 F14 86", "15 Bob 9", "16 Ann 5*", "17 Cy 2"),
				Arrays.asList(rows.get(0), rows.get(13), rows.get(14), rows.get(15), rows.get(16)));
		// The list shows 11 rows: the 16th, Ann's (red picture), is shown only if the list scrolled to it.
		assertTrue(game.until(() -> {
			Bitmap frame = frame();
			boolean ownRowShown = false;
			// Scans the picture column in 5 px steps. Only the account's picture is red, so any
			// red pixel means its row is on screen.
			for (int y = 230; y < 680; y += 5) {
				ownRowShown |= frame.getPixel(130, y) == RED;
			}
			return ownRowShown;
		}, 5000));
		// Only the welcome toast is expected: with this graph no info toast follows it.
		game.assertSoon(Arrays.asList(welcome()), () -> game.toasts);
	}

	@Test
	public void leaderboardHintsInTheCodesOrder() throws Exception {
		// Removing the account's own score leaves it out of the list, and the toast asks for a
		// published result first.
		start("hintUnpublished", g -> g.getJSONObject("scores").getJSONObject("000000000000000").remove("u1"));
		tapAndSettle(460, 300);
		game.assertSoon(Arrays.asList("1 Bob 9", "2 Cy 2"), () -> rows(game.activity.gameThread.leaderboardPanel, "entryList"));
		game.assertSoon(Arrays.asList(welcome(), text(R.string.fbLeaderboardInfoPublishResultFirst)), () -> game.toasts);
		// useGraph edits the base again, not the previous file, so this graph has the account's
		// score back but no friends; the Refresh tap reads it.
		useGraph("hintAlone", g -> g.put("friends", new JSONObject()));
		game.toasts.clear();
		tapAndSettle(348, 705);
		// With no friends, the account's row is the only one and the hint changes to inviting
		// friends.
		game.assertSoon(Arrays.asList("1 Ann 5*"), () -> rows(game.activity.gameThread.leaderboardPanel, "entryList"));
		game.assertSoon(Arrays.asList(text(R.string.fbLeaderboardInfoInviteFriends)), () -> game.toasts);
	}

	@Test
	public void failedLogInAndRefusedPermissionShowTheirToasts() throws Exception {
		// Without an account in the graph, logging in fails with the user-info error toast and no
		// current user is set.
		start("noAccount", g -> g.remove("account"));
		tapAndSettle(40, 720);
		game.assertSoon(Arrays.asList(text(R.string.fbLoginErrorUserInfo)), () -> game.toasts);
		assertNull(game.activity.currentUser);
		// The new graph has the account again, but its grants lack the friends permission. The tab
		// logs in, then refuses with an error toast and opens no panel.
		useGraph("refused", g -> g.put("grants", new JSONArray().put("publish_actions")));
		game.toasts.clear();
		tapAndSettle(460, 300);
		game.assertSoon(Arrays.asList(welcome(), text(R.string.fbPermissionUserFriendsErrorLeaderboard)), () -> game.toasts);
		game.assertSoon(null, () -> game.activity.gameThread.activePanel);
		game.toasts.clear();
		// The user is already logged in here, so only the invite variant of the permission error
		// is expected.
		tapAndSettle(18, 410);
		game.assertSoon(Arrays.asList(text(R.string.fbPermissionUserFriendsErrorInvite)), () -> game.toasts);
		game.assertSoon(null, () -> game.activity.gameThread.activePanel);
		game.assertSoon(null, () -> game.activity.gameThread.overlayPanel);
	}

	@Test
	public void offlineAndUnknownPathsShowTheirErrorToasts() throws Exception {
		// An offline graph makes the login fail with the connection error toast.
		start("offline", g -> g.put("offline", true));
		tapAndSettle(40, 720);
		game.assertSoon(Arrays.asList(text(R.string.fbConnectionError)), () -> game.toasts);
		assertNull(game.activity.currentUser);
		// The user is still logged out after the failure, so this tab logs in first; a graph
		// without scores then gives the leaderboard's error toast and no panel.
		useGraph("noScores", g -> g.remove("scores"));
		game.toasts.clear();
		tapAndSettle(460, 300);
		game.assertSoon(Arrays.asList(welcome(), text(R.string.fbLeaderboardErrorF100)), () -> game.toasts);
		game.assertSoon(null, () -> game.activity.gameThread.activePanel);
	}

	@Test
	public void inviteFindsSelectsAndSendsTheRequestsInBatches() throws Exception {
		start("invite", FacebookTest::manyInvitable);
		// The rows keep the graph's order: the two base friends first, then G1 to G48.
		tapAndSettle(18, 410);
		MainMenuScreen menu = game.activity.gameThread;
		game.assertSoon(menu.invitePanel, () -> menu.activePanel);
		game.assertSoon(50, () -> rows(menu.invitePanel, "friendList").size());
		List<String> rows = rows(menu.invitePanel, "friendList");
		assertEquals(Arrays.asList(50, "Dee", "Eve", "G1"),
				Arrays.asList(rows.size(), rows.get(0), rows.get(1), rows.get(2)));
		// Only the first two rows have pictures (green, then blue), at x = 108 and 40 px apart.
		game.assertSoon(Arrays.asList(GREEN, BLUE), () -> pixels(108, 291, 331));
		game.toasts.clear();
		// Invite with nothing selected sends no request and only shows a toast asking for a
		// selection.
		tapAndSettle(240, 705);
		game.assertSoon(Arrays.asList(text(R.string.fbInviteFriendsInfoSelectFirst)), () -> game.toasts);
		SocialGraph graph = SocialGraph.get();
		assertTrue(graph.sentRequests.isEmpty());
		// Robolectric's shadow records whether the soft keyboard is shown, which the search box's
		// tap and the row's tap change.
		ShadowInputMethodManager keyboard =
				shadowOf((InputMethodManager) game.activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Typing "ev" into the search box filters the list to one row; two deletes bring back all
		// 50.
		tapAndSettle(240, 212);
		game.assertSoon(true, keyboard::isSoftInputVisible);
		game.key(KeyEvent.KEYCODE_E);
		game.key(KeyEvent.KEYCODE_V);
		game.assertSoon(Arrays.asList("Eve"), () -> rows(menu.invitePanel, "friendList"));
		game.key(KeyEvent.KEYCODE_DEL);
		game.key(KeyEvent.KEYCODE_DEL);
		game.assertSoon(50, () -> rows(menu.invitePanel, "friendList").size());
		// Tapping the first row's box both selects that row and hides the keyboard.
		tapAndSettle(56, 291);
		game.assertSoon(false, keyboard::isSoftInputVisible);
		game.assertSoon(Arrays.asList("Dee+", "Eve"), () -> rows(menu.invitePanel, "friendList").subList(0, 2));
		// After Select all, G48 appears only as "G48+", so the check waits for the plain name to
		// be gone.
		tapAndSettle(50, 655);
		game.assertSoon(false, () -> rows(menu.invitePanel, "friendList").contains("G48"));
		game.toasts.clear();
		// The 50 selected ids go out as two requests in order, 49 ids and then g48 alone, followed
		// by one info toast and both panels closed.
		tapAndSettle(240, 705);
		game.assertSoon(2, () -> graph.sentRequests.size());
		assertEquals(49, graph.sentRequests.get(0).getJSONArray("to").length());
		assertEquals("g48", graph.sentRequests.get(1).getJSONArray("to").getString(0));
		game.assertSoon(Arrays.asList(text(R.string.fbInviteFriendsInfoSent)), () -> game.toasts);
		game.assertSoon(null, () -> menu.activePanel);
		game.assertSoon(null, () -> menu.overlayPanel);
	}

	@Test
	public void aCancelledDialogEndsTheInviteChain() throws Exception {
		start("cancel", g -> {
			// cancelInvites makes the request dialog come back cancelled. All 50 rows are
			// selected, so the first batch carries 49 ids and g48 waits for the second.
			g.put("cancelInvites", true);
			manyInvitable(g);
		});
		tapAndSettle(18, 410);
		game.assertSoon(game.activity.gameThread.invitePanel, () -> game.activity.gameThread.activePanel);
		tapAndSettle(50, 655);
		game.toasts.clear();
		tapAndSettle(240, 705);
		game.assertSoon(Arrays.asList(text(R.string.fbInviteFriendsErrorCancelled)), () -> game.toasts);
		// The cancelled first dialog ends the chain: the second batch's id stays pending, nothing
		// is recorded as sent, and the invite panel stays open.
		game.assertSoon(Arrays.asList("g48"), () -> game.activity.pendingInviteIds);
		assertTrue(SocialGraph.get().sentRequests.isEmpty());
		game.assertSoon(game.activity.gameThread.invitePanel, () -> game.activity.gameThread.activePanel);
		game.assertSoon(null, () -> game.activity.gameThread.overlayPanel);
	}

	@Test
	public void postScoreAsksPublishesSharesAndTheLeaderboardShowsIt() throws Exception {
		// Raising the stored best to 50 makes the game's total lower, which takes Post score
		// through its confirmation popup.
		start("post", g -> g.getJSONObject("scores").getJSONObject("000000000000000").put("u1", 50));
		tapAndSettle(40, 720);
		// Settings, Show tutorial off, Back, New game; balls left alone end the game after 3 misses.
		tapAndSettle(240, 405);
		tapAndSettle(100, 430);
		tapAndSettle(240, 585);
		tapAndSettle(240, 225);
		// No wheel is touched, so every ball misses. The loop runs the looper in 100 ms slices for
		// up to 90 s until the session reaches STATE_BEST.
		long end = System.currentTimeMillis() + 90000;
		MainMenuScreen menu = game.activity.gameThread;
		while ((menu.gameSession == null || menu.gameSession.getState() != GameScreen.GameState.STATE_BEST)
				&& System.currentTimeMillis() < end) {
			game.run(100);
		}
		GameScreen session = menu.gameSession;
		assertEquals(GameScreen.GameState.STATE_BEST, session.getState());
		// The popup path below depends on the total being under the best of 50.
		int total = session.finalResult.getScore();
		assertTrue(total < 50);
		game.toasts.clear();
		tapAndSettle(240, 418);
		// Post score asks first (lower than the best, 50); Yes publishes.
		game.assertSoon(session.lowScorePopup, () -> session.activePopup);
		// No toast yet: the popup asks before anything is published.
		assertTrue(game.toasts.isEmpty());
		tapAndSettle(150, 444);
		game.assertSoon(Arrays.asList(text(R.string.fbPublishScoreInfoPublished)), () -> game.toasts);
		// After Yes, the graph holds the new total and the menu's best becomes that total, even
		// though it is below 50.
		game.assertSoon(total, () -> SocialGraph.get().scoresOf("000000000000000").get("u1"));
		game.assertSoon(total, () -> menu.getBestScore());
		game.assertSoon(session.sharePopup, () -> session.activePopup);
		game.toasts.clear();
		// Yes on the share popup records two posts. The test reads the first value as the score
		// object and expects the second to point at its id.
		tapAndSettle(150, 444);
		game.assertSoon(Arrays.asList(text(R.string.fbShareScoreInfoShared)), () -> game.toasts);
		game.assertSoon(2, () -> SocialGraph.get().posts.size());
		List<JSONObject> posts = new ArrayList<>(SocialGraph.get().posts.values());
		assertEquals("Sent " + total + " boxes", posts.get(0).getString("title"));
		assertEquals(posts.get(0).getString("id"), posts.get(1).getString("gamescore"));
		game.toasts.clear();
		// Posting a second time only reports that the score is already published.
		tapAndSettle(240, 418);
		game.assertSoon(Arrays.asList(text(R.string.fbPublishScoreInfoIsPublished)), () -> game.toasts);
		tapAndSettle(330, 444);
		// No on the share popup, Menu on the game-over panel, then the Leaderboard tab.
		tapAndSettle(332, 470);
		assertTrue(game.runUntilState(RenderThread.State.READY, 3000));
		tapAndSettle(460, 300);
		// The list is only checked for a highlighted own row carrying the new total, wherever it
		// ranks.
		game.assertSoon(true, () -> rows(menu.leaderboardPanel, "entryList").stream().anyMatch(row -> row.endsWith(" Ann " + total + "*")));
	}
}
