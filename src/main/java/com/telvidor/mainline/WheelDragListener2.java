package com.telvidor.mainline;

import com.telvidor.mainline.event.OnPointChangeListener;
import com.telvidor.mainline.event.TouchPointer;

final class WheelDragListener2 implements OnPointChangeListener {
    final GameScreen screen;

    WheelDragListener2(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onPointChanged(TouchPointer event) {
        screen.bouncers[2].getHeader().setVisited(true);
        screen.bouncers[2].useSecondaryOverlay();

        screen.host.vibrateClick();

        if ((screen.state == GameScreen.GameState.STATE_TUTORIAL) && screen.bouncers[2].getHeader().getShape().isSpinning()) {
            screen.checkTutorialEnd();
        }
    }
}
