/*
 * Builds the game's sprites and bitmaps from drawable resources, with every bitmap going through
 * decodeScaled, which decodes at the resource's stored pixel size and then resizes to the
 * requested size rounded up. Most bitmap getters and create methods keep the first bitmap they
 * decode in a field and hand back that same object afterwards, so whichever call comes first fixes
 * its size. The psb, ii, mbn and fbsh getters and createWheel decode anew on every call. The
 * create methods pass positions and sizes through RenderThread.scale.
 */
package com.telvidor.mainline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.telvidor.mainline.animation.FrameListener;
import com.telvidor.mainline.animation.FrameSprite;
import com.telvidor.mainline.sprites.FlashSprite;
import com.telvidor.mainline.sprites.SimpleTiledSprite;
import com.telvidor.mainline.sprites.ToggleTiledSprite;
import com.telvidor.mainline.sprites.TiledSprite;
import com.telvidor.mainline.widget.SpinnerWidget;

public final class SpriteFactory {
	protected Context context = null;
	/**
	 * Fetched once in the constructor and used by every decode.
	 */
	protected Resources resources = null;
	
	/**
	 * Lazily filled caches: each stays null until its getter or create method first decodes it,
	 * and is then returned unchanged whatever size later callers ask for.
	 */
	protected Bitmap bs0001 = null;
	protected Bitmap b0001 = null;
	protected Bitmap b0002 = null;
	protected Bitmap b0003 = null;
	protected Bitmap spareG = null;
	protected Bitmap b0004 = null;
	protected Bitmap bs0002 = null;
	protected Bitmap bs0003 = null;
	protected Bitmap bs0004 = null;
	protected Bitmap bs0005 = null;
	protected Bitmap spareM = null;
	protected Bitmap spareN = null;
	protected Bitmap spareO = null;
	protected Bitmap tsBitmap = null;
	protected Bitmap spareQ = null;
	/**
	 * Seven-frame animation sets, each shared by every sprite of its kind once the first one has
	 * been built.
	 */
	protected Bitmap[] caFrames = null;
	protected Bitmap[] csaFrames = null;
	protected Bitmap ctBitmap = null;
	protected Bitmap[] cswaFrames = null;
	protected Bitmap[] cswa10Frames = null;
	protected Bitmap spareW = null;
	protected Bitmap spareX = null;
	
	BitmapFactory.Options defaultOptions;
	
	/**
	 * Decoding with inScaled false keeps the resource at its stored pixel size, so the resize in
	 * decodeScaled starts from the raw image and not from a density-scaled one.
	 */
	protected BitmapFactory.Options unscaledOptions = null;
	protected BitmapFactory.Options scaledOptions = null;
	
	public SpriteFactory(Context context){
		this.context = context;
		this.resources = context.getResources();
		
		defaultOptions = new BitmapFactory.Options();
		unscaledOptions = new BitmapFactory.Options();
		unscaledOptions.inScaled = false;
		scaledOptions = new BitmapFactory.Options();
		scaledOptions.inScaled = true;
	}
	
	private Bitmap decodeScaled(int resourceID, float totalWidth, float totalHeight){
		// Rounding up means a request of 42.3 by 17.0 yields a 43 by 17 bitmap, never a pixel
		// short of the area asked for.
		totalWidth = (float)Math.ceil(totalWidth);
		totalHeight = (float)Math.ceil(totalHeight);
		
		// A full decode happens on every call, so any reuse depends on callers keeping the result.
		Bitmap image = BitmapFactory.decodeResource(resources, resourceID, unscaledOptions);
		
		// The true flag turns on filtering while resizing.
		return Bitmap.createScaledBitmap(image, (int)totalWidth, (int)totalHeight, true);
	}
	
	public final Context getContext(){
		return context;
	}
	
	public final Bitmap getBitmap0001(float totalWidth, float totalHeight){
		// Only the first call's size counts: after getBitmap0001(100, 50), a call asking for 200
		// by 100 still returns the 100 by 50 bitmap.
		if (b0001 == null){
			b0001 = decodeScaled(R.drawable.b0001, totalWidth, totalHeight);
		}
		
		return b0001;
	}
	
	/**
	 * Maps "001" through "004" to bs0002 through bs0005, each cached on first use; any other
	 * string, null included, gives null.
	 */
	public final Bitmap getNumberedBitmap(String number, float totalWidth, float totalHeight){
		Bitmap lBitmap = null;
		
		if ("001".equals(number)){
			if (bs0002 == null){
				bs0002 = decodeScaled(R.drawable.bs0002, totalWidth, totalHeight);
			}
			
			lBitmap = bs0002;
		}
		else if ("002".equals(number)){
			if (bs0003 == null){
				bs0003 = decodeScaled(R.drawable.bs0003, totalWidth, totalHeight);
			}
			
			lBitmap = bs0003;
		}
		else if ("003".equals(number)){
			if (bs0004 == null){
				bs0004 = decodeScaled(R.drawable.bs0004, totalWidth, totalHeight);
			}
			
			lBitmap = bs0004;
		}
		else if ("004".equals(number)){
			if (bs0005 == null){
				bs0005 = decodeScaled(R.drawable.bs0005, totalWidth, totalHeight);
			}
			
			lBitmap = bs0005;
		}
		
		return lBitmap;
	}
	
