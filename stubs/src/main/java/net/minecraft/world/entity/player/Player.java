// Stand-in for Minecraft's Player: profile, inventory, abilities, held items and messages.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // The offhand is always empty in this stub, and setItemInHand ignores it; Minecraft keeps
        // a real offhand slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.f_41583_;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
    }

    public abstract void m_5661_(Component message, boolean actionBar);

    @Override public Component m_5446_() { return Component.m_237113_(profile.getName()); }
    @Override public float getEyeHeight() { return 1.62F; }
    @Override public double getMyRidingOffset() { return -0.35; }
    @Override public boolean m_5833_() { return false; }

    /** A player who dies is set back on its feet at full health (the stand-in game has no respawn screen). */
    @Override
    public void die(Entity killer) {
        // Posts no LivingDeathEvent and drops no inventory, unlike Forge and Minecraft for a dying
        // player.
        m_8127_();
        setHealth(getMaxHealth());
        m_5661_(Component.m_237113_(profile.getName() + " died"), false);
    }

    @Override protected void m_8097_() {}
}
