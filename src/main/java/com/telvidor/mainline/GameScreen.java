package com.telvidor.mainline;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.telvidor.mainline.event.OnEventListener;
import com.telvidor.mainline.event.TouchPointer;
import com.telvidor.mainline.sound.SoundPlayer;
import com.telvidor.mainline.sprites.FadeSprite;
import com.telvidor.mainline.sprites.FlashSprite;
import com.telvidor.mainline.sprites.SimpleTiledSprite;
import com.telvidor.mainline.sprites.Sprite;
import com.telvidor.mainline.sprites.TiledSprite;
import com.telvidor.mainline.sprites.ToggleTiledSprite;
import com.telvidor.mainline.ui.Placeholder;
import com.telvidor.mainline.ui.TutorialView;
import com.telvidor.mainline.widget.AnimatedLabel;
import com.telvidor.mainline.widget.AnimatedPanel;
import com.telvidor.mainline.widget.BitmapWidget;
import com.telvidor.mainline.widget.InfoDialog;
import com.telvidor.mainline.widget.PaintedRect;
import com.telvidor.mainline.widget.Panel;
import com.telvidor.mainline.widget.PathShape;
import com.telvidor.mainline.widget.ShadowLabel;
import com.telvidor.mainline.widget.SizedWidget;
import com.telvidor.mainline.widget.SpinnerWidget;
import com.telvidor.mainline.widget.StyledShape;
import com.telvidor.mainline.widget.TextButton;
import com.telvidor.mainline.widget.TextLabel;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Random;

/**
 * Game scene for one level. run() builds the level on a separate thread started by startRunning();
 * update() and draw() drive it each frame, and state changes are made under this object's lock.
 */
public final class GameScreen implements Runnable {
	/**
	 * Game states as int constants; setState() and the switches in update(), draw() and onTouch()
	 * act only on these five values.
	 */
	public static final class GameState {
		public static final int STATE_READY = 1;
		public static final int STATE_TUTORIAL = 2;
		public static final int STATE_PLAYING = 3;
		public static final int STATE_RESULT = 4;
		public static final int STATE_BEST = 5;

		private static final int[] VALUES = {
				STATE_READY, STATE_TUTORIAL, STATE_PLAYING, STATE_RESULT, STATE_BEST
		};

		/**
		 * Returns a copy so callers cannot alter the shared array.
		 */
		public static int[] values() {
			return VALUES.clone();
		}

		protected GameState() {
		}
	}
	
	public static interface GameListener extends EventListener {

		/**
		 * Called after the state field has been updated, while the lock is still held.
		 */
		void onStateChanged(int state);
		void onScoreShare(Object extra);
		void onScoreSubmit(Object extra);
		void onProgress(int percent);
		void onLoadFinished(int progress);
		
	}
	
	/**
	 * The host must already have its sprite cache; it is kept as the factory for all bitmaps and
	 * strings.
	 */
	public GameScreen (RenderThread host) {
		this.host = host;
		this.factory = host.cache;
	}
	
	/** Render thread and application context. */
	protected RenderThread host;
	/** Pause/continue flag. */
	boolean paused = false;
	
	/** Common fields and reusable objects. */
	protected InfoDialog gameOverPanel = null;							// Game over panel
	protected InfoDialog activePopup = null;							// Currently active popup

	protected InfoDialog lowScorePopup = null;							// Social popups
	protected InfoDialog sharePopup = null;

	protected Placeholder background = null;
    /**
     * Starts as playing. run() moves it to the ready state only when the tutorial is built, so
     * with host.showHowToEnabled false the game begins directly in play.
     */
    protected int state = GameState.STATE_PLAYING;						// Current game state
    protected int lastState = GameState.STATE_PLAYING;					// Previous game state

    protected SoundPlayer soundPlayer = null;							// Sound resource player

    /** Game constants and other special constraints. */
	protected float offsetX = 20.0f;									// Level offset
	protected float offsetY = 60.0f;
    protected int comboCount = 0;
	protected int loadSteps = 10;
	protected int loadProgress = 0;										// Loading progress indicator

	protected SpriteFactory factory = null;
    
    public GameListener listener = null;								// Game action listener
    
    protected TextButton continueButton = null;							// "Continue" button in pause menu
    
    /** Level state object. */
    protected Random random = new Random();								// Random generator
	protected float elapsed = 0.0f;										// Elapsed time measured so far

	/**
	 * Written to every segment's speed by propagateSpeed(); the fake segment in updateBalls()
	 * also takes it as its speed.
	 */
	protected float ballSpeed = RenderThread.scale(45.0f);			// Value applied to every path segment
	protected float overlayDuration = 0.5f;										// Overlay overlayDuration of walls and switchSprites
	protected float loopRate = 1.0f;										// Current background music loopRate

	protected float spread = 1.0f;										// Random spread added to the spawn distance
	protected int maxErrors = 3;										// Initial number of errors allowed
	
	protected float timer = 0.0f;										// Delay before the result state turns into
																		// the best score view
	protected boolean ballAtSwitch = false;								// Set once a ball reaches a switch in the tutorial
	
	protected LabeledSegment switch1 = null;								// First switch segment of the path
	
	protected int extra = 0;
	protected Sprite backgroundMask = null;										// Sprite sized beyond the screen bounds
	
	protected TextLabel totalLabel = null;								// Total score label
	protected TextLabel bestLabel = null;								// Best score label

	protected AnimatedLabel newRecordLabel = null;						// "New record" label

	protected TextButton postScoreButton = null;						// Share score/view ranking button

	protected TiledSprite[] walls = null;

	protected ToggleTiledSprite[] switchSprites = null;
	protected SimpleTiledSprite[] decorations = null;
	protected FlashSprite[] pins = null;
	
	protected ArrayList<FadeSprite> balls = new ArrayList<FadeSprite>();
	protected FadeSprite finishingBall = null;
	
	protected Segment anchor = null;
	protected StyledShape mainGroup = null;
	protected StyledShape wheelGroup = null;
	protected StyledShape pauseGroup = null;
	protected float spawnDistance = 400.0f;								// Distance between two ball instances
	protected float distance = 0.0f;

	/**
	 * Labelled balls left before the next one carrying codes[3]; starts with three.
	 */
	protected int dropsLeft = 3;
	protected FadeSprite currentBall = null;
	
	protected AnimatedLabel scoreLabel = null;							// Score label
	protected AnimatedLabel errorLabel = null;							// Error count indicator
	protected PaintedRect header = null;
	protected TutorialView tutorial = null;								// Instruction panel
	
	protected int cbSoundId = 0;
	protected int ppSoundId = 0;
	protected int npSoundId = 0;
	protected int goSoundId = 0;
	
	protected boolean cbLoaded = false;
	protected boolean ppLoaded = false;
	protected boolean npLoaded = false;
	protected boolean goLoaded = false;

	
	/** Finishing segment hit counters. */
	protected int   code1Hits = 0,
					code2Hits = 0,
					code3Hits = 0,
					code4Hits = 0;
	
	protected int missCount = 0;										// Total number of misses
	protected int escapedCount = 0;										// Total number of balls that left the path
	protected int scorePerHit = 1;										// Increment applied after each successful counter hit
	protected int penalty = 1;

	protected int score = 0;											// Actual score value 
	protected int errors = 0;											// Accumulated errors

	/** Automatic ball generator indicators. */
	protected int pending1 = 1,											// Number of balls labelled codes[0] left to spawn
					pending2 = 1,										// Number of balls labelled codes[1] left to spawn
					pending3 = 1,										// Number of balls labelled codes[2] left to spawn
					pending4 = 1;
	protected int   placed1 = 0,										// Number of released balls labelled "001"
					placed2 = 0,										// Number of released balls labelled "002"
					placed3 = 0,										// Number of released balls labelled "003"
					placed4 = 0;										// Number of released balls labelled "004"

	protected ShadowLabel plusLabel1 = null,							// Counter effect flashing "+1" indicators
						plusLabel2 = null,
						plusLabel3 = null,
						plusLabel4 = null;
	protected ShadowLabel minusLabel1 = null,							// Penalty indicators
						minusLabel2 = null,
						minusLabel3 = null,
						minusLabel4 = null;

