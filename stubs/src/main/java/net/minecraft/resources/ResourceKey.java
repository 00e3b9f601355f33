// Stand-in for Minecraft's ResourceKey: the id of a registry, or of an entry in one.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * There is no registry name here, so equal locations give equal keys.
 */
public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(location);
    }
}
