// Stand-in for Minecraft's IntTag: an immutable int NBT value.
package net.minecraft.nbt;

public final class IntTag implements Tag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    public static IntTag valueOf(int value) {
        // Always new here; Minecraft caches instances for small values.
        return new IntTag(value);
    }

    public int getAsInt() {
        return value;
    }

    @Override
    public byte getId() {
        return 3;
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