	/**
	 * Nothing here is cached, so every wheel decodes its own pair of bitmaps.
	 */
	public final SpinnerWidget createWheel(float posX, float posY, float bitmapRotation)
	{
		// Position and the 80 by 90 size are converted with RenderThread.scale, while
		// bitmapRotation is passed through unchanged.
		SpinnerWidget wheel = new SpinnerWidget(
				RenderThread.scale(posX),
				RenderThread.scale(posY),
				RenderThread.scale(80),
				RenderThread.scale(90),
				bitmapRotation);
		
		// Hit testing is switched to circle mode, with a touch radius of scale(50).
		wheel.enableCircleHit();
		wheel.setTouchRadius(RenderThread.scale(50));
		// Both bitmaps are sized from the wheel's own getWidth and getHeight, so they follow
		// whatever size the constructor stored.
		wheel.setPrimaryBitmap(decodeScaled(R.drawable.csb0001, wheel.getWidth(), wheel.getHeight()));
		wheel.setAlternateBitmap(decodeScaled(R.drawable.csb0002, wheel.getWidth(), wheel.getHeight()));
		
		return wheel;
	}
	
	/**
	 * Builds an 85 by 85 switch tile carrying two looping overlays that run over the same
	 * duration. Only the primary overlay is reversed when reverse is set, and the primary is the
	 * one left selected.
	 */
	public final ToggleTiledSprite createSwitchSprite(float localTileX, float localTileY, float localTileRotation, boolean reverse, float duration){
		ToggleTiledSprite tile = new ToggleTiledSprite();
		tile.setPosition(RenderThread.scale(localTileX), RenderThread.scale(localTileY));
		tile.setSize(RenderThread.scale(85), RenderThread.scale(85));
		tile.setRotation(localTileRotation);
		tile.setOffset(0, 0, RenderThread.scale(5));
		
		FrameSprite overlay = new FrameSprite(tile);
		
		// Frames are scale(5) wider than the tile and exactly as tall as it.
		float frameOffsetX = tile.getWidth() + RenderThread.scale(5);
		float frameOffsetY = tile.getHeight();
		
		// Only the first switch decodes these seven frames; later switches reuse the same array at
		// the first switch's frame size.
		if (cswaFrames == null){
			cswaFrames = new Bitmap[7];
			
			cswaFrames[0] = decodeScaled(R.drawable.cswa00001, frameOffsetX, frameOffsetY);
			cswaFrames[1] = decodeScaled(R.drawable.cswa00002, frameOffsetX, frameOffsetY);
			cswaFrames[2] = decodeScaled(R.drawable.cswa00003, frameOffsetX, frameOffsetY);
			cswaFrames[3] = decodeScaled(R.drawable.cswa00004, frameOffsetX, frameOffsetY);
			cswaFrames[4] = decodeScaled(R.drawable.cswa00005, frameOffsetX, frameOffsetY);
			cswaFrames[5] = decodeScaled(R.drawable.cswa00006, frameOffsetX, frameOffsetY);
			cswaFrames[6] = decodeScaled(R.drawable.cswa00007, frameOffsetX, frameOffsetY);
		}
		
		overlay.setFrames(cswaFrames);
		overlay.setDuration(duration);
		overlay.setLooping();
		
		if(reverse){
			overlay.reverse();
		}
		
		overlay.start();
		
		// The secondary overlay has its own frame set but the same size, duration and looping, and
		// it is never reversed.
		FrameSprite overlay2 = new FrameSprite(tile);
		
		float frameOffsetX2 = tile.getWidth() + RenderThread.scale(5);
		float frameOffsetY2 = tile.getHeight();
		
		if (cswa10Frames == null){
			cswa10Frames = new Bitmap[7];
			
			cswa10Frames[0] = decodeScaled(R.drawable.cswa10001, frameOffsetX2, frameOffsetY2);
			cswa10Frames[1] = decodeScaled(R.drawable.cswa10002, frameOffsetX2, frameOffsetY2);
			cswa10Frames[2] = decodeScaled(R.drawable.cswa10003, frameOffsetX2, frameOffsetY2);
			cswa10Frames[3] = decodeScaled(R.drawable.cswa10004, frameOffsetX2, frameOffsetY2);
			cswa10Frames[4] = decodeScaled(R.drawable.cswa10005, frameOffsetX2, frameOffsetY2);
			cswa10Frames[5] = decodeScaled(R.drawable.cswa10006, frameOffsetX2, frameOffsetY2);
			cswa10Frames[6] = decodeScaled(R.drawable.cswa10007, frameOffsetX2, frameOffsetY2);
		}
		
		overlay2.setFrames(cswa10Frames);
		overlay2.setDuration(duration);
		overlay2.setLooping();
		overlay2.start();
		
		overlay2.setListener(new FrameListener(){
			
		});
		
		// Both overlays are already started; usePrimaryOverlay leaves the primary one selected.
		tile.setPrimaryOverlay(overlay);
		tile.setSecondaryOverlay(overlay2);
		tile.usePrimaryOverlay();
				
		return tile;
	}
	
