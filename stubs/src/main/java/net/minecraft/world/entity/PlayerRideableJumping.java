// Stand-in for Minecraft's PlayerRideableJumping: a ridden entity whose rider may charge a jump.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    boolean m_7132_();
}
