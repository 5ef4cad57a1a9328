/*
 * When the tutorial's toggle changes, saves the setting, copies it to the host's flag, resumes any
 * sounds if a player exists, and then clears the tutorial's pages.
 */
package com.telvidor.mainline;

import com.telvidor.mainline.event.OnToggleListener;

final class TutorialDoneListener implements OnToggleListener {
    final GameScreen screen;

    TutorialDoneListener(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onToggled(boolean enabled) {
        IntFileStore.saveShowHowTo(enabled);

        screen.host.showHowToEnabled = enabled;

        if (screen.soundPlayer != null) screen.soundPlayer.resumeAll();

        screen.tutorial.clearPages();
    }
}
