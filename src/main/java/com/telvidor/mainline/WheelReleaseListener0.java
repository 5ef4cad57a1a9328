/*
 * On its event, takes the first switch sprite's header off its diverted path and shows the
 * sprite's primary overlay again.
 */
package com.telvidor.mainline;

import com.telvidor.mainline.event.OnEventListener;

final class WheelReleaseListener0 implements OnEventListener {
    final GameScreen screen;

    WheelReleaseListener0(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onEvent() {
        screen.switchSprites[0].getHeader().setDiverted(false);
        screen.switchSprites[0].usePrimaryOverlay();
    }
}
