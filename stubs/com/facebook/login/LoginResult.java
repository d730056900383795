/* Stand-in for the Facebook SDK's LoginResult (plain stand-in, no real service): the callers read the token from
   AccessToken.getCurrentAccessToken(), so it carries nothing. */
package com.facebook.login;

public class LoginResult {
}
