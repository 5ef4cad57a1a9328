package com.telvidor.mainline;

import com.telvidor.mainline.event.OnToggleListener;

final class SoundToggleListener implements OnToggleListener {
    final GameScreen screen;

    SoundToggleListener(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onToggled(boolean enabled) {
        IntFileStore.saveSoundSetting(enabled);

        screen.host.showHowToEnabled = enabled;

        if (screen.soundPlayer != null) screen.soundPlayer.resumeAll();

        screen.tutorial.clearPages();
    }
}
