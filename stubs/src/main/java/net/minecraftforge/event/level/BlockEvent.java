// Stand-in for Forge's BlockEvent: events about a block in a level, among them a player breaking it.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level;
    private final BlockPos pos;

    public BlockEvent(LevelAccessor level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public LevelAccessor getLevel() { return level; }

    public BlockPos getPos() { return pos; }

    /** A player is about to break a block; cancelling it keeps the block. */
    public static class BreakEvent extends BlockEvent {
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            // The state and player are ignored here; Forge's event keeps both.
            super(level, pos);
        }
    }
}
