package com.telvidor.mainline.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.telvidor.mainline.RenderThread;

/**
 * SoundPlayer
 */

public final class SoundPlayer {
    
    private static int streamCounter;
    
    protected RenderThread game = null;
    protected SoundPool pool = null;
    protected int maxStreams = 5;
	protected float volume = 0.1f;
	// Each sound's volume as given at load; a sound without one plays at the player volume.
	protected SparseArray<Float> volumes = new SparseArray<Float>();
	
	public SoundPlayer(RenderThread game) {
		this.game = game;
		// At most maxStreams sounds play at once on the music stream.
		pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}
    
    private int playOnce(int soundId) {
        // Sounds play only while repainting is enabled. Otherwise 0 is returned, the same value
        // SoundPool.play gives on failure, so callers treat 0 as no stream.
        if (game.audioEnabled)
            return pool.play(soundId, volumes.get(soundId, volume), volumes.get(soundId, volume), 1, 0, 1f);
        return 0;
    }
    
    private int startLoop(int soundId, float playbackRate) {
        if (game.audioEnabled)
            return pool.play(soundId, volumes.get(soundId, volume), volumes.get(soundId, volume), 1, -1, playbackRate);
        return 0;
    }
    
    /**
     * Plays a sound a single time at its own volume.
     */
    public int play(int soundId) {
    	return playOnce(soundId);
    }
    
    /**
     * Begins looping a sound at the specified rate.
     */
    public int playLoop(int soundId, float playbackRate) {
    	return startLoop(soundId, playbackRate);
    }

    /**
     * Loads a sound that plays at the given volume.
     */
    public int load(Context ctx, int resId, float volume) {
    	int soundId = pool.load(ctx, resId, 1);
    	volumes.put(soundId, volume);
    	return soundId;
    }
    
    /**
     * Pauses all active sounds.
     */
    public void pauseAll() {
    	pool.autoPause();
    }
    
    /**
     * Sets sound loading listener.
     */
    public void setLoadListener(SoundPool.OnLoadCompleteListener listener) {
    	pool.setOnLoadCompleteListener(listener);
    }
    
    /**
     * Resumes all active sounds.
     */
    public void resumeAll() {
    	// Resumes only while repainting is enabled, so sounds paused earlier stay paused
    	// otherwise.
    	if (game.audioEnabled)
    		pool.autoResume();
    }
    
    /**
     * Releases resources.
     */
    public void release() {
    	pool.release();
    	// The pool is cleared, so every later call on this player fails with NullPointerException.
    	pool = null;
    }
}
