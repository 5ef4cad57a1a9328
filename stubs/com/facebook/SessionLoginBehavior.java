// Stand-in for the Facebook SDK enum SessionLoginBehavior (log in is answered in process, so it changes nothing).
package com.facebook;

/**
 * Only SUPPRESS_SSO; the SDK also has SSO_WITH_FALLBACK and SSO_ONLY.
 */
public enum SessionLoginBehavior { SUPPRESS_SSO }
