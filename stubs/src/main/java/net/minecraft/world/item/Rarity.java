// Stand-in for Minecraft's Rarity: how rare an item is (its name colour in the real game).
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
