// Stand-in for Forge's ConfigTracker: keeps the registered mod configs and loads their TOML files.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unlike Forge's ConfigTracker, this stub reads each file once when asked, with no file watcher,
 * and posts no config loading event to the mod.
 */
public class ConfigTracker {

    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);

    private final List<ModConfig> configs = new ArrayList<>();

    private ConfigTracker() {
    }

    public void trackConfig(ModConfig config) {
        configs.add(config);
    }

    // Reads <configDir>/<modid>-<type>.toml for every config of this type; writes it when absent or corrected.
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig modConfig : configs) {
            if (modConfig.getType() != type) continue;
            Path file = configDir.resolve(modConfig.getFileName());
            try {
                Files.createDirectories(configDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync().preserveInsertionOrder().build();
            boolean existed = Files.exists(file);
            if (existed) config.load();
            int corrected = modConfig.getSpec().correct(config);
            if (!existed || corrected > 0) config.save();
            modConfig.getSpec().acceptConfig(config);
            LOGGER.info("Loaded {} config of {} from {}{}", type, modConfig.getModId(), file,
                    existed ? (corrected > 0 ? " (" + corrected + " value(s) corrected, file rewritten)" : "") : " (written with defaults)");
        }
    }
}
