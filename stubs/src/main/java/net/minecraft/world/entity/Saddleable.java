// Stand-in for Minecraft's Saddleable: whether a saddle can be put on.
package net.minecraft.world.entity;

public interface Saddleable {
    boolean m_6741_();
}
