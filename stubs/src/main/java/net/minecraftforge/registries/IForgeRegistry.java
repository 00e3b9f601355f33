// Stand-in for Forge's IForgeRegistry: ids to entries of one kind, both ways.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    void register(ResourceLocation id, T value);

    @Nullable T getValue(ResourceLocation id);

    @Nullable ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Collection<T> getValues();

    Set<ResourceLocation> getKeys();
}
