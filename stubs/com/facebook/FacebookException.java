/* Stand-in for Facebook's Android SDK (Facebook's sign-in service is not rebuilt here). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
