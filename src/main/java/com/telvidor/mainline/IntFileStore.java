/*
 * Stores single ints as four big-endian bytes in private app files named by the caller, going
 * through GameActivity.instance. readInt gives 0 when the file is missing or any read fails.
 * writeInt replaces the file's contents and prints the stack trace on failure.
 */
package com.telvidor.mainline;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

// utility class to manage integer based persistence
public final class IntFileStore {
	protected RenderThread factory = null;
	protected String fileName = "mlgbr.d";
	
	public IntFileStore(RenderThread factory) {
		this.factory = factory;
	}
	
	static int readInt(String fileName) {
		try {
			File file = GameActivity.instance.getFileStreamPath(fileName);
			
			if(file.exists()) {
				ByteBuffer buffer = ByteBuffer.allocate(4);
				
				FileInputStream in = GameActivity.instance.openFileInput(fileName);
				in.read(buffer.array());
				in.close();
				
				return buffer.getInt();
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return 0; // defaults to 0
	}
	
	static void writeInt(int value, String fileName) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(value);
		
		try {
			FileOutputStream out = GameActivity.instance.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(buffer.array());
			out.close();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void saveShowHowTo(boolean enabled) {
		// Enabled is written as 0 and disabled as 1, so a missing file, which reads as 0, counts
		// as enabled.
		writeInt((enabled ? 0 : 1), "mlssh.d");
	}
}
