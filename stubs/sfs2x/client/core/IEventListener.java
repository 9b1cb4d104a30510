/* Replacement for the SmartFox 2X client API's event listener (see sfs2x.client.SmartFox). */
package sfs2x.client.core;

public interface IEventListener {
    void dispatch(BaseEvent event);
}
