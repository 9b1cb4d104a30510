/* Replacement for the SmartFox 2X client API's user variable: a named JSON value. */
package sfs2x.client.entities.variables;

import com.google.gson.JsonElement;

public class SFSUserVariable {
    private final JsonElement value;

    public SFSUserVariable(JsonElement value) {
        this.value = value;
    }

    public int getIntValue() {
        return value.getAsInt();
    }

    public boolean getBoolValue() {
        return value.getAsBoolean();
    }

    /** A JSON object or array value comes back as its JSON text. */
    public String getStringValue() {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
