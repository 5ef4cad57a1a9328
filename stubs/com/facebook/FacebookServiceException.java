// Stand-in for the Facebook SDK class FacebookServiceException: an error answered by the service.
package com.facebook;

public class FacebookServiceException extends FacebookException {
    private final FacebookRequestError error;

    public FacebookServiceException(FacebookRequestError error, String message) {
        super(message);
        this.error = error;
    }

    public final FacebookRequestError getRequestError() {
        return error;
    }
}
