/* Replacement for the SmartFox 2X client API's room, kept by sfs2x.client.SmartFox. */
package sfs2x.client.entities;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import sfs2x.client.entities.variables.RoomVariable;
import sfs2x.client.entities.variables.SFSRoomVariable;

public class SFSRoom {
    private final int id;
    private final String name;
    private final boolean game;
    private final Map<String, SFSRoomVariable> variables = new HashMap<>();

    public SFSRoom(int id, String name, boolean game) {
        this.id = id;
        this.name = name;
        this.game = game;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isGame() {
        return game;
    }

    public RoomVariable getVariable(String name) {
        return variables.get(name);
    }

    /**
     * Takes a JSON object of names to values, unlike the SmartFox client, which takes a list of
     * variable objects.
     */
    public void setVariables(JsonObject values) {
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            variables.put(entry.getKey(), new SFSRoomVariable(entry.getValue()));
        }
    }

    @Override
    public String toString() {
        return "[Room: " + name + ", Id: " + id + ", isGame: " + game + "]";
    }
}