	/**
	 * Filled by run() with the string literals "001" to "004". Labels are compared with ==, so
	 * every label must be one of those same instances.
	 */
	protected String[] codes;											// Pin labels in their current order
	
	protected Ticket finalResult = null;								// Final score report object, used for submission
	
	/**
	 * With showAll false, only pins whose visible flag is set are drawn.
	 */
	private void drawPins (Canvas canvas, float elapsed, boolean showAll) {
		if(showAll) {
			for(FlashSprite obj : pins) {
				obj.draw(canvas, elapsed);
			}
		}
		else {
			for(FlashSprite obj : pins) {
				if(obj.visible)
					obj.draw(canvas, elapsed);
			}					
		}
	}
	
	/**
	 * Sets the speed of every segment reachable from the given one. At a LabeledSegment both
	 * branches are covered: next by recursion, then the walk goes on from its tail.
	 */
	private void propagateSpeed(Segment segment, float speed) {		
		while(segment != null) {
			segment.speed = speed;
			if(segment instanceof LabeledSegment) {
				LabeledSegment label = (LabeledSegment)segment;
				propagateSpeed(label.next, speed);
				
				segment = label.tail;
			} else segment = segment.next;
		}
	}
	
	/**
	 * Creates a ball at the start of the path, picks its label and retunes the difficulty. surplus
	 * is how far past the spawn distance the previous ball had moved, and becomes the new ball's
	 * starting offset on the first segment.
	 */
	private void spawnBall (float surplus) {
		// Uniform in [-180, 180) degrees.
		float angle = (float)random.nextDouble() * 360.0f - 180.0f;
				
		FadeSprite obj = new FadeSprite();
		obj.setRotation(angle);
		obj.setPosition(RenderThread.scale(200.0f), RenderThread.scale(10.0f));
		obj.setSize(RenderThread.scale(45.0f), RenderThread.scale(45.0f));
		
		String label = "";
		// In the ready state take the label of the first switch, otherwise pick one at random
		if (state == GameState.STATE_READY && switch1 != null) {
			label = switch1.getFirstLabel();
		} else {
			if (dropsLeft > 0) {
				boolean picked = false;
				// Draws until it lands on a label whose counter is still positive; the refill
				// below guarantees at least one.
				while (!picked) {
					// When all three counters run out, refill them to 1 and give one randomly
					// chosen label a second ball, so each batch of four contains every one of the
					// first three labels and one of them twice.
					while (pending1 <= 0 && pending2 <= 0 && pending3 <= 0) {
						pending1 = pending2 = pending3 = 1;

						switch (random.nextInt(3)) {
							case 0:
								pending1 = 2;
								break;
							case 1:
								pending2 = 2;
								break;
							case 2:
								pending3 = 2;
						}
					}

					// Truly random
					switch(random.nextInt(3)) {
						case 0: {
							if (pending1 > 0) { --pending1; label = codes[0]; picked = true; }
							break;
						}
						case 1: {
							if (pending2 > 0) { --pending2; label = codes[1]; picked = true; }
							break;
						}
						case 2: {
							if (pending3 > 0) { --pending3; label = codes[2]; picked = true; }
							break;
						}
					}
				}
				// Counts only balls labelled from the first three codes; the ready state does not
				// touch it.
				--dropsLeft;
			} else {
				// Use the fourth label, then refill the drop counter
				label = codes[3];
				
				// Sum of two digits from 0 to 9, so 0 to 18 labelled balls follow before codes[3]
				// is used again; with 0 the very next ball carries codes[3] as well.
				double extra = Math.floor(random.nextDouble() * 10);
				extra += Math.floor(random.nextDouble() * 10);
				dropsLeft = (int)extra;
			}
		}
		
		obj.setLabel(label);

		// Identity comparison against the literals; any other string gets no setBitmap call and
		// changes no placed counter.
		if (label == "001") {
			obj.setBitmap(factory.getBitmap0001(obj.getWidth(), obj.getHeight()));
			placed1++;
		} else if(label == "002") {
			obj.setBitmap(factory.getBitmap0002(obj.getWidth(), obj.getHeight()));
			placed2++;
		} else if(label == "003") {
			obj.setBitmap(factory.getBitmap0003(obj.getWidth(), obj.getHeight()));
			placed3++;
		}
		// Not chained with else, but at most one of the four literals can match.
		if (label == "004") {
			obj.setBitmap(factory.getBitmap0004(obj.getWidth(), obj.getHeight()));
			placed4++;
		}
		
		// Every ball starts on the first path segment.
		obj.segment = anchor;		
		obj.segmentOffset = surplus;
		
		balls.add(obj);
		
		// The newest ball; updateBalls() measures spawn spacing from it.
		currentBall = obj;

		// Adjust the level until the score passes 75
		if(score <= 75) {
			// Difficulty ratio from 0 at score 0 to 1 at score 75. At score 30 it is 0.4, giving
			// spread scale(120), ball speed scale(108) and overlay duration 0.474. propagateSpeed()
			// must run after ballSpeed is updated.
			float timer = score / 75.0f;

			// Use the new spread
			spread = RenderThread.scale(200.0f * (1.0f - timer));

			// Update the ball speed
			ballSpeed = RenderThread.scale(90.0f + 45.0f * timer);

			// Update the overlay frame duration
			overlayDuration = 0.556f - 0.205f * timer;

			propagateSpeed(anchor, ballSpeed);

			// Apply the shared overlay duration to all wall and switch overlays
			float value = overlayDuration;
			for(int i=0; i<walls.length; i++) {
				walls[i].getOverlay().setDuration(value);
			}
			for(int i=0; i<switchSprites.length; i++) {
				switchSprites[i].getPrimaryOverlay().setDuration(value);
				switchSprites[i].getSecondaryOverlay().setDuration(value);
			}

			// Spacing ranges from scale(180) up to scale(180) plus spread; above score 75 it is
			// fixed at scale(130).
			spawnDistance = RenderThread.scale(180.0f) + spread * (float)random.nextDouble();
		} else {
			spawnDistance = RenderThread.scale(130.0f);
		}
	}

	/**
	 * Records the previous state, runs the entry actions for the new one, then stores it and
	 * notifies the listener, all under the lock. Entry actions run while this.state still holds
	 * the old value.
	 */
	private void setState(int state) {
		synchronized (this) {
			lastState = this.state;
			switch (state) {
				case GameState.STATE_PLAYING:
				case GameState.STATE_READY: {
					if (soundPlayer != null) {
						// Loops the cb sound at the current rate on entering ready or playing.
						soundPlayer.playLoop(cbSoundId, loopRate);
					}
					break;
				}
				case GameState.STATE_TUTORIAL: {
					if (soundPlayer != null) {
						soundPlayer.pauseAll();
					}

					if (tutorial != null) {
						tutorial.show();
					}
					break;
				}
				case GameState.STATE_RESULT: {
					if (soundPlayer != null) {
						soundPlayer.pauseAll();
					}
					if (soundPlayer != null) {
						soundPlayer.play(goSoundId);
					}

					// Vibrates only when vibration is enabled and the host has a listener.
					if (host.vibrateEnabled && host.listener != null) {
						host.listener.vibrate(host.gameOverVibratePattern);
					}
					break;
				}
				case GameState.STATE_BEST: {
					// Show the final and best scores
					totalLabel.setText(
							factory.getString(R.string.goTotal) +
									" = " + score
					);

					// The ticket for submission and sharing is created here; the post-score button
					// expects it to exist.
					finalResult = new Ticket(score);
					int best = host.getBestScore();
					bestLabel.setText(factory.getString(R.string.goBest) +
							" = " + Integer.toString(best)
					);
					// reportScore acts only in the best score view, so the state is set first.
					this.state = state;
					reportScore(best);

					gameOverPanel.show();
					break;
				}
			}

			this.state = state;

			if (listener != null) {
				listener.onStateChanged(this.state);
			}
		}
	}

	/**
	 * save and restore keep any canvas changes made by the balls from reaching later draws.
	 */
	private void drawBalls (Canvas canvas, float elapsed) {
		canvas.save();		
		for(FadeSprite obj : balls) {
			obj.draw(canvas, elapsed);
		}
		canvas.restore();
	}

