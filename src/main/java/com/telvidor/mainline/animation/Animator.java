/*
 * Tracks elapsed time against a duration and turns it into a progress fraction, reported to an
 * optional progress listener. Callers call start and then advance with each time step; advance
 * does nothing while not running. When elapsed reaches the duration, a non-looping animator
 * completes and stops, while a looping one wraps elapsed back into range. Subclasses override
 * reset, complete and updateProgress to derive their own values from elapsed and duration.
 */
package com.telvidor.mainline.animation;

import java.util.EventListener;

/**
 * Animator
 * 
 * Animates a continuous property based on the elapsed time.
 */

public class Animator {
	
	public interface CompleteListener extends EventListener {
		void onComplete();
	}
	
	public interface ProgressListener extends EventListener {
		void onProgress(float progress);
	}
	
	public interface Marker extends EventListener {
		
	}
	
    /* Animation */
	protected float duration = 1f, elapsed = 0f, progress = 0f;
	protected boolean running = false, looping = false;
    /* Events */
    public Marker marker = null;
    public CompleteListener completeListener = null;
    public ProgressListener progressListener = null;
    
    public Animator() {
    	super();
    }
    
    public Animator(float duration) {
        super();
        setDuration(duration);
        reset();
    }
    
    /* Animation methods */
    
    public void reset() {
    	elapsed = 0f;
    	progress = 0f;
    }
    
    public final void setDuration(float duration) {
    	// Negative durations fall back to 1; zero and positive values are kept as given.
    	if (duration < 0f)
    		this.duration = 1f;
    	else
    		this.duration = duration;
    }
    
    public void complete() {
    	// Elapsed is pinned to the duration so the final progress update computes elapsed /
    	// duration as 1 before the complete listener runs.
    	elapsed = duration;
    	running = false;
    	updateProgress();
    	if (completeListener != null)
    		completeListener.onComplete();
    }
    
    public final void advance(float delta) {
        if (running) {
            elapsed += delta;
            // Reaching the duration exactly also counts. A looping run subtracts the duration
            // while elapsed is larger, so duration 1 and elapsed 2.3 become 0.3, but elapsed 2.0
            // stops at 1.0 and reports progress 1.
            if (elapsed >= duration)
            	if (looping == false) {
                	complete();
                	return;
            	} else
            		while (elapsed > duration)
            			elapsed -= duration;
            updateProgress();
        }
    }

    protected void updateProgress() {
        progress = elapsed / duration;
        if (progressListener != null) progressListener.onProgress(progress);
    }

    public final boolean isRunning() {
    	return running;
    }
    
    public void start() {
    	// Resetting first makes a restart begin from zero even if a previous run was part way
    	// through.
    	reset();
    	running = true;
    }
    
    public final void stop() {
    	// Stopping resets progress to 0 without calling complete or its listener.
    	reset();
    	running = false;
    }
    
    public final void setLooping() {
        // Animator has no method that turns looping off again.
        looping = true;
    }
}
