// Stand-in.
package com.comphenix.protocol.events;

import com.comphenix.protocol.reflect.StructureModifier;

import java.util.*;

import org.bukkit.World;
import org.bukkit.entity.Entity;

public class PacketContainer {
    int id;
    private List<Object> fields = new ArrayList<Object>();

    public PacketContainer(int id) { this.id = id; }
    public StructureModifier<Object> getModifier() { return new StructureModifier<Object>(fields, Object.class); }
    public StructureModifier<Integer> getIntegers() { return new StructureModifier<Integer>(fields, Integer.class); }
    public StructureModifier<Byte> getBytes() { return new StructureModifier<Byte>(fields, Byte.class); }
    /**
     * Ignores the world, which ProtocolLib uses to look up entities.
     */
    public StructureModifier<Entity> getEntityModifier(World world) { return new StructureModifier<Entity>(fields, Entity.class); }
    public String toString() { return "packet " + id + " " + fields; }
}
