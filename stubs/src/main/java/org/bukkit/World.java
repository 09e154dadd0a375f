// Stand-in.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * A class here, whereas Bukkit declares World as an interface.
 */
public class World {
    private String name;

    public World(String name) { this.name = name; }
    /**
     * Only builds a Block labelled with name and coordinates, reading no world data.
     */
    public Block getBlockAt(int x, int y, int z) { return new Block(name + " " + x + "," + y + "," + z); }
}
