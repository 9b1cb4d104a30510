/* Replacement for the SmartFox 2X client API's login request (see BaseRequest). */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.SFSObject;

public class LoginRequest extends BaseRequest {
    public LoginRequest(String userName, String password, String zoneName, SFSObject params) {
        super("login");
        message.addProperty("userName", userName);
        message.addProperty("password", password);
        message.addProperty("zoneName", zoneName);
        message.add("params", params.toJson());
    }
}
