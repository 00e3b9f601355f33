// Stand-in for Book of Dragons' DragonBase: the state of a rideable, tamable dragon, kept in its NBT.
package net.magister.bookofdragons.entity.base.dragon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.state.DispositionState;
import net.magister.bookofdragons.entity.state.GroundStance;
import net.magister.bookofdragons.entity.state.TransportMode;
import net.magister.bookofdragons.genetics.Genotype;
import net.magister.bookofdragons.genetics.PaletteDraws;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class DragonBase extends TamableAnimal implements Saddleable, PlayerRideableJumping {
    private int command;
    private GroundStance groundStance = GroundStance.IDLE;
    private TransportMode transportMode = TransportMode.GROUNDED;
    private DispositionState disposition = DispositionState.NEUTRAL;
    private boolean cautious;
    private boolean prowling;
    private boolean roaring;
    private int growthStage = 3;
    private final Map<UUID, Integer> affection = new HashMap<>();
    private boolean awaitingTamingRitual;
    private int tamingRitualTimer;
    private boolean tamingRitualCompleted;
    private final DragonSystems.AnimationDispatcher dispatcher = new DragonSystems.AnimationDispatcher();
    private final DragonSystems.HostilitySystem hostility = new DragonSystems.HostilitySystem();
    private final DragonSystems.NeedsSystem needs = new DragonSystems.NeedsSystem();
    private Genotype genotype = new Genotype();
    private PaletteDraws paletteDraws = new PaletteDraws();

    protected DragonBase(EntityType<? extends DragonBase> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier createAttributes(double health) {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH, health).add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 6.0).build();
    }

    public abstract DragonType getDragonType();

    public int getLayerStanceOrdinal() { return groundStance.ordinal(); }
    public void setGroundStance(GroundStance stance) {
        this.groundStance = stance;
        setOrderedToSit(stance == GroundStance.SITTING || stance == GroundStance.SLEEPING);
    }
    public TransportMode getTransportMode() { return transportMode; }
    public void setTransportMode(TransportMode mode) { this.transportMode = mode; }
    public boolean isFlying() { return transportMode == TransportMode.AIRBORNE; }
    public boolean isGoingUp() { return false; }
    public int getCommand() { return command; }
    public void setCommand(int command) { this.command = command; }
    public boolean isCautious() { return cautious; }
    public void setCautious(boolean cautious) { this.cautious = cautious; }
    public boolean isProwling() { return prowling; }
    public void setProwling(boolean prowling) { this.prowling = prowling; }
    public DispositionState getDisposition() { return disposition; }
    public void setDisposition(DispositionState disposition) { this.disposition = disposition; }
    public boolean isRoaring() { return roaring; }
    public void setRoaring(boolean roaring) { this.roaring = roaring; }
    public int getGrowthStage() { return growthStage; }
    public void setGrowthStage(int stage) { this.growthStage = Math.max(0, Math.min(3, stage)); }
    public void setAffection(UUID player, int value) { affection.put(player, value); }
    public int getAffection(UUID player) { return affection.getOrDefault(player, 0); }
    public DragonSystems.AnimationDispatcher getDispatcher() { return dispatcher; }
    @Nullable public DragonSystems.HostilitySystem getHostilitySystem() { return hostility; }
    @Nullable public DragonSystems.NeedsSystem getNeedsSystem() { return needs; }
    @Nullable public Genotype getGenotype() { return genotype; }
    @Nullable public PaletteDraws getPaletteDraws() { return paletteDraws; }

    public void setGenotypeAndDraws(Genotype genotype, PaletteDraws draws) {
        this.genotype = genotype;
        this.paletteDraws = draws;
    }

    /** A bite: the target is hurt by the dragon's attack damage, scaled by its growth. */
    public void startBite(LivingEntity target) {
        m_21011_(InteractionHand.MAIN_HAND, true);
        target.hurt(this, (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (growthStage + 1) / 4.0F);
    }

    @Override @Nullable
    public LivingEntity m_6688_() {
        return !m_20197_().isEmpty() && m_20197_().get(0) instanceof LivingEntity rider ? rider : null;
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        growthStage = 3;
        genotype = new Genotype();
        paletteDraws = new PaletteDraws();
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }

    @Override public boolean m_6741_() { return true; }
    @Override public boolean m_7132_() { return true; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        setTransportMode(m_20096_() || m_20159_() ? TransportMode.GROUNDED : TransportMode.AIRBORNE);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Command", command);
        tag.m_128405_("GroundStance", groundStance.ordinal());
        tag.m_128359_("TransportMode", transportMode.name());
        tag.m_128359_("Disposition", disposition.name());
        tag.m_128379_("Cautious", cautious);
        tag.m_128379_("Prowling", prowling);
        tag.m_128379_("IsRoaring", roaring);
        tag.m_128405_("GrowthStage", growthStage);
        ListTag affectionList = new ListTag();
        for (Map.Entry<UUID, Integer> e : affection.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Player", e.getKey());
            entry.m_128405_("Affection", e.getValue());
            affectionList.add(entry);
        }
        tag.m_128365_("AffectionMap", affectionList);
        tag.m_128379_("AwaitingTamingRitual", awaitingTamingRitual);
        tag.m_128405_("TamingRitualTimer", tamingRitualTimer);
        tag.m_128379_("TamingRitualCompleted", tamingRitualCompleted);
        tag.m_128365_("dragonNeeds", needs.save());
        tag.m_128365_("Genotype", genotype.save());
        tag.m_128365_("PaletteDraws", paletteDraws.save());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        command = tag.m_128451_("Command");
        groundStance = GroundStance.fromOrdinal(tag.m_128451_("GroundStance"));
        if (tag.m_128441_("TransportMode")) transportMode = TransportMode.valueOf(tag.m_128461_("TransportMode"));
        if (tag.m_128441_("Disposition")) disposition = DispositionState.valueOf(tag.m_128461_("Disposition"));
        cautious = tag.m_128471_("Cautious");
        prowling = tag.m_128471_("Prowling");
        roaring = tag.m_128471_("IsRoaring");
        if (tag.m_128441_("GrowthStage")) growthStage = tag.m_128451_("GrowthStage");
        affection.clear();
        ListTag affectionList = tag.m_128437_("AffectionMap", 10);
        for (int i = 0; i < affectionList.size(); i++) {
            CompoundTag entry = affectionList.m_128728_(i);
            affection.put(entry.m_128342_("Player"), entry.m_128451_("Affection"));
        }
        awaitingTamingRitual = tag.m_128471_("AwaitingTamingRitual");
        tamingRitualTimer = tag.m_128451_("TamingRitualTimer");
        tamingRitualCompleted = tag.m_128471_("TamingRitualCompleted");
        needs.load(tag.m_128469_("dragonNeeds"));
        if (tag.m_128441_("Genotype")) genotype = Genotype.load(tag.m_128469_("Genotype"));
        if (tag.m_128441_("PaletteDraws")) paletteDraws = PaletteDraws.load(tag.m_128469_("PaletteDraws"));
    }
}
