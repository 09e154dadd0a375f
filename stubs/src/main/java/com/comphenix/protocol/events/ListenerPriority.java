// Stand-in.
package com.comphenix.protocol.events;

public enum ListenerPriority {
    /**
     * ProtocolLib has further levels.
     */
    NORMAL
}
