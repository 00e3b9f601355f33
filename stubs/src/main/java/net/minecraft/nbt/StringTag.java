// Stand-in for Minecraft's StringTag: an immutable string NBT value.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public String getAsString() {
        return value;
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public StringTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return quote(value);
    }

    static String quote(String s) {
        // Always double-quotes; Minecraft single-quotes text whose first quote mark is double.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
