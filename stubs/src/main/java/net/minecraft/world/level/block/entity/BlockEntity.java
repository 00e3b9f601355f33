// Stand-in for Minecraft's BlockEntity: only a type here; no stand-in block has one.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
