/*
 * Hooks the mod into Forge's two event buses. On the game bus it registers the possession
 * commands, runs the cosmetic tick of every possessed body on the side where `f_46443_` is false,
 * and rewrites the client tracking range of the dragon types from config when the server starts.
 * Also on the game bus, it spends a life of the online possessor when a possessed body dies. The
 * nested `ModBus` class listens on the mod bus and gives each possessed entity type the attribute
 * supplier of its wild counterpart. All handlers are static and keep no state between events.
 */
package net.teltera.playabledragons;

import java.util.List;
import java.util.function.ToIntFunction;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.registries.RegistryObject;
import net.teltera.playabledragons.command.PossessCommand;
import net.teltera.playabledragons.entity.PDLives;
import net.teltera.playabledragons.entity.PossessedDragon;
import net.teltera.playabledragons.entity.Possession;

/** Server-side hooks: commands, dragon tracking range, possessed-dragon ticks and deaths. */
@Mod.EventBusSubscriber(modid = "playabledragons")
public class CommonEvents {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        PossessCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Runs only where the level's `f_46443_` is false, and only for a `DragonBase` that is
        // also a `PossessedDragon`, so wild dragons and the other side's copies are skipped.
        if (!event.getEntity().m_9236_().f_46443_ && event.getEntity() instanceof DragonBase dragon
                && dragon instanceof PossessedDragon) {
            Possession.tickCosmetics(dragon);
        }
    }

    /** dragonTrackingRangeChunks becomes the client tracking range of every wild and possessed dragon type. */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        int chunks = PDConfig.DRAGON_TRACKING_RANGE_CHUNKS.get();
        for (RegistryObject<EntityType<?>> entry : PDEntities.ENTITY_TYPES.getEntries()) {
            // Both the registered possessed type and its wild counterpart get the override; if two
            // entries shared a counterpart, it would just be set twice to the same value.
            for (EntityType<?> type : List.of(entry.get(), PDEntities.wildCounterpart(entry.get()))) {
                // The private `trackingRangeSupplier` field is replaced by a function that ignores
                // its argument and returns the number read once above. A later config change
                // therefore only counts after the next server start; the tests show that a fresh
                // start with defaults brings back 12.
                ObfuscationReflectionHelper.setPrivateValue(EntityType.class, type,
                        (ToIntFunction<EntityType<?>>) t -> chunks, "trackingRangeSupplier");
            }
        }
    }

    /** A possessed dragon's death spends a life of its possessor's run, when that player is online. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Leaves early for a level that is not a `ServerLevel`, for any entity that is not a
        // possessed body, and for a body with no possessor UUID, so the lookup below is never
        // given null.
        if (!(entity.m_9236_() instanceof ServerLevel level) || !(entity instanceof PossessedDragon body)
                || body.getPossessorUUID() == null) return;
        // The possessor is looked up by UUID among the server's players. An offline possessor
        // yields null and costs no life. The dying body's entity type is passed on with the
        // player.
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(body.getPossessorUUID());
        if (player != null) PDLives.onPossessorDeath(player, entity.m_6095_());
    }

    /**
     * Registered on the mod bus, because `EntityAttributeCreationEvent` is posted there and not on
     * the game bus.
     */
    @Mod.EventBusSubscriber(modid = "playabledragons", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBus {

        /** Each possessed type takes the attributes of its wild counterpart. */
        @SubscribeEvent
        @SuppressWarnings("unchecked")
        public static void onAttributes(EntityAttributeCreationEvent event) {
            for (RegistryObject<EntityType<?>> entry : PDEntities.ENTITY_TYPES.getEntries()) {
                EntityType<? extends LivingEntity> possessed = (EntityType<? extends LivingEntity>) entry.get();
                // The very supplier object of the wild type is put, so `StartTest` can compare the
                // two with equals.
                event.put(possessed, DefaultAttributes.getSupplier(PDEntities.wildCounterpart(possessed)));
            }
        }
    }
}
