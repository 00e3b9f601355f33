// Stand-in for Minecraft's SimpleContainer: a fixed list of slots (a furnace input, here).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(ItemStack... items) {
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Minecraft also caps the stack size here and calls setChanged.
        items.set(slot, stack);
    }
}
