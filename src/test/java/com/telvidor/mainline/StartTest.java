package com.telvidor.mainline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private GameDriver game;

	@After
	public void tearDown() {
		game.finish();
	}

	@Test
	public void startReachesTheMainMenuWithTheBanner() {
		game = new GameDriver();
		assertTrue(game.activity.gameThread.isAlive());
		assertEquals(RenderThread.State.LOADING, game.activity.gameThread.state);
		assertTrue(game.runUntilState(RenderThread.State.READY, 10000));
		game.run(200);
		assertEquals(View.VISIBLE, game.activity.adLayout.getVisibility());
	}
}
