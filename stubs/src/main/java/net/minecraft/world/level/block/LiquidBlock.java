// Stand-in for Minecraft's LiquidBlock: a fluid block (water); it drops nothing.
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
    public LiquidBlock() {
        super(100.0f, false, 0, null);
    }
}
