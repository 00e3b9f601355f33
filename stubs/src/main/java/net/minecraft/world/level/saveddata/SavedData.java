// Stand-in for Minecraft's SavedData: data saved with the world when it is dirty.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() { dirty = true; }

    public boolean isDirty() { return dirty; }

    public void save(File file) throws IOException {
        CompoundTag root = new CompoundTag();
        // Minecraft also writes a DataVersion beside data.
        root.m_128365_("data", m_7176_(new CompoundTag()));
        NbtIo.writeCompressed(root, file);
        dirty = false;
    }
}
