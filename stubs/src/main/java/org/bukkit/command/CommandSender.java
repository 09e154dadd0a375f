// Stand-in.
package org.bukkit.command;

import java.util.List;

public class CommandSender {
    private String name;
    // null: all, as the console has
    private List<String> permissions;

    public CommandSender(String name, List<String> permissions) { this.name = name; this.permissions = permissions; }

    public String getName() { return name; }
    public boolean hasPermission(String permission) { return permissions == null || permissions.contains(permission); }

    // Prints all that a client receives
    public void sendMessage(String message) { System.out.println(name + " <- " + message); }
    public String toString() { return name; }
}
