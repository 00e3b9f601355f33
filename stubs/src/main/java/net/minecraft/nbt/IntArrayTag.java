// Stand-in for Minecraft's IntArrayTag: an int array NBT value.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class IntArrayTag implements Tag {
    private final int[] value;

    public IntArrayTag(int[] value) {
        this.value = value;
    }

    public int[] getAsIntArray() {
        return value;
    }

    @Override
    public byte getId() {
        return 11;
    }

    @Override
    public IntArrayTag copy() {
        return new IntArrayTag(value.clone());
    }

    @Override
    public String toString() {
        return Arrays.stream(value).mapToObj(Integer::toString).collect(Collectors.joining(",", "[I;", "]"));
    }
}
