/*
 * Makes a possessable Whispering Death body. It adds two synced glow values and a stored original
 * owner to the library dragon, and hands mounting, control, jumping, passenger and interaction
 * checks to Possession. The possessor is the inherited owner value, read by m_21805_ and written
 * by m_21816_. Each m_8119_ call updates a capped grounded counter, which setTransportMode reads
 * with the time of the last accepted flip, so landing can only be allowed once ticks have run.
 */
package net.teltera.playabledragons.entity.species;

import java.util.UUID;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.custom.dragon.WhisperingDeathEntity;
import net.magister.bookofdragons.entity.state.GroundStance;
import net.magister.bookofdragons.entity.state.TransportMode;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.teltera.playabledragons.entity.PDGenoPins;
import net.teltera.playabledragons.entity.PossessedDragon;
import net.teltera.playabledragons.entity.Possession;

public class PossessedWhisperingDeath extends WhisperingDeathEntity implements PossessedDragon {

    private static final EntityDataAccessor<String>  DATA_GLOW_KEYS = SynchedEntityData.m_135353_(PossessedWhisperingDeath.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> DATA_GLOW_ON   = SynchedEntityData.m_135353_(PossessedWhisperingDeath.class, EntityDataSerializers.f_135035_);

    @Nullable private UUID originalOwner;
    /** Consecutive ticks this body has been continuously grounded (capped). */
    private int  pdGroundedTicks;
    /** Game time of the last mode flip this body made. */
    private long pdLastModeFlip;

    public PossessedWhisperingDeath(EntityType<? extends TamableAnimal> type, Level level) {
        super((EntityType) type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_GLOW_KEYS, "");
        this.f_19804_.m_135372_(DATA_GLOW_ON, false);
    }

    @Override public String getGlowKeysRaw()             { return this.f_19804_.m_135370_(DATA_GLOW_KEYS); }
    /**
     * Null is stored as an empty string, so the isEmpty check in saving never sees null.
     */
    @Override public void setGlowKeysRaw(String keys)    { this.f_19804_.m_135381_(DATA_GLOW_KEYS, keys == null ? "" : keys); }
    @Override public boolean isGlowOn()                  { return this.f_19804_.m_135370_(DATA_GLOW_ON); }
    @Override public void setGlowOn(boolean on)          { this.f_19804_.m_135381_(DATA_GLOW_ON, on); }

    @Override @Nullable public UUID getPossessorUUID()                { return this.m_21805_(); }
    @Override public void setPossessorUUID(@Nullable UUID uuid)       { this.m_21816_(uuid); }
    @Override @Nullable public UUID getOriginalOwnerUUID()            { return this.originalOwner; }
    @Override public void setOriginalOwnerUUID(@Nullable UUID uuid)   { this.originalOwner = uuid; }

    // ── NBT ───────────────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Each key is written only when it is not at its default. On loading, an absent key leaves
        // the current value untouched, so defaults come back as the values set at creation.
        if (!this.getGlowKeysRaw().isEmpty()) tag.m_128359_("GlowLayers", this.getGlowKeysRaw());
        if (this.isGlowOn())                  tag.m_128379_("GlowOn", true);
        if (this.originalOwner != null)       tag.m_128362_("OriginalOwner", this.originalOwner);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Fall back to the stored possessor UUID when no owner was loaded.
        if (tag.m_128403_("PossessorUUID") && this.m_21805_() == null) {
            this.m_21816_(tag.m_128342_("PossessorUUID"));
        }
        if (tag.m_128441_("GlowLayers")) this.setGlowKeysRaw(tag.m_128461_("GlowLayers"));
        if (tag.m_128441_("GlowOn"))     this.setGlowOn(tag.m_128471_("GlowOn"));
        // Server side: reapply the pinned genes after loading.
        if (!this.m_9236_().f_46443_) PDGenoPins.reapply(this);
        // This is read after the reapply call, so PDGenoPins.reapply still sees originalOwner as
        // it was before loading.
        if (tag.m_128403_("OriginalOwner")) this.originalOwner = tag.m_128342_("OriginalOwner");
    }

    // ── Behaviour ─────────────────────────────────────────────────────────────

    @Override protected void m_8099_() {}
    /**
     * The requested target is discarded, and the parent always receives null.
     */
    @Override public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(null); }

    /**
     * True only when the body is GROUNDED and its layer stance ordinal maps to SLEEPING.
     */
    @Override
    public boolean m_5803_() {
        return this.getTransportMode() == TransportMode.GROUNDED
                && GroundStance.fromOrdinal(this.getLayerStanceOrdinal()) == GroundStance.SLEEPING;
    }

    // ── Mode-flip gating ──────────────────────────────────────────────────────
    // Rejects GROUNDED/AIRBORNE flips that come too soon after touching ground
    // or after the previous flip.

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This runs after the parent tick. Each tick with m_20096_ true adds one, up to 100, and
        // any other tick resets the count to 0, so 5 grounded ticks give 5 and one off-ground tick
        // gives 0.
        this.pdGroundedTicks = this.m_20096_() ? Math.min(this.pdGroundedTicks + 1, 100) : 0;
    }

    @Override
    public void setTransportMode(TransportMode next) {
        if (next != this.getTransportMode()) {
            long now = this.m_9236_().m_46467_();
            // Landing needs pdGroundedTicks of at least 4, so a value of 3 is rejected. Take-off
            // while not going up must come 15 or more game ticks after the last accepted flip:
            // with a flip at 200, a request at 210 is dropped and one at 215 passes. Rejected
            // calls return before the parent and leave the mode unchanged.
            if (next == TransportMode.GROUNDED) {
                // Only land after being on the ground for a few ticks.
                if (this.pdGroundedTicks < 4) return;
            } else if (next == TransportMode.AIRBORNE
                    && !this.isGoingUp() && now - this.pdLastModeFlip < 15) {
                return; // debounce ground→air bounces
            }
            // Only accepted changes reach this line. Same-mode calls skip the gating and keep the
            // old timestamp, and modes other than GROUNDED and AIRBORNE pass ungated.
            this.pdLastModeFlip = now;
        }
        super.setTransportMode(next);
    }

    // ── Possession control gate ───────────────────────────────────────────────
    // Mounting, control, jumping and interaction are delegated to Possession.

    public boolean canBeMountedBy(Player rider) {
        return Possession.canMount(this, rider);
    }

    public boolean canBeControlledBy() {
        return Possession.canControl(this);
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // Possession alone decides whether a passenger is admitted; the parent's check is not
        // called.
        return Possession.canAddPassenger(this, passenger);
    }

    @Override
    public boolean m_6741_() {
        return false;
    }

    @Override
    public boolean m_7132_() {
        return Possession.canJump(this);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Interaction with either hand goes to Possession.mobInteract, and its result is returned
        // unchanged.
        return Possession.mobInteract(this, player, hand);
    }
}
