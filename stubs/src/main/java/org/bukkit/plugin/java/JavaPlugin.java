// Stand-in.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.*;

public abstract class JavaPlugin {
    public Server getServer() { return Server.running; }

    /**
     * Abstract here; Bukkit's default does nothing.
     */
    public abstract void onEnable();

    public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
