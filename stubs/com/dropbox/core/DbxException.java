/* Stand-in for the Dropbox SDK's DbxException (plain stand-in, no real service): a failed Dropbox call. */
package com.dropbox.core;

public class DbxException extends Exception {
    public DbxException(String message, Throwable cause) {
        super(message, cause);
    }
}
