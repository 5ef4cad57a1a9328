package com.telvidor.mainline.animation;

import java.util.EventListener;

/**
 * FrameListener
 */

public interface FrameListener extends EventListener {
}
