/* Replacement for the SmartFox 2X client API's public message request (see BaseRequest). */
package sfs2x.client.requests;

public class PublicMessageRequest extends BaseRequest {
    public PublicMessageRequest(String message) {
        super("publicMessage");
        this.message.addProperty("message", message);
    }
}
