/* Stand-in for Facebook's Android SDK (Facebook's graph service is not rebuilt here). */
package com.facebook;

public final class FacebookRequestError {
    private final int statusCode;
    private final String message;

    public FacebookRequestError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return "{HttpStatus: " + statusCode + ", message: " + message + "}";
    }
}
