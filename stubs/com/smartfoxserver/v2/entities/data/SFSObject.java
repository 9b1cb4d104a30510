/*
 * Replacement for the SmartFox 2X client API's SFSObject (not served by any registry here): a
 * JSON object, as it travels on the wire of the replacement client in sfs2x.client.
 */
package com.smartfoxserver.v2.entities.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SFSObject {
    private final JsonObject json;

    public SFSObject() {
        this(new JsonObject());
    }

    public SFSObject(JsonObject json) {
        this.json = json;
    }

    public JsonObject toJson() {
        return json;
    }

    public void putUtfString(String key, String value) {
        json.addProperty(key, value);
    }

    /** null when the key is missing. */
    public String getUtfString(String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** null when the key is missing. */
    public SFSObject getSFSObject(String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : new SFSObject(value.getAsJsonObject());
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
