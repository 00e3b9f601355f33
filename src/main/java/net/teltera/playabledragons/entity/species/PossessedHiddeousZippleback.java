/*
 * Wraps the Hiddeous Zippleback entity in a possession layer. The glow keys and glow flag travel
 * in synced data, the possessor sits in the inherited slot read by m_21805_ and set by m_21816_,
 * and the original owner is kept in its own unsynced field. Save writes glow and original-owner
 * keys only when they are set, and load reads each only if present. A per-tick ground counter and
 * the time of the last accepted mode change let setTransportMode filter out rapid ground/air
 * switching. Mount, control, passenger, jump and interaction decisions are all delegated to
 * Possession with this entity.
 */
package net.teltera.playabledragons.entity.species;

import java.util.UUID;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.custom.dragon.HiddeousZipplebackEntity;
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

/** Possessed Hiddeous Zippleback — see {@link PossessedGronckle} for behavior notes. */
public class PossessedHiddeousZippleback extends HiddeousZipplebackEntity implements PossessedDragon {

    /**
     * Raw glow keys in one string; the empty string stands for none.
     */
    private static final EntityDataAccessor<String> DATA_GLOW_KEYS = SynchedEntityData.m_135353_(
            PossessedHiddeousZippleback.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> DATA_GLOW_ON = SynchedEntityData.m_135353_(
            PossessedHiddeousZippleback.class, EntityDataSerializers.f_135035_);

    /**
     * Not part of the synced data; it changes only through the setter or on load.
     */
    @Nullable
    private UUID originalOwner;
    /**
     * Consecutive on-ground ticks that setTransportMode checks; not saved, so it starts again at 0
     * after load.
     */
    private int pdGroundedTicks;
    /**
     * Level time of the last accepted mode change; 0 until the first one, and never saved.
     */
    private long pdLastModeFlip;

    public PossessedHiddeousZippleback(EntityType<? extends TamableAnimal> type, Level level) {
        // A raw cast hands the wildcard type to the parent constructor.
        super((EntityType) type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Added after super so the parent's entries exist first; defaults are an empty string and
        // false.
        this.f_19804_.m_135372_(DATA_GLOW_KEYS, "");
        this.f_19804_.m_135372_(DATA_GLOW_ON, false);
    }

    @Override public String getGlowKeysRaw() { return this.f_19804_.m_135370_(DATA_GLOW_KEYS); }
    /**
     * Mapping null to empty keeps the getter non-null for the isEmpty check in save.
     */
    @Override public void setGlowKeysRaw(String raw) { this.f_19804_.m_135381_(DATA_GLOW_KEYS, raw == null ? "" : raw); }
    @Override public boolean isGlowOn() { return this.f_19804_.m_135370_(DATA_GLOW_ON); }
    @Override public void setGlowOn(boolean on) { this.f_19804_.m_135381_(DATA_GLOW_ON, on); }

    @Override @Nullable
    public UUID getPossessorUUID() { return this.m_21805_(); }
    @Override public void setPossessorUUID(@Nullable UUID uuid) { this.m_21816_(uuid); }

    @Override @Nullable
    public UUID getOriginalOwnerUUID() { return this.originalOwner; }
    @Override public void setOriginalOwnerUUID(@Nullable UUID uuid) { this.originalOwner = uuid; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Nothing is written for default values, so load leaves those fields as they are.
        if (!this.getGlowKeysRaw().isEmpty()) tag.m_128359_("GlowLayers", this.getGlowKeysRaw());
        if (this.isGlowOn()) tag.m_128379_("GlowOn", true);
        if (this.originalOwner != null) tag.m_128362_("OriginalOwner", this.originalOwner);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The stored PossessorUUID is applied only if the slot is still null after super's load; a
        // possessor already restored there is kept.
        if (tag.m_128403_("PossessorUUID") && this.m_21805_() == null) {
            this.m_21816_(tag.m_128342_("PossessorUUID"));
        }
        if (tag.m_128441_("GlowLayers")) this.setGlowKeysRaw(tag.m_128461_("GlowLayers"));
        if (tag.m_128441_("GlowOn")) this.setGlowOn(tag.m_128471_("GlowOn"));
        // Guarded by the level's f_46443_ flag being false. It follows the glow restore but
        // precedes the OriginalOwner read, so originalOwner still has its previous value here.
        if (!this.m_9236_().f_46443_) PDGenoPins.reapply(this);
        if (tag.m_128403_("OriginalOwner")) this.originalOwner = tag.m_128342_("OriginalOwner");
    }

    /**
     * No super call, so the parent's version of this method never runs.
     */
    protected void m_8099_() { /* IDLE: no goals */ }

    /**
     * Whatever target is passed, super receives null, so every call clears the target.
     */
    @Override public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(null); }

    /** Sleeping only while grounded and in the SLEEPING stance — see {@link PossessedGronckle}. */
    public boolean m_5803_() {
        return this.getTransportMode() == TransportMode.GROUNDED
                && GroundStance.fromOrdinal(this.getLayerStanceOrdinal()) == GroundStance.SLEEPING;
    }

    /** Counts consecutive on-ground ticks (capped at 100). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Example: 2 grounded ticks give 2, leaving the ground gives 0, and a long stay on the
        // ground holds at 100.
        pdGroundedTicks = this.m_20096_() ? Math.min(pdGroundedTicks + 1, 100) : 0;
    }

    /**
     * Debounces ground/air mode flapping: GROUNDED needs 4 consecutive on-ground ticks, and
     * AIRBORNE is ignored within 15 ticks of the last mode change unless climbing.
     */
    @Override
    public void setTransportMode(TransportMode mode) {
        if (mode != this.getTransportMode()) {
            // Only fetched when the requested mode is a real change.
            long now = this.m_9236_().m_46467_();
            if (mode == TransportMode.GROUNDED) {
                // With 3 grounded ticks the request is dropped and the old mode remains; the 4th
                // consecutive tick lets it through.
                if (pdGroundedTicks < 4) return;
            } else if (mode == TransportMode.AIRBORNE && !this.isGoingUp() && now - pdLastModeFlip < 15) {
                // Example: if the last change was at 2000, AIRBORNE at 2014 gives 14 < 15 and is
                // ignored unless isGoingUp; at 2015 it is accepted.
                return;
            }
            // Stamped for every accepted change, including modes other than GROUNDED and AIRBORNE,
            // which are never filtered.
            pdLastModeFlip = now;
        }
        // A request for the current mode comes straight here without checks or a new timestamp.
        super.setTransportMode(mode);
    }

    public boolean canBeMountedBy(Player player) { return Possession.canMount(this, player); }

    public boolean canBeControlledBy() { return Possession.canControl(this); }

    protected boolean m_7310_(Entity passenger) { return Possession.canAddPassenger(this, passenger); }

    /**
     * Returns false in every case.
     */
    public boolean m_6741_() { return false; }

    public boolean m_7132_() { return Possession.canJump(this); }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return Possession.mobInteract(this, player, hand);
    }
}
