// Stand-in for Minecraft's EntityRenderer: draws one entity type; the base draws nothing itself.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    /**
     * No name tag, unlike Minecraft.
     */
    public void render(T entity, float partialTick, MultiBufferSource buffers, int packedLight) {
    }
}
