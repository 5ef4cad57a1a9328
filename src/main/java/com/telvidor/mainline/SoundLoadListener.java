/*
 * Sets the loaded flag of whichever game sound the pool reports, so the loading wait in
 * GameScreen.run() can end.
 */
package com.telvidor.mainline;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final GameScreen screen;

    SoundLoadListener(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onLoadComplete(SoundPool pool, int id, int status) {
        // Only status 0, success, sets a flag; a failed load leaves its flag false until run()
        // stops waiting.
        if (screen.cbSoundId == id && status == 0) {
            screen.cbLoaded = true;
        } else   if (screen.ppSoundId == id && status == 0) {
            screen.ppLoaded = true;

        } else  if (screen.npSoundId == id && status == 0) {
            screen.npLoaded = true;

        } else  if (screen.goSoundId == id && status == 0) {
            screen.goLoaded = true;
        }
    }
}
