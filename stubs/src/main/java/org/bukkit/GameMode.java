// Stand-in.
package org.bukkit;

/**
 * Only two of Bukkit's four game modes exist in this stub.
 */
public enum GameMode {
    SURVIVAL, CREATIVE;

    public int getValue() { return ordinal(); }
}
