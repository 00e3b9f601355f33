// Stand-in for Forge's IConfigSpec: a config layout that can check a loaded file and read its values from it.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {

    // Resets missing, mistyped or invalid values to their defaults, drops unknown keys, sets the comments;
    // returns how many were corrected.
    int correct(CommentedConfig config);

    // From now on the values are read from this config.
    void acceptConfig(CommentedConfig config);
}
