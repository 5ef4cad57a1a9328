package com.telvidor.mainline;

import com.telvidor.mainline.event.OnPressListener;
import com.telvidor.mainline.event.TouchPointer;

/**
 * Handles a press on the third wheel, which diverts switch3 and shows the secondary overlay of its
 * sprite.
 */
final class WheelPressListener2 implements OnPressListener {
    final GameScreen screen;

    WheelPressListener2(GameScreen gameScreen) {
        screen = gameScreen;
    }

    @Override
    public final void onPressed(TouchPointer event) {
        screen.switchSprites[2].getHeader().setDiverted(true);
        screen.switchSprites[2].useSecondaryOverlay();

        screen.host.vibrateClick();

        // In the tutorial, a press on the blinking wheel calls checkTutorialEnd(), which moves the
        // game to the playing state.
        if ((screen.state == GameScreen.GameState.STATE_TUTORIAL) && screen.switchSprites[2].getHeader().getWheel().isBlinking()) {
            screen.checkTutorialEnd();
        }
    }
}
