// Stand-in: the console server.
package org.bukkit;

import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public static Server running;
    public ProtocolManager packets = new ProtocolManager();
    private List<Listener> listeners = new ArrayList<Listener>();

    // The server is its own plug-in manager
    public Server getPluginManager() { return this; }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void callEvent(PlayerEvent event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * Plays a script from standard input instead of serving clients: each line is a name, then
     * join with permissions, a slash command, mode, teleport, world, quit, or in or out with a
     * packet id and fields, where a trailing b makes a byte and a player's name gives that player.
     */
    public static void main(String[] args) throws Exception {
        running = new Server();
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
        plugin.onEnable();
        Map<String, Player> players = new HashMap<String, Player>();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().split(" ");
            Player player = players.get(words[0]);
            String action = words[1];
            if (action.equals("join")) {
                players.put(words[0], new Player(words[0], Arrays.asList(words).subList(2, words.length)));
            } else if (action.startsWith("/")) {
                CommandSender sender = player == null ? new CommandSender("console", null) : player;
                if (!plugin.onCommand(sender, new Command(), action.substring(1), Arrays.copyOfRange(words, 2, words.length))) {
                    sender.sendMessage("Usage: " + action);
                }
            } else if (action.equals("mode")) {
                player.setGameMode(GameMode.valueOf(words[2]));
            } else if (action.equals("teleport")) {
                player.teleport(player);
            } else if (action.equals("world")) {
                player.setWorld(new World(words[2]));
                running.callEvent(new PlayerChangedWorldEvent(player));
            } else if (action.equals("quit")) {
                running.callEvent(new PlayerQuitEvent(player));
                players.remove(words[0]);
            } else {
                PacketContainer packet = new PacketContainer(Integer.parseInt(words[2]));
                for (int i = 3; i < words.length; i++) {
                    packet.getModifier().write(i - 3, players.containsKey(words[i]) ? players.get(words[i])
                            : words[i].endsWith("b") ? (Object) Byte.valueOf(words[i].replace("b", "")) : Integer.valueOf(words[i]));
                }
                if (action.equals("in")) {
                    running.packets.receiveClientPacket(player, packet);
                } else {
                    running.packets.sendServerPacket(player, packet);
                }
            }
        }
    }
}
