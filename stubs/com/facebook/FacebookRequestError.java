// Stand-in for the Facebook SDK class FacebookRequestError: why a Graph request failed.
package com.facebook;

public final class FacebookRequestError {
    /** CLIENT: the request never reached the service (no network); the others come from the service. */
    public enum Category { CLIENT, BAD_REQUEST, PERMISSION, AUTHENTICATION, SERVER }

    private final Category category;
    private final int errorCode;
    private final String errorMessage;

    public FacebookRequestError(Category category, int errorCode, String errorMessage) {
        this.category = category;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Category getCategory() {
        return category;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
