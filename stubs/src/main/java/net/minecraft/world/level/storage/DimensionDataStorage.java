// Stand-in for Minecraft's DimensionDataStorage: named saved data, kept in memory and written to <dir>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        T data = null;
        File file = dataDir.resolve(name + ".dat").toFile();
        if (file.isFile()) {
            try {
                data = loader.apply(NbtIo.m_128937_(file).m_128469_("data"));
            } catch (IOException e) {
                // A read failure throws here; Minecraft logs it and falls back to the factory.
                throw new IllegalStateException("Could not read saved data " + file, e);
            }
        }
        if (data == null) data = factory.get();
        cache.put(name, data);
        return data;
    }

    /** Writes every dirty entry. */
    public void save() {
        try {
            Files.createDirectories(dataDir);
            for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
                if (entry.getValue().isDirty()) entry.getValue().save(dataDir.resolve(entry.getKey() + ".dat").toFile());
            }
        } catch (IOException e) {
            // A write failure throws here; Minecraft logs it and carries on.
            throw new IllegalStateException("Could not save data storage in " + dataDir, e);
        }
    }
}
