// Stand-in for Minecraft's LongTag: an immutable long NBT value.
package net.minecraft.nbt;

public final class LongTag implements Tag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    public static LongTag valueOf(long value) {
        // Always new here; Minecraft caches instances for small values.
        return new LongTag(value);
    }

    public long getAsLong() {
        return value;
    }

    @Override
    public byte getId() {
        return 4;
    }

    @Override
    public LongTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
