/* Stand-in for the Facebook SDK's FacebookRequestError (plain stand-in, no real service): a failed Graph answer. */
package com.facebook;

/**
 * Lacks the SDK's getErrorMessage and getRequestStatusCode.
 */
public class FacebookRequestError {
    private final int code;
    private final String message;

    FacebookRequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{httpCode=" + code + ", message=" + message + "}";
    }
}
