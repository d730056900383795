/* Stand-in for the Parse SDK's SaveCallback (plain stand-in, no real service). */
package com.parse;

public interface SaveCallback {
    void done(ParseException e);
}
