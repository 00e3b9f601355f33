// Stand-in for Minecraft's Mob: goals hook, target, persistence, spawn finalisation and interaction.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    protected void m_8099_() {}

    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    @Nullable public LivingEntity getTarget() { return target; }

    public void m_21530_() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        // Returns the group data untouched; Minecraft's version also rolls a follow-range bonus
        // and left-handedness.
        return groupData;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Right-click on the mob. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
