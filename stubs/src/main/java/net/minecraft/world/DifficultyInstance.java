// Stand-in for Minecraft's DifficultyInstance: the local difficulty (always normal in the stand-in game).
package net.minecraft.world;

public class DifficultyInstance {
    /**
     * Always 2.0 here; Minecraft's value changes with time and with how long the chunk was
     * inhabited.
     */
    public float getEffectiveDifficulty() { return 2.0F; }
}