	/**
	 * Closes the active popup first and opens the next one only when its hide animation ends;
	 * passing null just closes it. Replaces the active popup's end listener.
	 */
	private void showPopup (final InfoDialog popup) {
		if(activePopup != null) {
			activePopup.endListener = new AnimatedPanel.EndListener() {

				@Override
				public final void onEnd () {
					activePopup = null;
					setPopup(popup);
				}
				
			};

			activePopup.hide();
		} else setPopup(popup);
	}

	/**
	 * Draw order sets layering: walls, switchSprites, balls, decorations, then all pins on top.
	 */
	private void drawAll (Canvas canvas, float elapsed) {
		for(TiledSprite wall : walls) {
			wall.draw(canvas, elapsed);
		}
		
		for(ToggleTiledSprite obj : switchSprites) {
			obj.draw(canvas, elapsed);
		}
		
		drawBalls(canvas, elapsed);
		
		for(SimpleTiledSprite obj : decorations) {
			obj.draw(canvas, elapsed);
		}

		drawPins(canvas, elapsed, true);
	}

	/**
	 * Advances walls, switchSprites and balls by one frame, spawns the next ball when spacing allows,
	 * and moves balls across segments with scoring. Always returns true.
	 */
	private boolean updateBalls (float elapsed) {
		for(int i=0; i<walls.length; i++) {
			walls[i].update(elapsed);
		}
		
		for(int i=0; i<switchSprites.length; i++) {
			switchSprites[i].update(elapsed);
		}
				
		// Spawn next ball if necessary
		distance = currentBall != null ? currentBall.travelled : distance + spawnDistance * elapsed;
		if(distance > spawnDistance) {
			spawnBall(distance - spawnDistance);
		}
		
		// Move all balls
		for(int i=0; i<balls.size(); i++) {
			FadeSprite obj = balls.get(i);				
			if(obj.segment != null) {
				// Advance per frame is the segment's speed times the frame time; a speed
				// of 90 and a 0.02 s frame give 1.8.
				float position = obj.segment.getSpeed() * elapsed;
				obj.segmentOffset += position;
				obj.travelled += position;

				// Find actual segment that ball stays at
				if(!obj.isOnSegment()) {
					Segment target = obj.segment.next;
					
					// Remove if there is no more available segment to move to
					if(target == null) {						
						++escapedCount;
						balls.remove(i); --i;
												
						continue;
					}

					// Subtract the length of the segment that was left
					obj.segmentOffset -= obj.segment.getLength();

					obj.segment = target;
					
					// Entering a decorated segment scores the ball: a match with the target's
					// label adds scorePerHit, any other label counts as an error. The continue
					// skips updatePosition() for this frame.
					if (obj.segment instanceof DecoratedSegment) {
						DecoratedSegment decorator = (DecoratedSegment)obj.segment;
						String label = obj.getLabel();

						// Score actions or score decrements
						if(decorator.hasLabel(label)) {
							score += scorePerHit;
							scoreLabel.setText(Integer.toString(score));
							scoreLabel.startFade();
							
							// Update separate counters
							if(label == codes[0]) {
									++code1Hits;		
									plusLabel1.startFade();
							} else 
							if(label == codes[1]) {
								++code2Hits;
								plusLabel2.startFade();
							} else
							if (label == codes[2]) {
								++code3Hits;
								plusLabel3.startFade();
							} else 
							if (label == codes[3]) {
								++code4Hits;
								plusLabel4.startFade();
							}
							
							if(soundPlayer != null) {
								soundPlayer.play(ppSoundId);
							}

							// Flash 0 on a hit, 6 on a miss.
							if (decorator.getDecoration() != null) {
								decorator.getDecoration().startFlash(0);
							}
							
							// Ends the game once the score passes 9,999,998.
							if (score > 9999998) {
								setState(GameState.STATE_RESULT);
							}
						} else {
							// Update counters and indicators
							++missCount;
							errors += penalty;
							errorLabel.setText(errors + "/" + maxErrors);
							errorLabel.startFade();
							
							// Start error flash
							if(decorator.getDecoration() != null) {
								decorator.getDecoration().startFlash(6);
							}
							
							// Start error indicators
							if (decorator.hasLabel(codes[0])) {
									minusLabel1.startFade();	
							} else
							if (decorator.hasLabel(codes[1])) {
									minusLabel2.startFade();
							} else
							if (decorator.hasLabel(codes[2])) {
								minusLabel3.startFade();
							} else
							if (decorator.hasLabel(codes[3])) {
								minusLabel4.startFade();
							}

							if(soundPlayer != null) {
								soundPlayer.play(npSoundId);
							}

							// Game over if error count is exceeded
							if(errors >= maxErrors) {
								finishingBall = obj;
								finishingBall.startFade();
								finishingBall.setVelocity(new PointF());
								
								setState(GameState.STATE_RESULT);
							}
							
						}
						continue;
					}
				} else 
				// Check the labeled segment the ball is on
				if (obj.segment instanceof LabeledSegment) {
					LabeledSegment label = (LabeledSegment)obj.segment;

					// In the tutorial, a ball reaching a switch whose label it carries starts that
					// switch's wheel and sets ballAtSwitch.
					if((state == GameState.STATE_TUTORIAL) && label.hasLabel(obj.getLabel())) {
						if (label.getWheel() != null) {
							label.getWheel().startBlinking();
							ballAtSwitch = true;
						}
					}
					
					// Check if the length is altered
					if (label.isDiverted()) {
						// Truncate number of points
						Segment head = label.getTail();
						
						// The ball moves onto a new segment from its current position to the end
						// of the switch's tail, linked to what followed the tail; its offset
						// restarts at 0.
						Segment fake = new Segment(obj.x, obj.y, head.getEndX(), head.getEndY(), ballSpeed);
						fake.setNext(head.getNext());
						fake.setSpeed(ballSpeed);
						
						// Reset object position
						obj.segment = fake;
						obj.segmentOffset = 0.0f;
					}
				}
				// Update ball coordinates
				obj.updatePosition();
			}
		}
		
		return true;
	}

	/**
	 * Animates the main group and all eight plus and minus indicators.
	 */
	private void updateUi(float elapsed) {
		mainGroup.updateAnimation(elapsed);
		
		// Update UI element animations
		plusLabel1.updateAnimation(elapsed);
		plusLabel2.updateAnimation(elapsed);
		plusLabel3.updateAnimation(elapsed);
		plusLabel4.updateAnimation(elapsed);
		minusLabel1.updateAnimation(elapsed);
		minusLabel2.updateAnimation(elapsed);
		minusLabel3.updateAnimation(elapsed);
		minusLabel4.updateAnimation(elapsed);
	}

	private void drawMainGroup(Canvas canvas, float elapsed) {
		mainGroup.draw(canvas, elapsed);
	}

	private void updatePins(float elapsed) {		
		// Update frame duration
		for(FlashSprite obj : pins) {
			obj.update(elapsed);
		}
	}

	private void drawIndicators(Canvas canvas, float elapsed) {		
		// Draw flashing labels
		plusLabel1.draw(canvas, elapsed);
		plusLabel2.draw(canvas, elapsed);
		plusLabel3.draw(canvas, elapsed);
		plusLabel4.draw(canvas, elapsed);
		
		minusLabel1.draw(canvas, elapsed);
		minusLabel2.draw(canvas, elapsed);
		minusLabel3.draw(canvas, elapsed);
		minusLabel4.draw(canvas, elapsed);
	}

	private void drawWheels(Canvas canvas, float elapsed) {
		wheelGroup.draw(canvas, elapsed);
	}
	
	/** Returns the attempt limit. */
	public final int getLoadSteps() {
		return loadSteps;
	}

	/**
	 * Acts only in the best score view. It stores the higher of the given best and the score under
	 * "mlgbr.d" and loops the new record label only when the current score beats a best above zero.
	 */
	public final void reportScore (final int scores) {
		
		if(state == GameState.STATE_BEST) {
			bestLabel.setText(
				factory.getString(R.string.goBest)
				+ " = "
				+ Integer.toString(scores)
			);
		
			IntFileStore.writeInt(Math.max(score, scores), "mlgbr.d");
			
			if(score > scores) {
				if (scores > 0) {
					newRecordLabel.setVisible(true);
					newRecordLabel.startLooping();
				}
			} else {
				// Discard new score record animation
				newRecordLabel.setVisible(false);
				newRecordLabel.stopAnimation();
			}
		}
	}
		
