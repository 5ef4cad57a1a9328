/*
 * One friend row's data: rank, id, display name and image name, all public and filled by the
 * constructor.
 */
package com.telvidor.mainline.widget;

/**
 * FriendEntry
 */

public final class FriendEntry extends Payload {
	
	/* Entry data */
	public int rank;
	public String id, name, imageName;
	
	public FriendEntry(int rank, String id, String name, String imageName) {
		this.rank = rank;
		this.id = id;
		this.name = name;
		this.imageName = imageName;
	}
}
