package com.telvidor.mainline;

import com.telvidor.mainline.event.OnPointChangeListener;
import com.telvidor.mainline.event.TouchPointer;

final class WheelDragListener1 implements OnPointChangeListener {
    final GameScreen screen;

    WheelDragListener1(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onPointChanged(TouchPointer event) {
        screen.bouncers[1].getHeader().setVisited(true);
        screen.bouncers[1].useSecondaryOverlay();

        screen.host.vibrateClick();

        if ((screen.state == GameScreen.GameState.STATE_TUTORIAL) && screen.bouncers[1].getHeader().getShape().isSpinning()) {
            screen.checkTutorialEnd();
        }
    }
}
