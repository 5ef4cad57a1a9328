package com.telvidor.mainline;

import com.telvidor.mainline.sprites.TiledSprite;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

// static utility class for loading levels
public final class LevelLoader {
	
	/**
	 * Reads a level asset whose first line is the slot count, followed by one "type,x,y,w,h,a,b"
	 * line per shape; x and y are shifted by the offsets. A type other than "c" or "cs", or a
	 * missing line, leaves a null slot. Any read or parse error closes the asset and returns null.
	 */
	public static TiledSprite[] loadShapes(SpriteFactory m, float offsetX, float offsetY, float overlayDuration, String levelName) {
		InputStream in = null;
		try {
			in = m.getContext().getAssets().open(levelName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			
			int tileCount = Integer.parseInt(reader.readLine()); 
			
			TiledSprite[] data = new TiledSprite[tileCount];
			
			int index = 0;
			String line = reader.readLine();
			while(line != null){
				String[] tokens = line.split(",");
				
				// Lines beyond the declared count are ignored.
				if(index > data.length - 1){
					break;
				}
				
				float tileX = Float.parseFloat(tokens[1]) + offsetX;
				float tileY = Float.parseFloat(tokens[2]) + offsetY;
				float tileWidth = Float.parseFloat(tokens[3]);
				float tileHeight = Float.parseFloat(tokens[4]);
				
				if(tokens[0].equals("c")){
					data[index] = m.createWall(tileX, tileY, tileWidth, tileHeight, Integer.parseInt(tokens[5]), Float.parseFloat(tokens[6]), overlayDuration);
				}
				else if(tokens[0].equals("cs")){
					data[index] = m.createCornerWall(tileX, tileY, tileWidth, tileHeight, Integer.parseInt(tokens[5]), Boolean.parseBoolean(tokens[6]), overlayDuration);
				}
				
				line = reader.readLine();
				index++;
			}
			
			reader.close();
			in.close();
			
			return data;
		}
		catch(Exception ex) {
			try { if(in != null) in.close(); }
			catch(Exception e) { }
			return null;
		}
	}
}
