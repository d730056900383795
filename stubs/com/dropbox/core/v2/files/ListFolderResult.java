/* Stand-in for the Dropbox SDK's ListFolderResult (plain stand-in, no real service): the entries of a folder. */
package com.dropbox.core.v2.files;

import java.util.List;

/**
 * Has no cursor or hasMore, unlike the SDK's ListFolderResult.
 */
public class ListFolderResult {
    private final List<Metadata> entries;

    ListFolderResult(List<Metadata> entries) {
        this.entries = entries;
    }

    public List<Metadata> getEntries() {
        return entries;
    }
}
