/*
 * Handles the in-game menu button: it plays the click sound, vibrates, then hands control back to
 * the menu through the host.
 */
package com.telvidor.mainline;

import com.telvidor.mainline.event.OnEventListener;

final class MenuButtonListener implements OnEventListener {
    final GameScreen screen;

    MenuButtonListener(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onEvent() {
        screen.host.playClickSound();
        screen.host.vibrateClick();
        screen.host.returnToMenu();
    }
}
