/* Stand-in for the Dropbox SDK's FullAccount (plain stand-in, no real service); Gson model of the get_current_account
   answer. */
package com.dropbox.core.v2.users;

import com.dropbox.core.v2.userscommon.AccountType;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class FullAccount {
    private String email;
    private Name name;
    private Tag account_type;
    private String profile_photo_url;

    public String getEmail() {
        return email;
    }

    public Name getName() {
        return name;
    }

    public AccountType getAccountType() {
        return AccountType.valueOf(account_type.tag.toUpperCase(Locale.ROOT));
    }

    public String getProfilePhotoUrl() {
        return profile_photo_url;
    }

    static class Tag {
        @SerializedName(".tag")
        String tag;
    }
}
