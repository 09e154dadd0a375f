// Stand-in.
package org.bukkit.block;

// Every block is air and its own place.
public class Block {
    private String place;

    public Block(String place) { this.place = place; }
    /**
     * Returns itself, where Bukkit gives a Location.
     */
    public Block getLocation() { return this; }
    public String getType() { return "AIR"; }
    public byte getData() { return 0; }
    public boolean equals(Object other) { return other instanceof Block && place.equals(other.toString()); }
    public int hashCode() { return place.hashCode(); }
    public String toString() { return place; }
}
