package com.telvidor.mainline;

import com.telvidor.mainline.event.OnPressListener;
import com.telvidor.mainline.event.TouchPointer;

/**
 * Handles a press on the second wheel: it diverts its switch, shows the secondary overlay and
 * vibrates.
 */
final class WheelPressListener1 implements OnPressListener {
    final GameScreen screen;

    WheelPressListener1(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onPressed(TouchPointer event) {
        // Index 1 is switch2; once it is diverted, updateBalls() moves a ball on it onto a segment
        // toward its tail's end.
        screen.switchSprites[1].getHeader().setDiverted(true);
        screen.switchSprites[1].useSecondaryOverlay();

        screen.host.vibrateClick();

        if ((screen.state == GameScreen.GameState.STATE_TUTORIAL) && screen.switchSprites[1].getHeader().getWheel().isBlinking()) {
            screen.checkTutorialEnd();
        }
    }
}
