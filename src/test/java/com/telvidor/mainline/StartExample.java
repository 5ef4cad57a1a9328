/*
 * Replays a script against the real GameActivity and records what each recognised line did. The
 * loop carries three pieces of state between steps: the last value seen per *.d file, the count of
 * analytics hits already printed, and the last keep-screen-on flag. Because of these, each step
 * prints only what changed. A restart swaps in a new driver but keeps the files map, since the app
 * files survive.
 */
package com.telvidor.mainline;

import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs GameActivity as Android does and plays the input file named by -Dinput
 * (lines: tap X Y, hold X Y MS, drag X Y X2 Y2, key NAME, wait MS, restart; # starts a comment).
 * After each line the frame on screen is written to -Dframes (default target/frames) as NNN.png,
 * and each toast shown, app file (*.d) written, analytics screen hit sent and change of the
 * screen's keep-on flag is printed. -Dgraph names the Facebook stand-in's graph file. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		List<String> lines = Files.readAllLines(new File(System.getProperty("input")).toPath());
		File frames = new File(System.getProperty("frames", "target/frames"));
		if (System.getProperty("graph") != null) {
			// Set before the first driver is built, so the program starts with that graph file.
			System.setProperty("facebook.graph", System.getProperty("graph"));
		}
		GameDriver game = new GameDriver();
		Map<String, Integer> files = new HashMap<>();
		int hitsSeen = 0;
		boolean screenOn = false;
		int step = 0;
		// Frame 000 shows the screen before any line runs.
		game.writeFrame(new File(frames, String.format("%03d.png", step)));
		for (String line : lines) {
			// A blank or comment-only line splits to a single empty word and, like any unknown
			// word, falls to continue, so it gets no step number, frame or output.
			String[] word = line.replaceAll("#.*", "").trim().split("\\s+");
			switch (word[0]) {
				case "tap":
					game.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
					break;
				case "hold":
					game.hold(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Long.parseLong(word[3]));
					break;
				case "drag":
					game.drag(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]), Float.parseFloat(word[4]));
					break;
				case "key":
					game.key(KeyEvent.keyCodeFromString("KEYCODE_" + word[1]));
					break;
				case "restart":
					// the program is closed and started again; its files stay, as on a device
					game.finish();
					game = new GameDriver();
					// Hits are counted afresh for the new activity's tracker; files is kept, so
					// after a restart a file prints only if its value differs.
					hitsSeen = 0;
					break;
				case "wait":
					game.run(Long.parseLong(word[1]));
					break;
				default:
					continue;
			}
			step++;
			game.run(50);
			game.writeFrame(new File(frames, String.format("%03d.png", step)));
			System.out.println(String.format("%03d %s", step, line.trim()));
			for (String toast : game.toasts) {
				System.out.println("    toast: " + toast);
			}
			game.toasts.clear();
			for (File file : game.activity.getFilesDir().listFiles((dir, name) -> name.endsWith(".d"))) {
				int value = IntFileStore.readInt(file.getName());
				// put returns the earlier value, or null the first time, so a file prints when
				// first seen or changed; mlsa.d read as 0 on two steps prints once.
				if (!Integer.valueOf(value).equals(files.put(file.getName(), value))) {
					System.out.println("    file: " + file.getName() + " = " + value);
				}
			}
			List<Map<String, String>> hits = new ArrayList<>(game.activity.analyticsTracker.hits);
			for (; hitsSeen < hits.size(); hitsSeen++) {
				System.out.println("    analytics: " + hits.get(hitsSeen).get("&cd"));
			}
			// Flips the remembered flag only on a change, so each transition prints once.
			if (screenOn != ((game.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)) {
				screenOn = !screenOn;
				System.out.println(screenOn ? "    screen: kept on" : "    screen: may sleep");
			}
			if (game.exited) {
				System.out.println("    the program exited");
				// No later lines are read after the program exits; the driver is still finished
				// below.
				break;
			}
		}
		game.finish();
	}
}
