// Stand-in for Forge's ModLoadingContext: registers configs for the mod being constructed.
package net.minecraftforge.fml;

import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeNamespace;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    // The loader sets the mod id before it constructs the @Mod class.
    public void setActiveNamespace(String modId) {
        this.activeNamespace = modId;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        if (activeNamespace == null) throw new IllegalStateException("registerConfig called outside mod construction");
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, activeNamespace));
    }
}
