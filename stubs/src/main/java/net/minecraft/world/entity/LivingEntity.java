// Stand-in for Minecraft's LivingEntity: health from the type's attributes, hands, swing, hurt and death.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private float health;
    /** A swing lasts six ticks. */
    public boolean swinging;
    private int swingTime;
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        this.attributes = supplier;
        this.health = getMaxHealth();
    }

    public double getAttributeValue(net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /**
     * Always empty in this stub for either hand; Minecraft returns what is equipped in that hand.
     */
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingTime = 0;
    }

    public boolean m_5803_() { return false; }

    /** Damage from an attacker (null for the void or /kill); death at zero health. */
    public boolean hurt(@javax.annotation.Nullable Entity attacker, float amount) {
        // Armour, invulnerability ticks and Forge's attack and hurt events are skipped here;
        // Minecraft's hurt takes a damage source and applies them.
        if (!m_6084_() || amount <= 0) return false;
        health = Math.max(0, health - amount);
        if (health <= 0) die(attacker);
        return true;
    }

    public void die(@javax.annotation.Nullable Entity killer) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, killer))) {
            // Putting health back to 1 on a cancelled death is this stub's own step; Forge leaves
            // health as it is.
            if (health <= 0) health = 1;
            return;
        }
        // Removal happens at once here, while Minecraft keeps a dead entity through its death
        // animation before removing it.
        m_146870_();
    }

    @Override
    public void kill() { hurt(null, Float.MAX_VALUE); }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        if (swinging && ++swingTime >= 6) swinging = false;
    }

    @Override
    public void m_7380_(CompoundTag tag) { tag.putFloat("Health", health); }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.getFloat("Health");
    }
}
