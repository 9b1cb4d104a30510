/* Replacement for the SmartFox 2X client API's user, kept by sfs2x.client.SmartFox. */
package sfs2x.client.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.entities.variables.SFSUserVariable;

public class SFSUser {
    private final int id;
    private final String name;
    private final boolean itMe;
    private final Map<String, SFSUserVariable> variables = new HashMap<>();

    public SFSUser(int id, String name, boolean itMe) {
        this.id = id;
        this.name = name;
        this.itMe = itMe;
    }

    /** True for the user this client logged in as. */
    public boolean isItMe() {
        return itMe;
    }

    public SFSUserVariable getVariable(String name) {
        return variables.get(name);
    }

    /**
     * Takes a JSON object of names to values, unlike the SmartFox client, which takes a list of
     * UserVariable.
     */
    public void setVariables(JsonObject values) {
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            variables.put(entry.getKey(), new SFSUserVariable(entry.getValue()));
        }
    }

    @Override
    public String toString() {
        return "[User: " + name + ", Id: " + id + ", isMe: " + itMe + "]";
    }
}
