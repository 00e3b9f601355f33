// Stand-in for Forge's FMLPaths: the game directory (run/ under the working directory unless the game sets another).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path = Path.of("run").toAbsolutePath();

    public Path get() { return path; }

    public void set(Path path) { this.path = path.toAbsolutePath(); }
}
