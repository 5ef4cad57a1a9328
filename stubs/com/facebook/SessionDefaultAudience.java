// Stand-in for the Facebook SDK enum SessionDefaultAudience.
package com.facebook;

/**
 * Only EVERYONE; the SDK also has NONE, ONLY_ME and FRIENDS.
 */
public enum SessionDefaultAudience { EVERYONE }
