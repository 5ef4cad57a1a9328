// Stand-in for the Facebook SDK enum HttpMethod.
package com.facebook;

/**
 * The SDK's HttpMethod also has DELETE; this one offers only GET and POST.
 */
public enum HttpMethod { GET, POST }
