/* Replacement for the SmartFox 2X client API's room variable (see sfs2x.client.SmartFox). */
package sfs2x.client.entities.variables;

public interface RoomVariable {
    int getIntValue();

    boolean getBoolValue();
}
