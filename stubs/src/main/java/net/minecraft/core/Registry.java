// Stand-in for Minecraft's Registry: names a kind of registered thing (the stand-in keeps entries in Forge registries).
package net.minecraft.core;

public interface Registry<T> {}
