// Stand-in for Minecraft's TamableAnimal: owner and tamed state, saved as Owner, and the Sitting order.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * Extends Mob directly here, whereas Minecraft's TamableAnimal extends Animal, so ageing and
 * breeding are absent.
 */
public abstract class TamableAnimal extends Mob implements OwnableEntity {
    @Nullable private UUID owner;
    private boolean tame;
    private boolean orderedToSit;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Nullable public UUID m_21805_() { return owner; }
    public void m_21816_(@Nullable UUID owner) { this.owner = owner; }
    public boolean m_21824_() { return tame; }
    public void setTame(boolean tame) { this.tame = tame; }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { this.orderedToSit = sit; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            owner = tag.m_128342_("Owner");
            tame = true;
        }
        orderedToSit = tag.m_128471_("Sitting");
    }
}
