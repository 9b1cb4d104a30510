/* Stand-in for the Facebook Android SDK's Graph response (see GraphRequest). */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final FacebookRequestError error;

    public GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /** null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** null when the request succeeded. */
    public FacebookRequestError getError() {
        return error;
    }
}