	/** Handle screen touch event. */
	public final void onTouch (TouchPointer event) {
		// Check pause dialog
		if (paused) {
			pauseGroup.onTouchChildren(event);
			mainGroup.onTouchChildren(event);
			return;
		}
		
		switch(state) {
			case GameState.STATE_PLAYING: {
				wheelGroup.onTouchChildren(event);
				mainGroup.onTouchChildren(event);				
				break;
			}
			
			case GameState.STATE_TUTORIAL: {
				synchronized(this) {					
					if(tutorial != null) {
						tutorial.onTouch(event);
						
						if(tutorial.isFinished()) {
							wheelGroup.onTouchChildren(event);
							mainGroup.onTouchChildren(event);
						}
					}
				}
				
				break;
			}
			
			case GameState.STATE_RESULT: {
				synchronized(this) {
					mainGroup.onTouchChildren(event);
				}
				
				break;
			}
			case GameState.STATE_BEST: {		
				synchronized(this) {	
					// Touches are dropped while the popup animates; an open popup takes them
					// instead of the game over panel.
					if(activePopup != null) {						
						if(activePopup.isAnimating())
							break;
						
						activePopup.onTouchChildren(event);
					} else {
						gameOverPanel.onTouchChildren(event);
					}
				}
				
				break;
			}
		}

	}
	
	/**
	 * Replaces the active popup at once without waiting for the old one to hide; showPopup() does
	 * the animated switch.
	 */
	public final void setPopup(InfoDialog widget) {
		synchronized(this) {
			activePopup = widget;
			
			if(activePopup != null)
				activePopup.show();
		}
	}
	
