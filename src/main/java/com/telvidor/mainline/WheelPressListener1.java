package com.telvidor.mainline;

import com.telvidor.mainline.event.OnEventListener;

final class WheelPressListener1 implements OnEventListener {
    final GameScreen screen;

    WheelPressListener1(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onEvent() {
        screen.bouncers[1].getHeader().setVisited(false);
        screen.bouncers[1].usePrimaryOverlay();
    }
}
