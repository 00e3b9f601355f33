// Stand-in for Minecraft's Tag: a typed NBT value.
package net.minecraft.nbt;

public interface Tag {
    // Vanilla type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array.
    byte getId();

    Tag copy();
}
