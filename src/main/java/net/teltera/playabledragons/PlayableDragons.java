/*
 * Serves as the mod's entry point. The constructor attaches the entity, item and creative-tab
 * deferred registers to the mod event bus so their suppliers run at registration time. It then
 * sets up PDNetwork and registers PDConfig.SPEC as the COMMON config.
 */
package net.teltera.playabledragons;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.teltera.playabledragons.network.PDNetwork;

@Mod(PlayableDragons.MODID)
public class PlayableDragons {

    public static final String MODID = "playabledragons";

    public PlayableDragons() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        PDEntities.ENTITY_TYPES.register(modBus);
        PDItems.ITEMS.register(modBus);
        PDItems.TABS.register(modBus);
        PDNetwork.register();
        // /config/playabledragons-common.toml
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PDConfig.SPEC);
    }
}
