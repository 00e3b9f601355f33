// Stand-in for Minecraft's TextureManager: textures by location in a map.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    // register: a texture replaced by another one is closed.
    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) old.close();
    }

    /**
     * Unknown locations give null; Minecraft loads them.
     */
    @Nullable
    public AbstractTexture getTexture(ResourceLocation location) {
        return byPath.get(location);
    }
}
