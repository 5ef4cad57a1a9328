package com.telvidor.mainline;

import com.telvidor.mainline.event.OnEventListener;

final class WheelPressListener0 implements OnEventListener {
    final GameScreen screen;

    WheelPressListener0(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onEvent() {
        screen.bouncers[0].getHeader().setVisited(false);
        screen.bouncers[0].usePrimaryOverlay();
    }
}
