/*
 * Lets permitted players toggle a ghost state in which ProtocolLibrary listeners drop their
 * movement, interaction, dig and place packets while the client is sent altered game mode and
 * ability packets. The only shared state is the name-keyed map: a key being present means the
 * player is a ghost, and its set collects the blocks that player clicked. Turning human again
 * resends each recorded block's real state, sends the real game mode and abilities, optionally
 * teleports the player in place and resyncs the inventory. Quitting or changing world just drops
 * the entry.
 */
package me.libraryaddict.holy;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ConnectionSide;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.StructureModifier;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Ghost extends JavaPlugin implements Listener {
    /**
     * The plugin instance's monitor guards this map; the synchronized methods and the synchronized
     * block in the dig listener both lock on it, because packet listeners run off the main thread.
     */
    private HashMap<String, HashSet<Block>> modifiedBlocks = new HashMap<String, HashSet<Block>>();

    private synchronized boolean isGhost(Player player) {
        return modifiedBlocks.containsKey(player.getName());
    }

    /**
     * Senders that are not players are ignored. Returning true in every branch means Bukkit never
     * prints the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (!(sender instanceof Player)) {
            return true;
        }
        if (sender.hasPermission("ghost.toggle")) {
            if (!isGhost((Player)sender)) {
                setGhost((Player)sender);
            } else {
                setHuman((Player)sender, true);
            }
        } else {
            sender.sendMessage(ChatColor.RED + "You are forbidden from using this command");
        }
        return true;
    }

    /**
     * Registers the Bukkit event handlers and three ProtocolLibrary listeners; the listeners
     * consult the map on each packet, so nothing happens to a player until setGhost adds them.
     */
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        ProtocolManager manage = ProtocolLibrary.getProtocolManager();
        // Drop movement, entity interaction and ability packets coming from ghosts
        manage.addPacketListener(new PacketAdapter(this, ConnectionSide.CLIENT_SIDE, ListenerPriority.NORMAL, 12, 13, 11, 7, 202) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                if (isGhost(event.getPlayer())) {
                    event.setCancelled(true);
                }
            }
        });
        // Drop dig and place packets, remembering the touched blocks so they can be resent later
        manage.addPacketListener(new PacketAdapter(this, ConnectionSide.CLIENT_SIDE, ListenerPriority.NORMAL, 14, 15) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                // Client packets arrive on a network thread
                synchronized (Ghost.this) {
                    if (isGhost(event.getPlayer())) {
                        event.setCancelled(true);
                        StructureModifier<Integer> ints = event.getPacket().getIntegers();
                        String name = event.getPlayer().getName();
                        // Integers 0 to 2 are read as block coordinates and integer 3 as the face
                        // index that the chain below switches on.
                        int x = ints.read(0), y = ints.read(1), z = ints.read(2), facing = ints.read(3);
                        Block block = event.getPlayer().getWorld().getBlockAt(x, y, z);
                        modifiedBlocks.get(name).add(block);
                        // Also remember the neighbouring block on the clicked face
                        if (facing == 0) {
                            y--;
                        } else if (facing == 1) {
                            y++;
                        } else if (facing == 2) {
                            z--;
                        } else if (facing == 3) {
                            z++;
                        } else if (facing == 4) {
                            x--;
                        } else if (facing == 5) {
                            x++;
                        }
                        block = event.getPlayer().getWorld().getBlockAt(x, y, z);
                        modifiedBlocks.get(name).add(block);
                    }
                }
            }
        });
        // Keep the fake abilities for ghosts and turn them back into humans when they get hurt
        manage.addPacketListener(new PacketAdapter(this, ConnectionSide.SERVER_SIDE, ListenerPriority.NORMAL, 202, 38) {
            @Override
            public void onPacketSending(PacketEvent event) {
                if (isGhost(event.getPlayer())) {
                    // Packets with ID 38 are never cancelled here; the player is only made human
                    // when the entity read from the packet is this player and byte 0 is 2. Every
                    // other packet this listener sees (ID 202) is dropped while the player is a
                    // ghost.
                    if (event.getPacketID() == 38) {
                        Entity entity = event.getPacket().getEntityModifier(event.getPlayer().getWorld()).read(0);
                        if (entity != null && event.getPlayer() == entity) {
                            if (event.getPacket().getBytes().read(0) == 2) {
                                setHuman(event.getPlayer(), true);
                            }
                        }
                    } else {
                        event.setCancelled(true);
                    }
                }
            }
        });
    }

    @EventHandler
    public synchronized void onQuit(PlayerQuitEvent event) {
        if (isGhost(event.getPlayer())) {
            modifiedBlocks.remove(event.getPlayer().getName());
        }
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        // Passes false because the player is already being moved, so setHuman skips its own
        // teleport.
        if (isGhost(event.getPlayer())) {
            setHuman(event.getPlayer(), false);
        }
    }

    @EventHandler
    public synchronized void onWorldSwitch(PlayerChangedWorldEvent event) {
        if (isGhost(event.getPlayer())) {
            modifiedBlocks.remove(event.getPlayer().getName());
        }
    }

    private synchronized void setGhost(Player player) {
        // The fake packets go out before the name enters the map, so isGhost is still false when
        // the outgoing abilities listener checks them.
        sendGamemodePacket(player, true);
        modifiedBlocks.put(player.getName(), new HashSet<Block>());
        player.sendMessage(ChatColor.RED + "You are now a ghost. ohh woooo oohhhh!!!");
    }

    private void sendGamemodePacket(Player player, boolean fake) {
        // Creative players get no game mode packet, only the abilities packet below.
        if (player.getGameMode() != GameMode.CREATIVE) {
            // Game state change, reason 3 = game mode
            PacketContainer packet = new PacketContainer(70);
            StructureModifier<Object> mods = packet.getModifier();
            mods.write(0, 3);
            if (fake) {
                mods.write(1, 1);
            } else {
                // Restores the client to the server's real game mode, using the mode's numeric
                // value.
                mods.write(1, player.getGameMode().getValue());
            }
            try {
                ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Player abilities
        PacketContainer packet = new PacketContainer(202);
        StructureModifier<Object> mods = packet.getModifier();
        if (fake) {
            // Field 0 is left unwritten in the fake packet, unlike the real branch.
            mods.write(1, true);
            mods.write(2, true);
            mods.write(3, true);
            mods.write(4, 0.05f);
            mods.write(5, 0.1f);
        } else {
            mods.write(0, player.getGameMode() == GameMode.CREATIVE);
            mods.write(1, player.isFlying());
            mods.write(2, player.getAllowFlight());
            mods.write(3, player.getGameMode() == GameMode.CREATIVE);
            // The real speeds are halved before sending, so a fly speed of 0.2 is sent as 0.1.
            mods.write(4, player.getFlySpeed() / 2f);
            mods.write(5, player.getWalkSpeed() / 2f);
        }
        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must only be called for a ghost, because it iterates the set returned by remove. Removing
     * the entry first makes isGhost false before the real packets are sent and before the
     * teleport. As a result, the abilities listener passes them, and onTeleport does not call back
     * into this method.
     */
    private synchronized void setHuman(Player player, boolean updatePosition) {
        for (Block block : modifiedBlocks.remove(player.getName())) {
            // Sends the server's actual type and data so the client drops any dig or place it
            // showed locally.
            player.sendBlockChange(block.getLocation(), block.getType(), block.getData());
        }
        sendGamemodePacket(player, false);
        if (updatePosition) {
            // Teleporting to the player's own location pushes the server-side position back to the
            // client.
            player.teleport(player);
        }
        // Resyncs the client's inventory with the server's copy.
        player.updateInventory();
        player.sendMessage(ChatColor.RED + "You are a human again. Meh.");
    }
}
