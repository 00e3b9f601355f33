// Stand-in for Forge's mod loader: finds the mod's @Mod and subscriber classes, builds the buses and runs the loading events once.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.magister.bookofdragons.entity.ModEntities;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** Packages of the host's stand-ins, which are not the mod's classes. */
    private static final List<String> HOST_PACKAGES = List.of("net.minecraft.", "net.minecraftforge.", "com.mojang.",
            "mod.azure.", "net.magister.");
    private static Minecraft minecraft;

    private ModLoader() {}

    /** Loads the mods the first time; later calls only point the game at its directory and reload the config. */
    public static synchronized Minecraft load(Path gameDir) {
        FMLPaths.GAMEDIR.set(gameDir);
        if (minecraft == null) {
            minecraft = new Minecraft();
            loadMods(minecraft, gameDir);
        } else {
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        }
        return minecraft;
    }

    private static void loadMods(Minecraft mc, Path gameDir) {
        Blocks.bootstrap();
        Items.bootstrap();
        EntityType.bootstrap();
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        ModEntities.register(modBus);

        Class<?> modClass = null;
        for (Class<?> type : modClasses()) {
            // If several classes carry @Mod, the last one scanned wins, whereas Forge constructs
            // every mod it finds.
            if (type.isAnnotationPresent(Mod.class)) modClass = type;
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class found");
        ModLoadingContext.get().setActiveNamespace(modClass.getAnnotation(Mod.class).value());
        try {
            modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + modClass.getName(), e);
        }

        modBus.post(new RegisterEvent());
        modBus.post(new EntityAttributeCreationEvent());
        // Only COMMON configs are loaded, while Forge also loads CLIENT configs at startup and
        // SERVER configs when a server starts.
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        modBus.post(new RegisterKeyMappingsEvent(mc.modKeyMappings));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        mc.setRenderers(renderers.getProviders());
        // Forge posts FMLCommonSetupEvent before client setup, but this loader never posts it, so
        // handlers for it never run.
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.runQueuedWork();
    }

    /** The mod's own compiled classes: the class folder or jar that holds META-INF/mods.toml. */
    private static List<Class<?>> modClasses() {
        URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    name = name.substring(0, name.length() - ".class".length());
                    String className = name;
                    if (HOST_PACKAGES.stream().anyMatch(className::startsWith)) continue;
                    classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not scan the mod's classes", e);
        }
        return classes;
    }
}
