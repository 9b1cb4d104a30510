/* Replacement for the SmartFox 2X client API's room variable: a named JSON value. */
package sfs2x.client.entities.variables;

import com.google.gson.JsonElement;

public class SFSRoomVariable extends SFSUserVariable implements RoomVariable {
    public SFSRoomVariable(JsonElement value) {
        super(value);
    }
}
