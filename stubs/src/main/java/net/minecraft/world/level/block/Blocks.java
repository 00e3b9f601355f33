// Stand-in for Minecraft's Blocks: the few vanilla blocks of the stand-in world.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only ten blocks, registered by bootstrap rather than when the class loads as in Minecraft.
 */
public class Blocks {
    // Tier levels: 0 wood, 1 stone, 2 iron, 3 diamond.
    public static final Block AIR = new Block(0.0f, false, 0, null);
    public static final Block STONE = new Block(1.5f, true, 0, () -> Items.COBBLESTONE);
    public static final Block COBBLESTONE = new Block(2.0f, true, 0, () -> Items.COBBLESTONE);
    public static final Block DIRT = new Block(0.5f, false, 0, () -> Items.DIRT);
    public static final Block SAND = new Block(0.5f, false, 0, () -> Items.SAND);
    public static final Block GLASS = new Block(0.3f, false, 0, () -> Items.GLASS);
    public static final Block IRON_ORE = new Block(3.0f, true, 1, () -> Items.RAW_IRON);
    public static final Block OBSIDIAN = new Block(50.0f, true, 3, () -> Items.OBSIDIAN);
    public static final Block BEDROCK = new Block(-1.0f, false, 0, null);
    public static final Block WATER = new LiquidBlock();
    public static final Block LEVER = new LeverBlock();

    // Registers each block as minecraft:<name>, skipping names already registered.
    public static void bootstrap() {
        register("air", AIR);
        register("stone", STONE);
        register("cobblestone", COBBLESTONE);
        register("dirt", DIRT);
        register("sand", SAND);
        register("glass", GLASS);
        register("iron_ore", IRON_ORE);
        register("obsidian", OBSIDIAN);
        register("bedrock", BEDROCK);
        register("water", WATER);
        register("lever", LEVER);
    }

    private static void register(String name, Block block) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        if (!ForgeRegistries.BLOCKS.containsKey(id)) {
            ForgeRegistries.BLOCKS.register(id, block);
        }
    }
}
