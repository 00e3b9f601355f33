// Stand-in for Minecraft's EntityRendererProvider: builds an entity type's renderer from the client context.
package net.minecraft.client.renderer.entity;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Two unread fields, whereas Minecraft's context has getters for models and renderers.
     */
    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ResourceManager resourceManager;

        public Context(EntityRenderDispatcher entityRenderDispatcher, ResourceManager resourceManager) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.resourceManager = resourceManager;
        }
    }
}
