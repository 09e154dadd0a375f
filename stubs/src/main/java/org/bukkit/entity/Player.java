// Stand-in.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;

public class Player extends CommandSender implements Entity {
    private GameMode mode = GameMode.SURVIVAL;
    // Players stand at 0,64,0 of their world
    private World world = new World("world");

    public Player(String name, List<String> permissions) { super(name, permissions); }
    public void setWorld(World world) { this.world = world; }
    public World getWorld() { return world; }
    public GameMode getGameMode() { return mode; }
    public void setGameMode(GameMode mode) { this.mode = mode; }
    public boolean isFlying() { return false; }
    public boolean getAllowFlight() { return mode == GameMode.CREATIVE; }
    public float getFlySpeed() { return 0.1f; }
    public float getWalkSpeed() { return 0.2f; }

    public void sendBlockChange(Block location, String type, byte data) {
        sendMessage("block " + location + " " + type + ":" + data);
    }

    /**
     * Goes to 0,64,0 of the target's world, where Bukkit moves to the target's own location.
     */
    public void teleport(Entity target) {
        Server.running.callEvent(new PlayerTeleportEvent(this));
        world = ((Player) target).world;
        sendMessage("teleport " + world.getBlockAt(0, 64, 0));
    }

    public void updateInventory() { sendMessage("inventory"); }
}
