/* Stand-in for the Facebook Android SDK's error (see CallbackManagerImpl). */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
