// Stand-in for Minecraft's MultiPackResourceManager: serves assets/<namespace>/<path> from the classpath.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    private final ClassLoader loader = MultiPackResourceManager.class.getClassLoader();

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        URL url = loader.getResource("assets/" + location.getNamespace() + "/" + location.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
