// Stand-in for Forge's ForgeRegistry: a registry kept in two insertion-ordered maps.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Forge's ForgeRegistry, this one assigns no numeric ids, has no default entry and never
 * freezes, so it accepts registrations at any time.
 */
public class ForgeRegistry<T> implements IForgeRegistry<T> {
    private final ResourceKey<?> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<?> key) {
        this.key = key;
    }

    public ResourceKey<?> getRegistryKey() { return key; }

    @Override
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override @Nullable public T getValue(ResourceLocation id) { return byId.get(id); }
    @Override @Nullable public ResourceLocation getKey(T value) { return byValue.get(value); }
    @Override public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public Collection<T> getValues() { return byId.values(); }
    @Override public Set<ResourceLocation> getKeys() { return byId.keySet(); }
}
