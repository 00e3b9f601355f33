// Stand-in for Minecraft's LeverBlock: using it flips its "powered" property.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class LeverBlock extends Block {
    public LeverBlock() {
        super(0.5f, false, 0, () -> Items.LEVER, Map.of("powered", "false"));
    }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                 BlockHitResult hit) {
        boolean powered = Boolean.parseBoolean(state.getValue("powered"));
        // Only flips powered; Minecraft also plays a click and updates redstone neighbours.
        level.setBlock(pos, state.setValue("powered", String.valueOf(!powered)));
        return InteractionResult.SUCCESS;
    }
}
