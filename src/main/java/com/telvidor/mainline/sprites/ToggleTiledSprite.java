/*
 * Holds a header segment and two frame overlays, and switches which overlay TiledSprite draws and
 * updates by pointing tileOverlay at one of them.
 */
package com.telvidor.mainline.sprites;

import com.telvidor.mainline.LabeledSegment;
import com.telvidor.mainline.animation.FrameSprite;

public final class ToggleTiledSprite extends TiledSprite {
    protected LabeledSegment header = null;
    protected FrameSprite primaryOverlay = null;
    protected FrameSprite secondaryOverlay = null;

    public ToggleTiledSprite() {
        super();
    }

    public final void setHeader(LabeledSegment header) {
        this.header = header;
    }

    public final void setPrimaryOverlay(FrameSprite overlay) {
        this.primaryOverlay = overlay;
    }

    public final void setSecondaryOverlay(FrameSprite overlay) {
        this.secondaryOverlay = overlay;
    }

    public final LabeledSegment getHeader() {
        return header;
    }

    public final FrameSprite getPrimaryOverlay() {
        return primaryOverlay;
    }

    public final FrameSprite getSecondaryOverlay() {
        return secondaryOverlay;
    }

    /**
     * The switch takes effect on the next draw or update; if the chosen overlay was never set,
     * tileOverlay becomes null and no overlay is drawn.
     */
    public final void usePrimaryOverlay() {
        tileOverlay = primaryOverlay;
    }

    public final void useSecondaryOverlay() {
        tileOverlay = secondaryOverlay;
    }
}
