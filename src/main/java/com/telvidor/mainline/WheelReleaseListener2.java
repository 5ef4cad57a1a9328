/*
 * On its event, takes the third switch sprite's header off its diverted path and shows the
 * sprite's primary overlay again.
 */
package com.telvidor.mainline;

import com.telvidor.mainline.event.OnEventListener;

final class WheelReleaseListener2 implements OnEventListener {
    final GameScreen screen;

    WheelReleaseListener2(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onEvent() {
        screen.switchSprites[2].getHeader().setDiverted(false);
        screen.switchSprites[2].usePrimaryOverlay();
    }
}
