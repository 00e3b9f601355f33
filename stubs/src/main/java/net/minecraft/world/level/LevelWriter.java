// Stand-in for Minecraft's LevelWriter: adding entities and destroying blocks.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public interface LevelWriter {
    boolean m_7967_(Entity entity);

    boolean m_46953_(BlockPos pos, boolean dropBlock, @Nullable Entity breaker);
}
