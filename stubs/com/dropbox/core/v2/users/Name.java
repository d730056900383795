/* Stand-in for the Dropbox SDK's Name (plain stand-in, no real service); Gson model of the account's "name". */
package com.dropbox.core.v2.users;

public class Name {
    private String display_name;

    public String getDisplayName() {
        return display_name;
    }
}
