/* Stand-in for the Dropbox SDK's AccountType (plain stand-in, no real service). */
package com.dropbox.core.v2.userscommon;

public enum AccountType {
    BASIC, PRO, BUSINESS
}
