/*
 * Leaves the pause menu on click, with sound and vibration; it does nothing unless the screen is
 * paused.
 */
package com.telvidor.mainline;

import com.telvidor.mainline.event.OnEventListener;

final class ContinueListener implements OnEventListener {
    final GameScreen screen;

    ContinueListener(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onEvent() {
        if (screen.paused) {
            screen.host.playClickSound();
            screen.host.vibrateClick();

            // Cleared before resumeSound(), because that method returns at once while paused.
            screen.paused = false;

            screen.resumeSound();
        }
    }
}
