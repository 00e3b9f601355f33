// Stand-in for Minecraft's FloatTag: an immutable float NBT value.
package net.minecraft.nbt;

public final class FloatTag implements Tag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    public float getAsFloat() {
        return value;
    }

    @Override
    public byte getId() {
        return 5;
    }

    @Override
    public FloatTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
