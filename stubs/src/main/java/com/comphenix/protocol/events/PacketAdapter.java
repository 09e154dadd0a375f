// Stand-in.
package com.comphenix.protocol.events;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class PacketAdapter {
    ConnectionSide side;
    List<Integer> ids;

    /**
     * Ignores plugin and priority, which ProtocolLib keeps.
     */
    public PacketAdapter(JavaPlugin plugin, ConnectionSide side, ListenerPriority priority, Integer... ids) {
        this.side = side;
        this.ids = Arrays.asList(ids);
    }

    public void onPacketReceiving(PacketEvent event) { }
    public void onPacketSending(PacketEvent event) { }
}
