/* Stand-in for the Dropbox SDK's Metadata (plain stand-in, no real service); Gson model of a list_folder entry. */
package com.dropbox.core.v2.files;

/**
 * Lacks the SDK's getPathDisplay.
 */
public class Metadata {
    private String name;
    private String path_lower;

    public String getName() {
        return name;
    }

    public String getPathLower() {
        return path_lower;
    }
}
