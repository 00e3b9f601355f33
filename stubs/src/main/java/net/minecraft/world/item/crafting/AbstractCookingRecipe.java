// Stand-in for Minecraft's AbstractCookingRecipe: one input item cooked into a result stack.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Takes one ingredient item and no cooking time or experience, unlike Minecraft's, which takes an
 * Ingredient.
 */
public abstract class AbstractCookingRecipe implements Recipe<Container> {
    private final RecipeType<?> type;
    private final Item ingredient;
    private final ItemStack result;

    protected AbstractCookingRecipe(RecipeType<?> type, Item ingredient, ItemStack result) {
        this.type = type;
        this.ingredient = ingredient;
        this.result = result;
    }

    // The input slot (slot 0) holds the ingredient.
    @Override
    public boolean matches(Container container, Level level) {
        ItemStack input = container.getItem(0);
        return !input.m_41619_() && input.getItem() == ingredient;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public RecipeType<?> getType() {
        return type;
    }
}
