// Stand-in for Minecraft's LevelAccessor: a level seen through its reader, writer and entity getter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;

public interface LevelAccessor extends LevelReader, LevelWriter, EntityGetter {
    DifficultyInstance m_6436_(BlockPos pos);
}
