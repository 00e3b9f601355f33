// Stand-in for Minecraft's Inventory: a player's 36 slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final int SIZE = 36;

    public final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.f_41583_));
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    @Override
    public int getContainerSize() {
        // Only the 36 main slots; Minecraft's inventory also counts armour and offhand slots.
        return SIZE;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    // Fills stacks of the same item up to their maximum, then empty slots. The passed stack keeps
    // what did not fit; true when all of it fit.
    public boolean m_150079_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int max = stack.getItem().getMaxStackSize();
        // Fills in slot order; Minecraft first tries the selected slot and also compares stack
        // tags.
        for (ItemStack slot : items) {
            if (stack.m_41613_() == 0) {
                break;
            }
            if (!slot.m_41619_() && slot.getItem() == stack.getItem() && slot.m_41613_() < max) {
                int moved = Math.min(max - slot.m_41613_(), stack.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < SIZE && stack.m_41613_() > 0; i++) {
            if (items.get(i).m_41619_()) {
                int moved = Math.min(max, stack.m_41613_());
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(moved);
                items.set(i, placed);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }

    // The non-empty slots, like "[0: 3 minecraft:cobblestone, 4: 1 minecraft:dirt]".
    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < SIZE; i++) {
            if (!items.get(i).m_41619_()) {
                parts.add(i + ": " + items.get(i));
            }
        }
        return "[" + String.join(", ", parts) + "]";
    }
}
