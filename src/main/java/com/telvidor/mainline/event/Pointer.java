package com.telvidor.mainline.event;

/**
 * Pointer
 * 
 * A base class for all pointer events.
 */

public class Pointer {
}
