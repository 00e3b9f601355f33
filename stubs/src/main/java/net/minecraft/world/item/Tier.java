// Stand-in for Minecraft's Tier: a tool material, known here by its harvest level.
package net.minecraft.world.item;

public interface Tier {
    int getLevel();
}
