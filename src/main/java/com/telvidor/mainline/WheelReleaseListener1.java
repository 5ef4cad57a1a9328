/*
 * On its event, takes the second switch sprite's header off its diverted path and shows the
 * sprite's primary overlay again.
 */
package com.telvidor.mainline;

import com.telvidor.mainline.event.OnEventListener;

final class WheelReleaseListener1 implements OnEventListener {
    final GameScreen screen;

    WheelReleaseListener1(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onEvent() {
        screen.switchSprites[1].getHeader().setDiverted(false);
        screen.switchSprites[1].usePrimaryOverlay();
    }
}