	/**
	 * Builds a tile with one looping overlay from the shared corner frame set; the rotation is
	 * stored as given, while position and size are scaled. LevelLoader calls this for "cs" lines,
	 * taking rotation from token 5 and reverse from token 6.
	 */
	public final TiledSprite createCornerWall(float localTileX, float localTileY, float tileWidth, float tileHeight, float localTileRotation, boolean reverse, float duration){
		TiledSprite tile = new TiledSprite();
		tile.setPosition(RenderThread.scale(localTileX), RenderThread.scale(localTileY));
		tile.setSize(RenderThread.scale(tileWidth), RenderThread.scale(tileHeight));
		tile.setRotation(localTileRotation);
		// The offset is scale(-5) for both x and y, with 0 for the third value, unlike the offsets
		// used for walls and switches.
		tile.setOffset(RenderThread.scale(-5), RenderThread.scale(-5), 0);
			
		FrameSprite overlay = new FrameSprite(tile);
		
		// Frames are scale(5) larger than the tile in both directions.
		float frameOffsetX = tile.getWidth() + RenderThread.scale(5);
		float frameOffsetY = tile.getHeight() + RenderThread.scale(5);
		
		// This array is shared across corner walls, so the first call's tile size fixes every
		// later ball's frames.
		if (csaFrames == null){
			csaFrames = new Bitmap[7];
			
			csaFrames[0] = decodeScaled(R.drawable.csa00001, frameOffsetX, frameOffsetY);
			csaFrames[1] = decodeScaled(R.drawable.csa00002, frameOffsetX, frameOffsetY);
			csaFrames[2] = decodeScaled(R.drawable.csa00003, frameOffsetX, frameOffsetY);
			csaFrames[3] = decodeScaled(R.drawable.csa00004, frameOffsetX, frameOffsetY);
			csaFrames[4] = decodeScaled(R.drawable.csa00005, frameOffsetX, frameOffsetY);
			csaFrames[5] = decodeScaled(R.drawable.csa00006, frameOffsetX, frameOffsetY);
			csaFrames[6] = decodeScaled(R.drawable.csa00007, frameOffsetX, frameOffsetY);
		}
		
		overlay.setFrames(csaFrames);
		overlay.setDuration(duration);
		overlay.setLooping();
		overlay.start();
		
		// Here reverse comes after start, while createSwitchSprite calls it before.
		if(reverse){
			overlay.reverse();
		}
		
		tile.setOverlay(overlay);
		
		return tile;
	}
	
	/**
	 * Sets the tile count before any geometry. LevelLoader calls this for "c" lines, with the
	 * count from token 5 and the rotation from token 6.
	 */
	public final TiledSprite createWall(float localTileX, float localTileY, float tileWidth, float tileHeight, int tileCount, float localTileRotation, float duration){
		TiledSprite tile = new TiledSprite();
		tile.setTileCount(tileCount);
		tile.setPosition(RenderThread.scale(localTileX), RenderThread.scale(localTileY));
		tile.setSize(RenderThread.scale(tileWidth), RenderThread.scale(tileHeight));
		tile.setRotation(localTileRotation);
		tile.setOffset(RenderThread.scale(-5), 0, RenderThread.scale(5));
		
		FrameSprite overlay = new FrameSprite(tile);
		
		// Wall frames are 10 unscaled units wider than the tile, against 5 for switches and corner
		// walls, and exactly as tall.
		float frameOffsetX = tile.getWidth() + RenderThread.scale(10);
		float frameOffsetY = tile.getHeight();
		
		// This array is shared across walls, so the first call's tile size fixes every
		// later ball's frames.
		if (caFrames == null){
			caFrames = new Bitmap[7];
			
			caFrames[0] = decodeScaled(R.drawable.ca00001, frameOffsetX, frameOffsetY);
			caFrames[1] = decodeScaled(R.drawable.ca00002, frameOffsetX, frameOffsetY);
			caFrames[2] = decodeScaled(R.drawable.ca00003, frameOffsetX, frameOffsetY);
			caFrames[3] = decodeScaled(R.drawable.ca00004, frameOffsetX, frameOffsetY);
			caFrames[4] = decodeScaled(R.drawable.ca00005, frameOffsetX, frameOffsetY);
			caFrames[5] = decodeScaled(R.drawable.ca00006, frameOffsetX, frameOffsetY);
			caFrames[6] = decodeScaled(R.drawable.ca00007, frameOffsetX, frameOffsetY);
		}
		
		overlay.setFrames(caFrames);
		overlay.setDuration(duration);
		overlay.setLooping();
		overlay.start();
		
		tile.setOverlay(overlay);
		
		return tile;
	}
	
