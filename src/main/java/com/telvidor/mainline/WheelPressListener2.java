package com.telvidor.mainline;

import com.telvidor.mainline.event.OnEventListener;

final class WheelPressListener2 implements OnEventListener {
    final GameScreen screen;

    WheelPressListener2(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onEvent() {
        screen.bouncers[2].getHeader().setVisited(false);
        screen.bouncers[2].usePrimaryOverlay();
    }
}
