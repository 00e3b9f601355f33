// Stand-in for Forge's TierSortingRegistry: whether a tool tier may harvest a block.
package net.minecraftforge.common;

import net.minecraft.world.item.Tier;
import net.minecraft.world.level.block.state.BlockState;

public class TierSortingRegistry {
    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        // Forge decides by tier order and block tags, not by comparing levels.
        return !state.m_60834_() || tier.getLevel() >= state.m_60734_().getTierLevel();
    }
}
