// Stand-in for Minecraft's EntityRenderDispatcher: a renderer per entity type, and the per-frame render of one entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class EntityRenderDispatcher {
    private static final int FULL_BRIGHT = 0x00F000F0;

    // renderers (public through Forge's access transformer)
    public final Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();
    // One buffer per render type, as the frame's buffer source keeps them.
    private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();
    private final MultiBufferSource bufferSource = type -> buffers.computeIfAbsent(type, t -> new VertexConsumer() {});

    public EntityRenderDispatcher(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, Minecraft.m_91087_().m_91098_());
        providers.forEach((type, provider) -> f_114362_.put(type, provider.create(context)));
    }

    /** Renders one entity for this frame; returns whether it was drawn. */
    @SuppressWarnings("unchecked")
    public boolean render(Entity entity, float partialTick) {
        if (entity instanceof Player player) {
            // The player model posts the Forge event first and draws nothing when it is cancelled.
            return !MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player));
        }
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) f_114362_.get(entity.m_6095_());
        if (renderer == null) return false;
        // Always full light, unlike Minecraft, which passes each entity's packed light.
        renderer.render(entity, partialTick, bufferSource, FULL_BRIGHT);
        return true;
    }
}
