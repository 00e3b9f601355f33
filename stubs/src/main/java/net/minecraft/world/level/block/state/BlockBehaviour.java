// Stand-in for Minecraft's BlockBehaviour: what a block does when used, and the base of its states.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {

    // Right-click on the block with an empty hand; most blocks do nothing.
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                 BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public abstract static class BlockStateBase {
        private final Block block;
        // Property name to value, sorted by name; never changed (setValue makes a new state).
        protected final Map<String, String> values;

        protected BlockStateBase(Block block, Map<String, String> values) {
            this.block = block;
            this.values = Collections.unmodifiableMap(new TreeMap<>(values));
        }

        public Block m_60734_() {
            return block;
        }

        public float m_60800_(BlockGetter level, BlockPos pos) {
            return block.getHardness();
        }

        public boolean m_60795_() {
            return block == Blocks.AIR;
        }

        public boolean m_60834_() {
            return block.requiresCorrectTool();
        }
    }
}
