// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketContainer: a packet's type and its int and
// int[] fields.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

import java.util.Arrays;

public class PacketContainer {
    private final PacketType type;
    /**
     * Any index reads 0 until written; ProtocolLib reads real packet fields and throws past their
     * count.
     */
    private final StructureModifier<Integer> integers = new StructureModifier<>(0);
    private final StructureModifier<int[]> integerArrays = new StructureModifier<>(new int[0]);

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() { return type; }
    public StructureModifier<Integer> getIntegers() { return integers; }
    public StructureModifier<int[]> getIntegerArrays() { return integerArrays; }

    @Override
    public String toString() {
        return type == PacketType.Play.Server.ENTITY_DESTROY ? Arrays.toString(integerArrays.read(0)) : String.valueOf(integers.read(0));
    }
}
