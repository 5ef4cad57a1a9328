/*
 * Holds a profile's id, display name and best result. The id and name are fixed at construction,
 * while the best result starts at 0 and can be updated. toString puts all three into one line.
 */
package com.telvidor.mainline.widget;

public final class ProfileInfo {
	
	protected String profileId;
	protected String profileName;
	protected int bestResult = 0;
	
	public ProfileInfo(String profileId, String profileName) {
		this.profileId = profileId;
		this.profileName = profileName;
	}
	
	public final String getProfileId() {
		return profileId;
	}
	
	public final void setBestResult(int bestResult) {
		this.bestResult = bestResult;
	}

	public final String getProfileName() {
		return profileName;
	}

	public final int getBestResult() {
		return bestResult;
	}
	
	@Override
	public final String toString() {
		return "{ProfileId: " + profileId + " | Name: " + profileName + " | Best Result: " + bestResult + "}";
	}

}
