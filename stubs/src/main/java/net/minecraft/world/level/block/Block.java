// Stand-in for Minecraft's Block: hardness, tool and tier need, drop item, and a default state.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Hardness, tool need and tier live on the block; Minecraft takes them from properties and tool
 * tags.
 */
public class Block extends BlockBehaviour implements ItemLike {
    private final float hardness;
    private final boolean requiresCorrectTool;
    private final int tierLevel;
    @Nullable private final Supplier<Item> drop;
    private final BlockState defaultState;

    // hardness < 0 is unbreakable; tierLevel is the Tier level a tool needs when requiresCorrectTool;
    // drop null drops nothing (it is a supplier because the items are made after the blocks).
    public Block(float hardness, boolean requiresCorrectTool, int tierLevel, @Nullable Supplier<Item> drop) {
        this(hardness, requiresCorrectTool, tierLevel, drop, Map.of());
    }

    protected Block(float hardness, boolean requiresCorrectTool, int tierLevel, @Nullable Supplier<Item> drop,
                    Map<String, String> defaultProperties) {
        this.hardness = hardness;
        this.requiresCorrectTool = requiresCorrectTool;
        this.tierLevel = tierLevel;
        this.drop = drop;
        this.defaultState = new BlockState(this, defaultProperties);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public float getHardness() {
        return hardness;
    }

    public boolean requiresCorrectTool() {
        return requiresCorrectTool;
    }

    public int getTierLevel() {
        return tierLevel;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.m_135815_();
    }

    // The block's item; naming Items.AIR first makes sure the items (and so Item.BY_BLOCK) exist.
    @Override
    public Item m_5456_() {
        Item air = Items.AIR;
        return Item.BY_BLOCK.getOrDefault(this, air);
    }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos,
                                           @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        // Ignores the tool and loot tables and gives one stack of the drop item, so glass drops
        // glass where Minecraft needs Silk Touch.
        List<ItemStack> drops = new ArrayList<>();
        Supplier<Item> drop = state.m_60734_().drop;
        if (drop != null) {
            drops.add(new ItemStack(drop.get()));
        }
        return drops;
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) {
            return;
        }
        // Drops at the exact centre, with no random offset or doTileDrops check as in Minecraft.
        level.m_7967_(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }
}
