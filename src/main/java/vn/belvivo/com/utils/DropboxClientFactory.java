/*
 * Keeps a single static Dropbox client: init() builds a new one from an access token and replaces
 * any earlier client, and getClient() returns null until init() has run.
 */
package vn.belvivo.com.utils;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the one Dropbox client of the app, made from the account's token by DropboxActivity on resume.
 */
public class DropboxClientFactory {
    private static DbxClientV2 sDbxClient;

    public static void init(String accessToken) {
        sDbxClient = new DbxClientV2(DbxRequestConfig.newBuilder("abook").build(), accessToken);
    }

    public static DbxClientV2 getClient() {
        return sDbxClient;
    }
}
