// Stand-in for Minecraft's TooltipFlag: whether a tooltip is the advanced (F3+H) one.
package net.minecraft.world.item;

public interface TooltipFlag {
    boolean isAdvanced();

    record Default(boolean advanced) implements TooltipFlag {
        public static final Default NORMAL = new Default(false);

        @Override
        public boolean isAdvanced() {
            return advanced;
        }
    }
}
