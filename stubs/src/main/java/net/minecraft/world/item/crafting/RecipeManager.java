// Stand-in for Minecraft's RecipeManager: the built-in recipes, searched for the first match.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    /**
     * Four fixed smelting recipes, unlike Minecraft, which loads its recipes from data packs.
     */
    private final List<Recipe<?>> recipes = List.of(
            new SmeltingRecipe(Items.COBBLESTONE, new ItemStack(Items.STONE)),
            new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT)),
            new SmeltingRecipe(Items.IRON_ORE, new ItemStack(Items.IRON_INGOT)),
            new SmeltingRecipe(Items.SAND, new ItemStack(Items.GLASS)));

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return recipes.stream()
                .filter(recipe -> recipe.getType() == type)
                .map(recipe -> (T) recipe)
                .filter(recipe -> recipe.matches(container, level))
                .findFirst();
    }
}
