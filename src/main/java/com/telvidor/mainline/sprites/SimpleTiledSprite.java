/*
 * Adds no behavior of its own to TiledSprite.
 */
package com.telvidor.mainline.sprites;

public final class SimpleTiledSprite extends TiledSprite {
}
