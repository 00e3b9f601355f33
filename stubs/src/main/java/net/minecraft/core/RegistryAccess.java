// Stand-in for Minecraft's RegistryAccess: the registries a recipe result may consult (none are needed here).
package net.minecraft.core;

public class RegistryAccess {
}
