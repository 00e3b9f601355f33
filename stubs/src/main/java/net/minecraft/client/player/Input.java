// Stand-in for Minecraft's Input: the movement keys of the local player for one tick.
package net.minecraft.client.player;

public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    public boolean f_108572_;
    public boolean f_108573_;

    /** Reads the held keys: forward, back, left, right, jump and sneak. */
    public void tick(boolean up, boolean down, boolean left, boolean right, boolean jumping, boolean sneaking) {
        f_108568_ = up;
        f_108569_ = down;
        f_108570_ = left;
        f_108571_ = right;
        f_108572_ = jumping;
        f_108573_ = sneaking;
        // No sneak slowdown, unlike Minecraft's KeyboardInput.
        f_108567_ = up == down ? 0 : up ? 1 : -1;
        f_108566_ = left == right ? 0 : left ? 1 : -1;
    }
}
