// Stand-in.
package com.comphenix.protocol.events;

import java.util.List;

import org.bukkit.entity.Player;

public class PacketEvent {
    private Player player;
    private PacketContainer packet;
    private boolean cancelled;

    public PacketEvent(Player player, PacketContainer packet) { this.player = player; this.packet = packet; }

    public Player getPlayer() { return player; }
    public PacketContainer getPacket() { return packet; }
    public int getPacketID() { return packet.id; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    // False when an adapter cancelled it
    public boolean passes(List<PacketAdapter> adapters, ConnectionSide side) {
        // Adapters run in registration order, whereas ProtocolLib orders listeners by priority.
        for (PacketAdapter adapter : adapters) {
            if (adapter.side == side && adapter.ids.contains(packet.id)) {
                if (side == ConnectionSide.CLIENT_SIDE) {
                    adapter.onPacketReceiving(this);
                } else {
                    adapter.onPacketSending(this);
                }
            }
        }
        return !cancelled;
    }
}
