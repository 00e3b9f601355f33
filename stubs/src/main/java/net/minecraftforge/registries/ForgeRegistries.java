// Stand-in for Forge's ForgeRegistries: the registries of blocks, items, entity types and creative tabs.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.f_256913_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.ENTITY_TYPE);
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>(Registries.f_279569_);

    /** The registry a key names. */
    public static IForgeRegistry<?> byKey(ResourceKey<?> key) {
        // Only these four keys resolve and any other throws, though Forge's registers also work
        // with many more registries.
        for (IForgeRegistry<?> registry : List.of(BLOCKS, ITEMS, ENTITY_TYPES, CREATIVE_MODE_TABS)) {
            if (((ForgeRegistry<?>) registry).getRegistryKey().equals(key)) return registry;
        }
        throw new IllegalArgumentException("No registry " + key.location());
    }
}
