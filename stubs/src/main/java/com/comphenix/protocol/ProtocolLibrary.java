// Stand-in.
package com.comphenix.protocol;

import org.bukkit.Server;

public class ProtocolLibrary {
    public static ProtocolManager getProtocolManager() { return Server.running.packets; }
}
