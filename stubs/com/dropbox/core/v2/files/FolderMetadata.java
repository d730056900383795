/* Stand-in for the Dropbox SDK's FolderMetadata (plain stand-in, no real service): an entry with ".tag" "folder". */
package com.dropbox.core.v2.files;

public class FolderMetadata extends Metadata {
}
