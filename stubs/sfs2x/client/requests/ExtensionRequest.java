/* Replacement for the SmartFox 2X client API's extension request (see BaseRequest). */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.entities.SFSRoom;

public class ExtensionRequest extends BaseRequest {
    public ExtensionRequest(String cmd, SFSObject params) {
        super("extension");
        message.addProperty("cmd", cmd);
        message.add("params", params.toJson());
    }

    /** To the zone's extension when room is null, else to that room's. */
    public ExtensionRequest(String cmd, SFSObject params, SFSRoom room) {
        this(cmd, params);
        if (room != null) {
            message.addProperty("room", room.getId());
        }
    }
}
