// Stand-in for Minecraft's ResourceManager: the client's resource provider.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
