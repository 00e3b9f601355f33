// Stand-in for Minecraft's Abilities: the player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    // Creative instant build: items are not used up.
    public boolean f_35937_;
}
