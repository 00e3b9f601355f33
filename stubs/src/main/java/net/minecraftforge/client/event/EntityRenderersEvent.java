// Stand-in for Forge's EntityRenderersEvent: mod-bus events that collect the entity renderer providers.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();

        /**
         * Keeps the provider in this event, where Forge passes it straight to the game's renderer
         * registry.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            providers.put(entityType, provider);
        }

        public Map<EntityType<?>, EntityRendererProvider<?>> getProviders() {
            return Collections.unmodifiableMap(providers);
        }
    }
}
