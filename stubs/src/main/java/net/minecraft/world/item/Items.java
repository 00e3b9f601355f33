// Stand-in for Minecraft's Items: the items of the stand-in world's blocks, and a few others.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only thirteen items, registered by bootstrap rather than when the class loads, unlike
 * Minecraft's Items, which holds every vanilla item.
 */
public class Items {
    // The item of an empty stack.
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item SAND = block(Blocks.SAND);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item IRON_ORE = block(Blocks.IRON_ORE);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item BEDROCK = block(Blocks.BEDROCK);
    public static final Item LEVER = block(Blocks.LEVER);
    public static final Item RAW_IRON = new Item(new Item.Properties());
    public static final Item IRON_INGOT = new Item(new Item.Properties());
    public static final Item STICK = new Item(new Item.Properties());

    // Registers each item as minecraft:<name>, skipping names already registered.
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
        register("lever", LEVER);
        register("raw_iron", RAW_IRON);
        register("iron_ingot", IRON_INGOT);
        register("stick", STICK);
    }

    private static Item block(Block block) {
        return new BlockItem(block, new Item.Properties());
    }

    private static void register(String name, Item item) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        if (!ForgeRegistries.ITEMS.containsKey(id)) {
            ForgeRegistries.ITEMS.register(id, item);
        }
    }
}