	/** Advance the current game state. */
	public final boolean update (float elapsed) {
		// Only animate the pause menu while paused
		if(paused) {
			pauseGroup.updateAnimation(elapsed);
			
			// Game time does not advance while paused.
			return true;
		}
		
		synchronized (this) {
			switch(state) {	
				case GameState.STATE_READY: {
					this.elapsed += elapsed;
										
					updateBalls(elapsed);

					updateUi(elapsed);					
					
					// Leaves the ready state once the first ball has moved scale(80) along its
					// current segment.
					if(balls.size() > 0) {
						if(balls.get(0).segmentOffset >= RenderThread.scale(80.0f)) {
							setState(GameState.STATE_TUTORIAL);
							
							if(soundPlayer != null) {
								soundPlayer.pauseAll();
							}
						}
					}
					
					break;
				}
				// Until the tutorial finishes, only the tutorial view updates. After it finishes,
				// balls stand still once a target was hit; otherwise they move as in play.
				case GameState.STATE_TUTORIAL: {
					tutorial.update(elapsed);
					
					if(tutorial.isFinished()) {
						if(ballAtSwitch) {
							wheelGroup.updateAnimation(elapsed);
							
							if(soundPlayer != null) {
								soundPlayer.pauseAll();
							}
						} else {		
							this.elapsed += elapsed;								
							
							updateBalls(elapsed);
							
							// Update UI after balls
							updateUi(elapsed);	
													
							updatePins(elapsed);
							
							return true;
						}
					}

					break;
					
				}
				case GameState.STATE_PLAYING: {
					this.elapsed += elapsed;
										
					updateBalls(elapsed);
					
					updateUi(elapsed);
					
					updatePins(elapsed);
					
					break;
				}
				
				case GameState.STATE_RESULT: {
					timer += elapsed;					
					// Switches once more than 1.5 s of frame time has accumulated in this state.
					if(timer > 1.5f) setState(GameState.STATE_BEST);
					
					if(finishingBall != null) {
						finishingBall.update(elapsed);			
					}
					
					// Update UI
					updateUi(elapsed);
					updatePins(elapsed);
					break;
				}

				case GameState.STATE_BEST: {
					if(finishingBall != null) {
						finishingBall.update(elapsed);			
					}
					
					updatePins(elapsed);
					gameOverPanel.updateAnimation(elapsed);

					if(activePopup != null)
						activePopup.updateAnimation(elapsed);
					
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Always returns true. When paused it draws the full scene, then the dim overlay over the
	 * screen rect, then the pause and main groups above it.
	 */
	public final boolean draw (Canvas canvas, float elapsed) {
		// Draw paused state
		if(paused) {
			drawAll(canvas, elapsed);
			drawWheels(canvas, elapsed);
			drawIndicators(canvas, elapsed);

			// Fade background objects
			canvas.drawRect(host.getScreenRect(), RenderThread.overlayPaint);
			pauseGroup.draw(canvas, elapsed);
			drawMainGroup(canvas, elapsed);
			
			return true;
		}
		
		// Process other states
		switch (state) {
				case GameState.STATE_READY: {
					drawAll(canvas, elapsed);
					drawWheels(canvas, elapsed);
					drawIndicators(canvas, elapsed);
					drawMainGroup(canvas, elapsed);
					break;
				}

				case GameState.STATE_TUTORIAL: {
					synchronized (this) {
						drawAll(canvas, elapsed);
						drawWheels(canvas, elapsed);
						drawIndicators(canvas, elapsed);
						drawMainGroup(canvas, elapsed);

						if(tutorial != null) {
							tutorial.draw(canvas, elapsed);
						
							// Page 0 redraws the balls and visible pins above the tutorial frame
							// while it is active; page 1 redraws the switch controls above it.
							switch(tutorial.getPageIndex())
							{
								case 0: {
									if(tutorial.isActive()) {
										drawBalls(canvas, elapsed);	
										
										drawPins(canvas, elapsed, false);
									}
									break;
								}
								
								case 1: {
									drawWheels(canvas, elapsed);
									break;
								}	
							}
						}						
					}
		
					break;
				}
			
				case GameState.STATE_PLAYING: {			
					drawAll(canvas, elapsed);
					drawWheels(canvas, elapsed);
					drawIndicators(canvas, elapsed);
					drawMainGroup(canvas, elapsed);
					
					break;
				}

				case GameState.STATE_RESULT: {
					drawAll(canvas, elapsed);
					drawWheels(canvas, elapsed);
					drawIndicators(canvas, elapsed);
					
					drawMainGroup(canvas, elapsed);					
					break;
				}						
				case GameState.STATE_BEST: {
					drawAll(canvas, elapsed);
					drawWheels(canvas, elapsed);
					
					drawIndicators(canvas, elapsed);
					drawMainGroup(canvas, elapsed);
					gameOverPanel.draw(canvas, elapsed);

					if(activePopup != null) {
						activePopup.draw(canvas, elapsed);
					}

					break;
				}
		}
		
		return true;
	}
	
	/** Create the game over panel and its controls. */

	public final boolean initPanels () {
		// Create background mask
		backgroundMask = new Sprite();
		// The mask reaches 50 px past both side edges, half a screen above the top and 50 px below
		// the bottom. On a 480x800 view it is 580 by 1250 at (-50, -400).
		backgroundMask.setSize(host.view.getWidth() + 100, host.view.getHeight() + 50 + host.view.getHeight() * 0.5f);
		backgroundMask.setPosition(-50.0f, -host.view.getHeight() * 0.5f);
		
		// Initialize main dialog panels with corresponding event listeners
		gameOverPanel = new InfoDialog(host, RenderThread.scale(50.0f), RenderThread.scale(225.0f),
			RenderThread.scale(380.0f), RenderThread.scale(270.0f));

		gameOverPanel.setTitle(factory.getString(R.string.goTitle));
		gameOverPanel.setContent("");

		gameOverPanel.getLeftButton().setText(factory.getString(R.string.goRetry));
		gameOverPanel.getRightButton().setText(factory.getString(R.string.goMenu));
		
		// Insert auxiliary labels
		totalLabel = new TextLabel(RenderThread.scale(10.0f), RenderThread.scale(75.0f),
			RenderThread.scale(360.0f), RenderThread.scale(40.0f));
		totalLabel.setText(factory.getString(R.string.goTotal));
		totalLabel.setPaint(RenderThread.greenText40LeftPaint);
	
		bestLabel = new TextLabel(RenderThread.scale(10.0f), RenderThread.scale(120.0f),
				RenderThread.scale(360.0f), RenderThread.scale(40.0f));		
		bestLabel.setText(factory.getString(R.string.goBest));
		bestLabel.setPaint(RenderThread.whiteText30LeftPaint);
		
		// New record label
		newRecordLabel = new AnimatedLabel(RenderThread.scale(5.0f), RenderThread.scale(-105.0f),
			RenderThread.scale(370.0f), RenderThread.scale(50.0f));
		newRecordLabel.setVisible(false);
		newRecordLabel.setText(factory.getString(R.string.goNewRecord));
		newRecordLabel.setPaint(RenderThread.darkRedText60Paint);
		
		newRecordLabel.setColors(
				RenderThread.darkRedText60Paint,
				RenderThread.redText60Paint,
				RenderThread.darkRedText60Paint
		);

		newRecordLabel.setFadeDurations(0.3f, 0.3f);
		
		// Score share/submit button
		postScoreButton = new TextButton(RenderThread.scale(5.0f), RenderThread.scale(168.0f),
				RenderThread.scale(370.0f), RenderThread.scale(50.0f));
		postScoreButton.setText(factory.getString(R.string.goPostScore));
		postScoreButton.setTextPaint(RenderThread.whiteText40Paint);
		postScoreButton.setPressedPaint(RenderThread.lightBluePaint);
		postScoreButton.setNormalPaint(RenderThread.facebookBluePaint);
		
		gameOverPanel.addChild(totalLabel);
		gameOverPanel.addChild(bestLabel);
		gameOverPanel.addChild(newRecordLabel);
		gameOverPanel.addChild(postScoreButton);
		
		// Set button actions
		gameOverPanel.getLeftButton().setClickListener(new OnEventListener() {

			@Override
			public final void onEvent() {
				host.playClickSound();
				host.vibrateClick();			
				host.newGame();	
			}
			
		});
		
		gameOverPanel.getRightButton().setClickListener(new OnEventListener() {
			
			@Override
			public final void onEvent() {
				host.playClickSound();
				host.vibrateClick();
				host.returnToMenu();
			}
		});
	
		// Score submission button
		postScoreButton.setClickListener(new OnEventListener() {
			
			@Override
			public final void onEvent() {
				host.playClickSound();
				host.vibrateClick();

				// Check if score share screen must be opened and do so
				if (finalResult.isPublished()) {
					RenderThread.instance.listener.showMessage(
						RenderThread.instance.getCache().getString(R.string.fbPublishScoreInfoIsPublished));

					setPopup(getSharePopup());
				} else if(host.getBestScore() > finalResult.score && host.listener.getCurrentUser() != null) {
	        		setPopup(getLowScorePopup());
	        	} else {	        		
	        		if(listener != null)	        		
	        			listener.onScoreSubmit(finalResult);		        		
	        	}
			}
		});
	
		return true;
	}
	
	public final void showSharePopup () {
		showPopup(getSharePopup());
	}
	
	public final void hidePopup () {
		showPopup(null);
	}
	
	/** Get the low score warning popup, creating it on first use. */
	protected final InfoDialog getLowScorePopup () {
		if(lowScorePopup != null)
			return lowScorePopup;
		
		lowScorePopup = new InfoDialog(host, RenderThread.scale(50.0f), RenderThread.scale(250.0f),
				RenderThread.scale(380.0f), RenderThread.scale(220.0f));
		lowScorePopup.setTitle(
			RenderThread.instance.getCache().getString(R.string.mTitleWarning)
		);

		lowScorePopup.setContent(
			RenderThread.instance.getCache().getString(R.string.gpWarningLowerScore)
		);

		lowScorePopup.setStrokePaint(RenderThread.darkGreyStrokePaint);

		lowScorePopup.getLeftButton().setText(
			RenderThread.instance.getCache().getString(R.string.btnYes)
		);
		lowScorePopup.getRightButton().setText(
			RenderThread.instance.getCache().getString(R.string.btnNo)
		);
		
		lowScorePopup.getLeftButton().setClickListener(new OnEventListener() {

			@Override
			public final void onEvent() {
				host.playClickSound();
				host.vibrateClick();
				
        		if(listener != null)
        			listener.onScoreSubmit(finalResult);
			}			
		});
		
		lowScorePopup.getRightButton().setClickListener(new OnEventListener() {

			@Override
			public final void onEvent() {
				host.playClickSound();
				host.vibrateClick();
				hidePopup();
			}
			
		});
		
		return lowScorePopup;
	}
	
	/**
	 * Created once on first use and reused afterwards.
	 */
	protected final InfoDialog getSharePopup() {
		if(sharePopup != null)
			return sharePopup;
		
		sharePopup = new InfoDialog(host, RenderThread.scale(50.0f), RenderThread.scale(250.0f),
			RenderThread.scale(380.0f), RenderThread.scale(220.0f));
		
		sharePopup.setTitle(
			RenderThread.instance.getCache().getString(R.string.fbShareScoreTitle)
		);

		sharePopup.setContent(
			RenderThread.instance.getCache().getString(R.string.fbShareScoreText)
		);

		sharePopup.setStrokePaint(RenderThread.darkGreyStrokePaint);
		sharePopup.getLeftButton().setText(
			RenderThread.instance.getCache().getString(R.string.btnYes)
		);

		sharePopup.getRightButton().setText(
			RenderThread.instance.getCache().getString(R.string.btnNo)
		);
		
		sharePopup.getLeftButton().setClickListener(new OnEventListener() {

			@Override
			public final void onEvent() {
				host.playClickSound();
				host.vibrateClick();
				
        		if(listener != null)
        			listener.onScoreShare(finalResult);
			}
			
		});
		
		sharePopup.getRightButton().setClickListener(new OnEventListener() {

			@Override
			public final void onEvent() {	
				host.playClickSound();
				host.vibrateClick();
				hidePopup();
			}
			
		});
		
		return sharePopup;
	}

	/** Get the current state. */
	public final int getState () {
		return state;
	}
	
    /** Starts the loading thread and waits until it runs. */
    public final boolean startRunning () {
		int counter = 0;
	
		boolean key = false;
		while(!key) {
				try {
					// Each attempt starts a new thread on this Runnable and polls its state every
					// 5 ms, about 100 times, until it has left NEW: a thread that has started counts
					// as running even when it already sleeps, waits or has ended. More than ten
					// attempts without that, or any exception, returns false.
					++counter;
					
					// Start the thread and wait for it to run
					Thread instance = new Thread(this);
					instance.start();
												
					if(instance.getState() != Thread.State.NEW) {
						key = true;
						break;
					}
					
					// Poll the thread state up to a hundred times
					int value = 0;
					while(instance.getState() == Thread.State.NEW) {
						++value;
						
						// Sleep for five milliseconds
						try { Thread.sleep(5); }
						catch(Exception e) { }
						
						if((instance.getState() == Thread.State.TERMINATED) || (value > 100))
							break;
					}
					
					if(instance.getState() != Thread.State.NEW)
						key = true;
					
					// Give up after more than ten attempts
					if(counter > 10)
						return false;
					
				} catch (Exception e) {
					return false;
				}				
		}
		
	    return true;
    }
    
	/**
	 * Restarts the same cb loop that entering ready or playing starts.
	 */
	public final void playLoopSound () {
		if(soundPlayer != null) {
			soundPlayer.playLoop(cbSoundId, loopRate);
		}
	}
	
	public final void stopSound () {
		if(soundPlayer != null) {
			soundPlayer.pauseAll();
		}
	}
	
	/**
	 * Does nothing while paused, so the paused flag must be cleared before calling it; resumes
	 * sound only in the ready and playing states.
	 */
	public final void resumeSound () {
		if(paused) return;
		// the game runs again: the screen is kept on or let sleep as its state asks
		if(listener != null) listener.onStateChanged(state);
		
		switch(state) {
			case GameState.STATE_PLAYING:
			case GameState.STATE_READY: {
				if(soundPlayer != null) {
					soundPlayer.resumeAll();
				}
				
				break;
			}
		}
	}
	
	/**
	 * Pausing is refused in the tutorial, result and best states.
	 */
	public final void pause () {
		switch(state) {
			case GameState.STATE_RESULT:
			case GameState.STATE_BEST:
			case GameState.STATE_TUTORIAL: return;
		}
		
		paused = true;
	}
	
	/**
	 * Only the tutorial state with ballAtSwitch set moves on to playing.
	 */
	protected final void checkTutorialEnd () {
		// Skip to next state when conditions are met
		if(state == GameState.STATE_TUTORIAL) {
			if(ballAtSwitch)
				setState(GameState.STATE_PLAYING);
		}
	}
	
	/**
	 * Ignored while a popup animates; with no popup it calls host.returnToMenu().
	 */
	public final void onBackKey () {
		synchronized (this) {
			if(activePopup != null) {
				if (!activePopup.isAnimating()) {
					showPopup(null);
				}
			} else {
				host.returnToMenu();
			}
		}
	}
    
	public final void releaseSound () {
		if(soundPlayer != null) {
			soundPlayer.release();
			// Cleared so later sound calls skip the released player.
			soundPlayer = null;
		}
	}
	
	/**
	 * Loading entry point. Without a listener it returns to the menu. Otherwise it picks the label
	 * order, builds the level, loads sounds and the tutorial, and reports progress as it goes.
	 */
	@Override
	public final void run () {
				// Verify if there is a listener
				if(listener != null) {
					// Indicate loading start
					if(listener != null) {
						listener.onProgress(loadProgress);
					}
				
					// The host must be a MainMenuScreen; its labels hold the previous order.
					MainMenuScreen menu = (MainMenuScreen)host;
					listener.onProgress(++loadProgress);
					
					// Generate the four labels in a new order
					int value = 0;
					// Each slot draws from the four labels until it gets one not used yet, and
					// more than 20 draws fails the attempt. The order is retried while it equals
					// the previous one.
					while(true) {
						++value;
						codes = new String[4];										
						boolean valid = true;
						
						for(int i=0; i<codes.length; i++) {
							String result = "";		
							
							int counter = 0;
							while(true) {
								++counter;
									
									switch(random.nextInt(4)) {									
										case 0: result = "001"; break; 
										case 1: result = "002"; break;
										case 2: result = "003"; break;
										case 3: result = "004"; break;
									}
									
									// Make a new attempt
									if(counter > 20) {
										valid = false;
										break;
									}	
									
									// Verify if item is included
									boolean include = false;
									
									for(int j=0; j<codes.length; j++) {										
										if(codes[j] == result) {											
											include = true;
											break;											
										}
									}
									
									if(!include) {																				
										break;
									}
								}
								
								// Exit loop if failed
								if (!valid) {
									break;
								}
								
								codes[i] = result;
							}
							
							// After more than 20 attempts, a failed one reuses the previous order;
							// before that, a failed attempt is drawn again.
							if(!valid && (value > 20)) {
								codes = menu.labels;
								break;
							}
							if(!valid) continue;
							
							// Repeat while the order equals the previous one
							boolean completed = true;							
							for(int j=0; j<codes.length; j++) {								
								// Identity comparison, matching the literals used above.
								if(codes[j] != menu.labels[j]) {
									completed = false;
									break;
								}
							}
						
							if(!completed) {
								menu.labels = codes;
								
								break;
							}
						}
				
						// Initialize initial parameters
						spread = RenderThread.scale(130.0f);
						
						ballSpeed = RenderThread.scale(90.0f);
						overlayDuration = 0.556f;
						loopRate = 1.1f;
						
						// Load sound resources and build the level
						if (listener != null) {
							soundPlayer = new SoundPlayer(host);
							soundPlayer.setLoadListener(new SoundLoadListener(this));

							// Without audioEnabled no sound is loaded and all four flags are
							// set, so the wait below ends at once.
							if(host.audioEnabled) {
								cbSoundId = soundPlayer.load(factory.getContext(), R.raw.cb, 0.025f);
								ppSoundId = soundPlayer.load(factory.getContext(), R.raw.pp, 0.25f);
								npSoundId = soundPlayer.load(factory.getContext(), R.raw.np, 0.25f);
								goSoundId = soundPlayer.load(factory.getContext(), R.raw.go, 0.25f);								
							} else {
								cbLoaded = true;
								ppLoaded = true;
								npLoaded = true;
								goLoaded = true;
							}

							// Create initial path part
							anchor = new Segment(RenderThread.scale(offsetX + 50.0f), RenderThread.scale(offsetY),
									RenderThread.scale(offsetX + 50.0f), RenderThread.scale(offsetY + 190.0f), ballSpeed);
							Segment segment = new Segment(anchor, RenderThread.scale(30.0f), RenderThread.scale(30.0f),
									ballSpeed);
							segment = new Segment(segment, RenderThread.scale(15.0f), 0.0f, ballSpeed);

							switch1 = new LabeledSegment(segment, RenderThread.scale(80.0f), 0.0f, 0.0f,
									RenderThread.scale(50.0f), ballSpeed);

							segment = new Segment(switch1, RenderThread.scale(90.0f), 0.0f, ballSpeed);
							LabeledSegment switch2 = new LabeledSegment(segment, RenderThread.scale(80.0f), 0.0f, 0.0f,
									RenderThread.scale(-50.0f), ballSpeed);

							segment = new Segment(switch2, RenderThread.scale(15.0f), 0.0f, ballSpeed);
							segment = new Segment(segment, RenderThread.scale(30.0f), RenderThread.scale(30.0f),
									ballSpeed);
							segment = new Segment(segment, 0.0f, RenderThread.scale(195.0f), ballSpeed);
							segment = new Segment(segment, RenderThread.scale(-30.0f), RenderThread.scale(30.0f),
									ballSpeed);
							segment = new Segment(segment, RenderThread.scale(-110.0f), 0.0f, ballSpeed);
							segment = new Segment(segment, RenderThread.scale(-30.0f), RenderThread.scale(30.0f),
									ballSpeed);
							segment = new Segment(segment, 0.0f, RenderThread.scale(15.0f), ballSpeed);
							
							LabeledSegment switch3 = new LabeledSegment(segment, 0.0f, RenderThread.scale(80.0f),
									RenderThread.scale(-50.0f), 0.0f, ballSpeed);
							
							segment = new Segment(switch3, 0.0f, RenderThread.scale(60.0f), ballSpeed);
							// target1 follows the segment after switch3 and takes codes[3]; the
							// other targets are built from each switch's tail.
							DecoratedSegment target1 = new DecoratedSegment(segment, 0.0f, ballSpeed);
							target1.addLabel(codes[3]);
							
							new Segment(target1, 0.0f, RenderThread.scale(100.0f), ballSpeed);

							segment = new Segment(switch1.getTail(), 0.0f, RenderThread.scale(90.0f), ballSpeed);
							segment = new Segment(segment, RenderThread.scale(-30.0f), RenderThread.scale(30.0f),
									ballSpeed);
							segment = new Segment(segment, RenderThread.scale(-60.0f), 0.0f, ballSpeed);
							
							DecoratedSegment target2 = new DecoratedSegment(segment, 0.0f, ballSpeed);
							target2.addLabel(codes[1]);		
							switch1.addLabel(codes[1]);
							
							new Segment(target2, RenderThread.scale(-100.0f), 0.0f, ballSpeed);

							segment = new Segment(switch2.getTail(), 0.0f, RenderThread.scale(-85.0f), ballSpeed);
							segment = new Segment(segment, RenderThread.scale(30.0f), RenderThread.scale(-30.0f),
									ballSpeed);
							segment = new Segment(segment, RenderThread.scale(60.0f), 0.0f, ballSpeed);
							
							DecoratedSegment target3 = new DecoratedSegment(segment, 0.0f, ballSpeed);
							target3.addLabel(codes[0]);
							switch2.addLabel(codes[0]);

							new Segment(target3, RenderThread.scale(100.0f), 0.0f, ballSpeed);

							segment = new Segment(switch3.getTail(), RenderThread.scale(-125.0f), 0.0f, ballSpeed);
							DecoratedSegment target4 = new DecoratedSegment(segment, RenderThread.scale(-100.0f), ballSpeed);
							target4.addLabel(codes[2]);
							switch3.addLabel(codes[2]);						
							
							// Report loading progress
							listener.onProgress(++loadProgress);
							listener.onProgress(++loadProgress);			
							listener.onProgress(++loadProgress);

							walls = LevelLoader.loadShapes(
								factory, offsetX, offsetY, overlayDuration, "l1c.ty"
							);

							// Create the switch sprites
							switchSprites = new ToggleTiledSprite[3];
							// Index order must match switch1, switch2 and switch3 below; the wheel
							// listeners address switchSprites by index 0 to 2.
							switchSprites[0] = factory.createSwitchSprite(offsetX + 135, offsetY + 220, -90.0f, false, overlayDuration);
							switchSprites[1] = factory.createSwitchSprite(offsetX + 305, offsetY + 220, 90.0f, true, overlayDuration);
							switchSprites[2] = factory.createSwitchSprite(offsetX + 220, offsetY + 560, 0.0f, false, overlayDuration);

							switchSprites[0].setHeader(switch1);
							switchSprites[1].setHeader(switch2);
							switchSprites[2].setHeader(switch3);

							SpinnerWidget wheel1 = factory.createWheel(offsetX + 135, offsetY + 145, -90.0f);
							SpinnerWidget wheel2 = factory.createWheel(offsetX + 306, offsetY + 295, 90.0f);
							SpinnerWidget wheel3 = factory.createWheel(offsetX + 295, offsetY + 562, 0.0f);
							
							switch1.setWheel(wheel1);
							switch2.setWheel(wheel2);
							switch3.setWheel(wheel3);
							
							wheelGroup = new StyledShape();
							wheelGroup.addChild(wheel1);
							wheelGroup.addChild(wheel2);
							wheelGroup.addChild(wheel3);							
							
							wheel1.setClickListener(new WheelReleaseListener0(this));
							wheel1.setPressListener(new WheelPressListener0(this));
							wheel2.setClickListener(new WheelReleaseListener1(this));
							wheel2.setPressListener(new WheelPressListener1(this));
							wheel3.setClickListener(new WheelReleaseListener2(this));
							wheel3.setPressListener(new WheelPressListener2(this));
																				
							// Create decorations
							decorations = new SimpleTiledSprite[5];
							decorations[0] = factory.createBumper(offsetX + 50, offsetY - 10, 0.0f);
							decorations[1] = factory.createBumper(offsetX + 470, offsetY + 52, 90.0f);
							decorations[2] = factory.createBumper(offsetX - 35, offsetY + 390, 90.0f);
							decorations[3] = factory.createBumper(offsetX - 35, offsetY + 560, 90.0f);
							decorations[4] = factory.createBumper(offsetX + 220, offsetY + 735, 0.0f);

							float width = RenderThread.scale(50.0f),
									height = RenderThread.scale(65.0f);
							pins = new FlashSprite[5];
							// pins[1] to pins[4] show codes[0] to codes[3]; pins[0] uses a
							// separate bitmap and is not marked visible here.
							pins[0] = factory.createPin(offsetX + 105, offsetY + 75, factory.getBitmapBs0001(width, height));
							pins[1] = factory.createPin(offsetX + 390, offsetY + 113, factory.getNumberedBitmap(codes[0], width, height));
							pins[2] = factory.createPin(offsetX + 45, offsetY + 338, factory.getNumberedBitmap(codes[1], width, height));
							pins[3] = factory.createPin(offsetX + 45, offsetY + 508, factory.getNumberedBitmap(codes[2], width, height));
							pins[4] = factory.createPin(offsetX + 165, offsetY + 660, factory.getNumberedBitmap(codes[3], width, height));
														
							pins[1].visible = true;
							pins[2].visible = true;
							pins[3].visible = true;		
							pins[4].visible = true;							
							
							// Each target gets the pin showing its own label.
							target1.setDecoration(pins[4]);
							target2.setDecoration(pins[2]);
							target3.setDecoration(pins[1]);
							target4.setDecoration(pins[3]);
							
							// Create flash labels
							plusLabel1 = new ShadowLabel(RenderThread.scale(offsetX + 330.0f), RenderThread.scale(offsetY), 
									RenderThread.scale(100.0f), RenderThread.scale(100.0f));

							plusLabel2 = new ShadowLabel(RenderThread.scale(offsetX + 5.0f), RenderThread.scale(offsetY + 340.0f),
									RenderThread.scale(100.0f), RenderThread.scale(100.0f));							

							plusLabel3 = new ShadowLabel(RenderThread.scale(offsetX + 5.0f), RenderThread.scale(offsetY + 510.0f),
									RenderThread.scale(100.0f), RenderThread.scale(100.0f));
							
							plusLabel4 = new ShadowLabel(RenderThread.scale(offsetX + 170.0f), RenderThread.scale(offsetY + 590.0f),
									RenderThread.scale(100.0f), RenderThread.scale(100.0f));

							plusLabel1.setText(factory.getString(R.string.gpPlusOne));
							plusLabel2.setText(factory.getString(R.string.gpPlusOne));
							plusLabel3.setText(factory.getString(R.string.gpPlusOne));
							plusLabel4.setText(factory.getString(R.string.gpPlusOne));

							plusLabel1.setPaint(RenderThread.darkGreenBoldPaint);
							plusLabel2.setPaint(RenderThread.darkGreenBoldPaint);
							plusLabel3.setPaint(RenderThread.darkGreenBoldPaint);
							plusLabel4.setPaint(RenderThread.darkGreenBoldPaint);

							plusLabel1.setColors( RenderThread.darkGreenBoldPaint,  RenderThread.brightGreenBoldPaint,  RenderThread.darkGreenBoldPaint);
							plusLabel2.setColors( RenderThread.darkGreenBoldPaint, RenderThread.brightGreenBoldPaint,  RenderThread.darkGreenBoldPaint);
							plusLabel3.setColors( RenderThread.darkGreenBoldPaint, RenderThread.brightGreenBoldPaint, RenderThread.darkGreenBoldPaint);
							plusLabel4.setColors( RenderThread.darkGreenBoldPaint, RenderThread.brightGreenBoldPaint, RenderThread.darkGreenBoldPaint);															
														
							plusLabel1.setFadeDurations(0.3f, 0.3f);							
							plusLabel2.setFadeDurations(0.3f, 0.3f);
							plusLabel3.setFadeDurations(0.3f, 0.3f);
							plusLabel4.setFadeDurations(0.3f, 0.3f);
							
							// Create indicators for errors
							minusLabel1 = new ShadowLabel(plusLabel1.x, plusLabel1.y, plusLabel1.getWidth(),
									plusLabel1.getHeight());
							minusLabel2 = new ShadowLabel(plusLabel2.x, plusLabel2.y, plusLabel2.getWidth(),
									plusLabel2.getHeight());
							minusLabel3 = new ShadowLabel(plusLabel3.x, plusLabel3.y, plusLabel3.getWidth(),
									plusLabel3.getHeight());
							minusLabel4 = new ShadowLabel(plusLabel4.x, plusLabel4.y, plusLabel4.getWidth(),
									plusLabel4.getHeight());
							
							minusLabel1.setText(factory.getString(R.string.gpMinusOne));
							minusLabel2.setText(factory.getString(R.string.gpMinusOne));
							minusLabel3.setText(factory.getString(R.string.gpMinusOne));
							minusLabel4.setText(factory.getString(R.string.gpMinusOne));
													
							
							minusLabel1.setPaint(RenderThread.redBoldPaint);
							minusLabel2.setPaint(RenderThread.redBoldPaint);
							minusLabel3.setPaint(RenderThread.redBoldPaint);							
							minusLabel4.setPaint(RenderThread.redBoldPaint);
														
							minusLabel1.setColors( RenderThread.darkRedBoldPaint, RenderThread.redBoldPaint,  RenderThread.darkRedBoldPaint);
							minusLabel2.setColors( RenderThread.darkRedBoldPaint, RenderThread.redBoldPaint,  RenderThread.darkRedBoldPaint);
							minusLabel3.setColors( RenderThread.darkRedBoldPaint, RenderThread.redBoldPaint,  RenderThread.darkRedBoldPaint);
							minusLabel4.setColors( RenderThread.darkRedBoldPaint, RenderThread.redBoldPaint,  RenderThread.darkRedBoldPaint);
							
							minusLabel1.setFadeDurations(0.3f, 0.3f);
							minusLabel2.setFadeDurations(0.3f, 0.3f);
							minusLabel3.setFadeDurations(0.3f, 0.3f);
							minusLabel4.setFadeDurations(0.3f, 0.3f);
							
							// Create primary level scene and its state
							mainGroup = new StyledShape();
							pauseGroup = new StyledShape();
							
							// Menu button							
							TextButton menuButton = new TextButton(RenderThread.scale(5.0f), RenderThread.scale(5.0f),
									RenderThread.scale(40.0f), RenderThread.scale(40.0f));
							menuButton.setText(factory.getString(R.string.gpMenu));
							menuButton.setTextPaint(RenderThread.whiteText35CenteredPaint);
							menuButton.setClickListener(new MenuButtonListener(this));

							continueButton = new Panel(RenderThread.scale(50.0f), RenderThread.scale(480.0f),
									RenderThread.scale(750.0f));
							continueButton.setText(factory.getString(R.string.gpContinue));
							continueButton.setTextPaint(RenderThread.whiteText45ShadowPaint);
							continueButton.setClickListener(new ContinueListener(this));

							pauseGroup.addChild(continueButton);

							header = new PaintedRect(RenderThread.scale(480.0f), RenderThread.scale(50.0f));
							header.setFillPaint(RenderThread.grey200Paint);
							header.setStrokePaint(RenderThread.translucentStrokePaint);
							
							// Add two header icons
							BitmapWidget platform1 = new BitmapWidget(RenderThread.scale(65.0f), RenderThread.scale(5.0f), 
									RenderThread.scale(40.0f), RenderThread.scale(40.0f));
							platform1.setBitmap(factory.getPsb1Bitmap(RenderThread.scale(40.0f), RenderThread.scale(40.0f)));

							BitmapWidget platform2 = new BitmapWidget(RenderThread.scale(320.0f), RenderThread.scale(5.0f),
									RenderThread.scale(40.0f), RenderThread.scale(40.0f));
							platform2.setBitmap(factory.getPsb2Bitmap(RenderThread.scale(40.0f), RenderThread.scale(40.0f)));
							
							header.addChild(platform1);
							header.addChild(platform2);
							
							// Add score and errors counter labels
							scoreLabel = new AnimatedLabel(RenderThread.scale(110.0f),
									RenderThread.scale(5.0f), RenderThread.scale(160.0f), RenderThread.scale(40.0f));
							scoreLabel.setText("0");						
							scoreLabel.setPaint(RenderThread.greenText35Paint);
							scoreLabel.setFillPaint(RenderThread.grey180FillPaint);
							scoreLabel.setStrokePaint(RenderThread.grey140StrokeThinPaint);

							scoreLabel.setColors(
									RenderThread.greenText35Paint,
									RenderThread.greenText35AlphaPaint,
									RenderThread.greenText35Paint
							);
							scoreLabel.setFadeDurations(0.15f, 0.2f);
							
							errorLabel = new AnimatedLabel(RenderThread.scale(365.0f),
									RenderThread.scale(5.0f), RenderThread.scale(110.0f), RenderThread.scale(40.0f));
							errorLabel.setText((errors) + "/" + maxErrors);						
							errorLabel.setPaint(RenderThread.redText35Paint);
							errorLabel.setFillPaint(RenderThread.grey180FillPaint);
							errorLabel.setStrokePaint(RenderThread.grey140StrokeThinPaint);								
							errorLabel.setColors(
									RenderThread.redText35Paint,
									RenderThread.redText35AlphaPaint,
									RenderThread.redText35Paint
							);
							errorLabel.setFadeDurations(0.15f, 0.2f);
							
							mainGroup.addChild(header);							
							mainGroup.addChild(scoreLabel);
							mainGroup.addChild(errorLabel);
							mainGroup.addChild(menuButton);
							
							// Report loading progress
							listener.onProgress(loadSteps);
				
							// Wait for the sounds to load
							int counter = 0;
							// Waits at most seven 500 ms sleeps, about 3.5 s, then goes on even if
							// some sounds are not loaded.
							while(true) {
								if(cbLoaded && ppLoaded && npLoaded && goLoaded)
									break;
								
								++counter;
								
								// Sleep while waiting for sound resource load
								try { Thread.sleep(500); }
								catch(Exception e) { }
								
								// Give up after a few attempts
								if(counter > 6) { break; }
							}
					
							// The tutorial and the switch to the ready state happen only with
							// showHowToEnabled; otherwise play starts in the initial playing state.
							if(host.showHowToEnabled) {
							
								tutorial = new TutorialView(host, this);							
								tutorial.listener = new TutorialDoneListener(this);
							
								// Add first tutorial page
								SizedWidget group = new SizedWidget(host.getScreenRect().width(), host.getScreenRect().height());							
								TextLabel tlabel = new TextLabel(RenderThread.scale(130.0f), RenderThread.scale(245.0f),
										RenderThread.scale(350.0f), RenderThread.scale(150.0f));
								
								tlabel.setPaint(RenderThread.whiteText30CenterPaint);
								tlabel.setText(factory.getString(R.string.htp1l1));
								
								PathShape shape1 = new PathShape(RenderThread.scale(100.0f), RenderThread.scale(180.0f),
										RenderThread.scale(100.0f), RenderThread.scale(25.0f), 50.0f);	
								PathShape shape2 = new PathShape(RenderThread.scale(370.0f), RenderThread.scale(200.0f),
										RenderThread.scale(90.0f), RenderThread.scale(25.0f), 140.0f);
								PathShape shape3 = new PathShape(RenderThread.scale(100.0f), RenderThread.scale(390.0f),
										RenderThread.scale(60.0f), RenderThread.scale(25.0f), -30.0f);
								PathShape shape4 = new PathShape(RenderThread.scale(100.0f), RenderThread.scale(510.0f),
										RenderThread.scale(150.0f), RenderThread.scale(25.0f), -60.0f);
								PathShape shape5 = new PathShape(RenderThread.scale(200.0f), RenderThread.scale(650.0f),
										RenderThread.scale(270.0f), RenderThread.scale(25.0f), -80.0f);							
								
								group.addChild(tlabel);
								group.addChild(shape1);
								group.addChild(shape2);
								group.addChild(shape3);
								group.addChild(shape4);
								group.addChild(shape5);
								
								tutorial.addPage(group);
								
								// Add second tutorial page
								group = new SizedWidget(host.getScreenRect().width(), host.getScreenRect().height());
								
								tlabel = new TextLabel(RenderThread.scale(0.0f), RenderThread.scale(395.0f),
										RenderThread.scale(250.0f), RenderThread.scale(150.0f));
								tlabel.setPaint(RenderThread.whiteText30CenterPaint);
								tlabel.setText(factory.getString(R.string.htp2l1));
								
								shape1 = new PathShape(RenderThread.scale(150.0f), RenderThread.scale(260.0f),
										RenderThread.scale(140.0f), RenderThread.scale(25.0f), 100.0f);							
								shape2 = new PathShape(RenderThread.scale(280.0f), RenderThread.scale(400.0f),
										RenderThread.scale(60.0f), RenderThread.scale(25.0f), 140.0f);
								shape3 = new PathShape(RenderThread.scale(270.0f), RenderThread.scale(610.0f),
										RenderThread.scale(120.0f), RenderThread.scale(25.0f), -140.0f);							
								
								group.addChild(tlabel);
								group.addChild(shape1);
								group.addChild(shape2);
								group.addChild(shape3);
								
								tutorial.addPage(group);
								
								// Start in the ready state
								setState(GameState.STATE_READY);
							}

							// Notify that loading has finished
							listener.onLoadFinished(loadProgress);
						}
				} else {
					host.setState(RenderThread.State.READY);
				}
	}
}
