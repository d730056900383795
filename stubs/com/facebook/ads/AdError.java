/* Stand-in for the Audience Network SDK's AdError (plain stand-in, no real service); the house ad never fails. */
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        // Always null here.
        return errorMessage;
    }
}
