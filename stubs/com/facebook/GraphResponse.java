/* Stand-in for the Facebook SDK's GraphResponse (plain stand-in, no real service): the body of a Graph answer, or its error. */
package com.facebook;

/**
 * Has no getJSONObject, unlike the SDK; callers parse getRawResponse.
 */
public class GraphResponse {
    private final String rawResponse;
    private final FacebookRequestError error;

    GraphResponse(String rawResponse, FacebookRequestError error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
