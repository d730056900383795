/* Stand-in for the Dropbox SDK's FileMetadata (plain stand-in, no real service): an entry with ".tag" "file". */
package com.dropbox.core.v2.files;

/**
 * Carries no id, size or rev, unlike the SDK's FileMetadata.
 */
public class FileMetadata extends Metadata {
}
