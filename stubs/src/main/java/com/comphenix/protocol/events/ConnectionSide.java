// Stand-in.
package com.comphenix.protocol.events;

public enum ConnectionSide {
    /**
     * ProtocolLib also has BOTH.
     */
    CLIENT_SIDE, SERVER_SIDE
}
