// Stand-in for Minecraft's RenderType: a named render state bound to one texture.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /**
     * Only a name and a texture are kept, whereas Minecraft's render types also carry vertex
     * format and draw state.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    // entityTranslucentEmissive
    public static RenderType m_234338_(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name) && texture.equals(other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
