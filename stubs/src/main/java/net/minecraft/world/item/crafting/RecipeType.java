// Stand-in for Minecraft's RecipeType: the kind of a recipe (smelting, here).
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<SmeltingRecipe> f_44108_ = new RecipeType<>("smelting");

    private final String name;

    private RecipeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
