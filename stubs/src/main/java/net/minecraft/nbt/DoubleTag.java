// Stand-in for Minecraft's DoubleTag: an immutable double NBT value.
package net.minecraft.nbt;

public final class DoubleTag implements Tag {
    private final double value;

    private DoubleTag(double value) {
        this.value = value;
    }

    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    public double getAsDouble() {
        return value;
    }

    @Override
    public byte getId() {
        return 6;
    }

    @Override
    public DoubleTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
