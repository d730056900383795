/* Stand-in for the Dropbox SDK's users routes (plain stand-in, no real service): POST <api>/2/users/get_current_account. */
package com.dropbox.core.v2.users;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.google.gson.Gson;

public class DbxUserUsersRequests {
    private final DbxClientV2 client;

    public DbxUserUsersRequests(DbxClientV2 client) {
        this.client = client;
    }

    public FullAccount getCurrentAccount() throws DbxException {
        return new Gson().fromJson(client.call(client.apiUrl + "/2/users/get_current_account", "null"), FullAccount.class);
    }
}
