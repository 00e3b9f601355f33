// Stand-in for Minecraft's ByteTag: an immutable byte NBT value.
package net.minecraft.nbt;

public final class ByteTag implements Tag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    public static ByteTag valueOf(byte value) {
        // Always new here; Minecraft returns a cached instance per byte.
        return new ByteTag(value);
    }

    public byte getAsByte() {
        return value;
    }

    @Override
    public byte getId() {
        return 1;
    }

    @Override
    public ByteTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
