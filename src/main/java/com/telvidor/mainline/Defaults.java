/*
 * Integer codes for touch kinds and a default pointer type of 0. Because the aliases share values,
 * a switch can't list both names of a pair as separate cases.
 */
package com.telvidor.mainline;

/**
 * Touch kinds carried by TouchPointer. PRESS, RELEASE and DRAG are the same values as DOWN, UP and
 * MOVE.
 */
public final class Defaults {
    public static final int DOWN        = 1;
    public static final int MOVE        = 2;
    public static final int UP          = 3;
    public static final int CANCEL      = 4;
    public static final int PRESS       = DOWN;
    public static final int RELEASE     = UP;
    public static final int DRAG        = MOVE;
    public static final int defaultPointerType = 0;
    protected Defaults () {
    }
}
