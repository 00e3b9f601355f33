// Stand-in for Minecraft's ServerPlayerGameMode: a player's item use and right-click on blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Right-click with an item in the air. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack || result.getObject().m_41619_()) {
            player.setItemInHand(hand, result.getObject().m_41619_() ? ItemStack.f_41583_ : result.getObject());
        }
        return result.getResult();
    }

    /** Right-click on a block: an empty hand uses the block, a block item is placed against the hit face. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        if (stack.m_41619_()) {
            return level.m_8055_(pos).use(level, pos, player, hand, hit);
        }
        // Block items go straight beside the hit face and into air only, while Minecraft first
        // lets the clicked block act and can place into a replaceable clicked block.
        if (stack.getItem() instanceof BlockItem blockItem) {
            BlockPos target = pos.relative(hit.m_82434_());
            if (!level.m_8055_(target).m_60795_()) return InteractionResult.FAIL;
            BlockState placed = blockItem.getBlock().defaultBlockState();
            level.setBlock(target, placed);
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
