// Stand-in.
package com.comphenix.protocol;

import com.comphenix.protocol.events.*;

import java.lang.reflect.InvocationTargetException;
import java.util.*;

import org.bukkit.entity.Player;

public class ProtocolManager {
    private List<PacketAdapter> adapters = new ArrayList<PacketAdapter>();

    public void addPacketListener(PacketAdapter adapter) { adapters.add(adapter); }

    /**
     * Prints the packet to the player's output, where ProtocolLib sends it to the client.
     */
    public void sendServerPacket(Player player, PacketContainer packet) throws InvocationTargetException {
        if (new PacketEvent(player, packet).passes(adapters, ConnectionSide.SERVER_SIDE)) {
            player.sendMessage(packet.toString());
        }
    }

    public void receiveClientPacket(Player player, PacketContainer packet) {
        if (new PacketEvent(player, packet).passes(adapters, ConnectionSide.CLIENT_SIDE)) {
            System.out.println("server <- " + player + " " + packet);
        }
    }
}
