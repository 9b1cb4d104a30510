/* Replacement for the SmartFox 2X client API's logout request (see BaseRequest). */
package sfs2x.client.requests;

public class LogoutRequest extends BaseRequest {
    public LogoutRequest() {
        super("logout");
    }
}
