package com.telvidor.mainline.animation;

import java.util.EventListener;

/**
 * RangeTween
 * 
 * Animates a second range alongside the tweened value.
 */

public final class RangeTween extends Tween {
    
    public interface RangeListener extends EventListener {
    	void onRangeChanged(float value, float secondValue);
    }

    /* Animation range */
	protected float secondValue = 0f;
	protected float from = 0f, to = 0f;
    
    public RangeTween() {
    	super();
    }

    /* Range listener */
    
    public RangeListener rangeListener = null;

    /* Animation methods */
    
    public final void setSecondRange(float from, float to) {
        this.from = from;
        this.to = to;
        // Also resets the main value to its start. secondValue is not recomputed until the next
        // progress update.
        reset();
    }
    
    @Override
    protected final void updateProgress() {
        super.updateProgress();
        // Shares the same, possibly interpolated, progress as the main value, so both move in
        // step: from 10 to 20 at progress 0.25 gives 12.5.
        secondValue = from + (to - from) * progress;
        if (rangeListener != null)
            rangeListener.onRangeChanged(super.value, secondValue);
    }
}
