/*
 * Maps an Animator's progress onto a value between start and end, optionally reshaping progress
 * with an Interpolator first, and pushes every new value to a value listener. reset moves the
 * value to start and complete moves it to end. The listener therefore also fires on setRange,
 * start, stop and at the end of a non-looping run, not only during advance.
 */
package com.telvidor.mainline.animation;

import java.util.EventListener;

/**
 * Tween
 * 
 * Animates a value between two points.
 */

public class Tween extends Animator {
	
	public interface ValueListener extends EventListener {
		void onValueChanged(float newValue);
	}
    
    /* Animation range */
	protected float value = 0f;
	protected float start = 0f, end = 0f;
    /* Progress adjustment */
	protected Interpolator interpolator = null;
    
    public Tween() {
        super();
        setDuration(1f);
    }

    /* Value listener */
    
    public ValueListener listener = null;
    
    private void setValue(float newValue) {
        value = newValue;
        if (listener != null)
            listener.onValueChanged(value);
    }
    
    @Override
    public final void reset() {
        super.reset();
        setValue(start);
    }
    
    /* Animation methods */
    
    public final void setRange(float start, float end) {
        this.start = start;
        this.end = end;
        reset();
    }
    
    public final void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
    
    @Override
    public final void complete() {
        super.complete();
        // super.complete has already set the value from progress 1; this makes the final value
        // exactly end, whatever the interpolator returns at 1.
        setValue(end);
    }
    
    @Override
    protected void updateProgress() {
        // This does not call the superclass version. Progress and the value both use the reshaped
        // fraction: with start 0, end 10 and no interpolator, a raw 0.5 gives 5.
        progress = interpolator != null ?
            interpolator.interpolate(elapsed / duration) :
            elapsed / duration;
        if (progressListener != null)
            progressListener.onProgress(progress);
        
        setValue(start + (end - start) * progress);
    }
}
