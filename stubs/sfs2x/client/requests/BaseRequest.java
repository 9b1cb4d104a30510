/*
 * Replacement for the SmartFox 2X client API's requests: each one is a JSON object that
 * sfs2x.client.SmartFox sends to the server as one line, its kind under "request".
 */
package sfs2x.client.requests;

import com.google.gson.JsonObject;

public abstract class BaseRequest {
    protected final JsonObject message = new JsonObject();

    protected BaseRequest(String request) {
        message.addProperty("request", request);
    }

    public JsonObject getMessage() {
        return message;
    }
}