	/**
	 * A pin combines the shared ts base bitmap with the caller's overlay bitmap, placed in a box
	 * from (-15, -27) to (15, 13), which is 30 by 40 before scaling.
	 */
	public final FlashSprite createPin(float pinX, float pinY, Bitmap overlayBitmap){
		FlashSprite flashSprite = new FlashSprite();
		
		float pinW = RenderThread.scale(50);
		float pinH = RenderThread.scale(65);
		
		// The decode uses the same scale(50) by scale(65) that is set as the sprite size below, so
		// the cached bitmap matches every pin.
		if (tsBitmap == null){
			tsBitmap = decodeScaled(R.drawable.ts, pinW, pinH); // 50x65
		}
		
		flashSprite.setBitmap(tsBitmap);
		flashSprite.setOverlay(overlayBitmap, new RectF(RenderThread.scale(-15), RenderThread.scale(-27), RenderThread.scale(15), RenderThread.scale(13)));
		// The pin starts at rotation 0.
		flashSprite.setRotation(0);
		flashSprite.setPosition(RenderThread.scale(pinX), RenderThread.scale(pinY));
		flashSprite.setSize(RenderThread.scale(50), RenderThread.scale(65));
		
		return flashSprite;
	}
	
	/**
	 * Resolves a string resource through the stored context.
	 */
	public final String getString(int resourceID){
		return context.getString(resourceID);
	}
	
	public final Bitmap getBitmap0002(float totalWidth, float totalHeight){
		if (b0002 == null){
			b0002 = decodeScaled(R.drawable.b0002, totalWidth, totalHeight);
		}
		
		return b0002;
	}
	
	public final SimpleTiledSprite createBumper(float localSpriteX, float localSpriteY, float spriteRotation){
		SimpleTiledSprite bumper = new SimpleTiledSprite();
		// The size is set first so that its width and height can size the shared ct bitmap on the
		// first call.
		bumper.setSize(RenderThread.scale(140), RenderThread.scale(120));
		
		float spriteW = bumper.getWidth();
		float spriteH = bumper.getHeight();
		
		if (ctBitmap == null){
			ctBitmap = decodeScaled(R.drawable.ct, spriteW, spriteH);
		}
		
		bumper.setBitmap(ctBitmap);
		bumper.setPosition(RenderThread.scale(localSpriteX), RenderThread.scale(localSpriteY));
		bumper.setRotation(spriteRotation);
		
		return bumper;
	}
	
	public final Bitmap getBitmap0003(float totalWidth, float totalHeight){
		if (b0003 == null){
			b0003 = decodeScaled(R.drawable.b0003, totalWidth, totalHeight);
		}
		
		return b0003;
	}
	
	public final Bitmap getBitmap0004(float totalWidth, float totalHeight){
		if (b0004 == null){
			b0004 = decodeScaled(R.drawable.b0004, totalWidth, totalHeight);
		}
		
		return b0004;
	}
	
	public final Bitmap getBitmapBs0001(float totalWidth, float totalHeight){
		if (bs0001 == null) {
			bs0001 = decodeScaled(R.drawable.bs0001, totalWidth, totalHeight);
		}
		
		return bs0001;
	}
	
	/**
	 * Unlike the cached getters, this getter and the ones below cost a full decode and resize on
	 * every call and return a new bitmap each time.
	 */
	public final Bitmap getPsb1Bitmap(float totalWidth, float totalHeight){
		return decodeScaled(R.drawable.psb0001, totalWidth, totalHeight);
	}
	
	public final Bitmap getPsb2Bitmap(float totalWidth, float totalHeight){
		return decodeScaled(R.drawable.psb0002, totalWidth, totalHeight);
	}
	
	public final Bitmap getIiBitmap(float totalWidth, float totalHeight){
		return decodeScaled(R.drawable.ii, totalWidth, totalHeight);
	}
	
	public final Bitmap getMbnBitmap(float totalWidth, float totalHeight){
		return decodeScaled(R.drawable.mbn, totalWidth, totalHeight);
	}
	
	public final Bitmap getFbshBitmap(float totalWidth, float totalHeight){
		return decodeScaled(R.drawable.fbsh, totalWidth, totalHeight);
	}
}
