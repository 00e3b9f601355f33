/*
 * Registers the seven possessed dragon entity types under this mod's id and maps each one to and
 * from its wild counterpart in ModEntities. Each RegistryObject is filled by a builder supplier
 * that runs lazily once the ENTITY_TYPES deferred register is attached to the mod bus. The two
 * lookup methods compare types by identity against those registered instances, so they only work
 * after registration.
 */
package net.teltera.playabledragons;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.ModEntities;
import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.teltera.playabledragons.entity.species.PossessedDeadlynadder;
import net.teltera.playabledragons.entity.species.PossessedGronckle;
import net.teltera.playabledragons.entity.species.PossessedHiddeousZippleback;
import net.teltera.playabledragons.entity.species.PossessedMonstrousnightmare;
import net.teltera.playabledragons.entity.species.PossessedNightfury;
import net.teltera.playabledragons.entity.species.PossessedSkrill;
import net.teltera.playabledragons.entity.species.PossessedWhisperingDeath;

public class PDEntities {

    /**
     * Holds the entries below; they are not created until PlayableDragons attaches this register
     * to the mod event bus.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, PlayableDragons.MODID);

    /**
     * Each registration repeats its id twice, as the registry name and inside the ResourceLocation
     * string passed to the last builder call, and the two copies must stay identical. Apart from
     * the constructor reference, the float pair is the only other value that differs per species.
     */
    public static final RegistryObject<EntityType<PossessedNightfury>> POSSESSED_NIGHTFURY =
            ENTITY_TYPES.register("possessed_nightfury", () -> EntityType.Builder.m_20704_(PossessedNightfury::new, MobCategory.CREATURE)
                    .m_20699_(1.2F, 1.9F).m_20712_(new ResourceLocation(PlayableDragons.MODID, "possessed_nightfury").toString()));

    public static final RegistryObject<EntityType<PossessedDeadlynadder>> POSSESSED_DEADLYNADDER =
            ENTITY_TYPES.register("possessed_deadlynadder", () -> EntityType.Builder.m_20704_(PossessedDeadlynadder::new, MobCategory.CREATURE)
                    .m_20699_(2.0F, 3.0F).m_20712_(new ResourceLocation(PlayableDragons.MODID, "possessed_deadlynadder").toString()));

    public static final RegistryObject<EntityType<PossessedMonstrousnightmare>> POSSESSED_MONSTROUSNIGHTMARE =
            ENTITY_TYPES.register("possessed_monstrousnightmare", () -> EntityType.Builder.m_20704_(PossessedMonstrousnightmare::new, MobCategory.CREATURE)
                    .m_20699_(4.0F, 2.0F).m_20712_(new ResourceLocation(PlayableDragons.MODID, "possessed_monstrousnightmare").toString()));

    public static final RegistryObject<EntityType<PossessedGronckle>> POSSESSED_GRONCKLE =
            ENTITY_TYPES.register("possessed_gronckle", () -> EntityType.Builder.m_20704_(PossessedGronckle::new, MobCategory.CREATURE)
                    .m_20699_(2.0F, 2.0F).m_20712_(new ResourceLocation(PlayableDragons.MODID, "possessed_gronckle").toString()));

    public static final RegistryObject<EntityType<PossessedHiddeousZippleback>> POSSESSED_HIDDEOUS_ZIPPLEBACK =
            ENTITY_TYPES.register("possessed_hiddeous_zippleback", () -> EntityType.Builder.m_20704_(PossessedHiddeousZippleback::new, MobCategory.CREATURE)
                    .m_20699_(2.0F, 1.8F).m_20712_(new ResourceLocation(PlayableDragons.MODID, "possessed_hiddeous_zippleback").toString()));

    public static final RegistryObject<EntityType<PossessedSkrill>> POSSESSED_SKRILL =
            ENTITY_TYPES.register("possessed_skrill", () -> EntityType.Builder.m_20704_(PossessedSkrill::new, MobCategory.CREATURE)
                    .m_20699_(1.8F, 2.5F).m_20712_(new ResourceLocation(PlayableDragons.MODID, "possessed_skrill").toString()));

    public static final RegistryObject<EntityType<PossessedWhisperingDeath>> POSSESSED_WHISPERING_DEATH =
            ENTITY_TYPES.register("possessed_whispering_death", () -> EntityType.Builder.m_20704_(PossessedWhisperingDeath::new, MobCategory.CREATURE)
                    .m_20699_(3.0F, 3.0F).m_20712_(new ResourceLocation(PlayableDragons.MODID, "possessed_whispering_death").toString()));

    /** Possessed counterpart of a wild BoD dragon type, or null for unknown types. */
    @Nullable
    public static EntityType<? extends DragonBase> possessedCounterpart(EntityType<?> wild) {
        // Identity comparison works because each registered EntityType is one shared instance.
        // Branches are tried in order and the first match wins; for example,
        // ModEntities.SKRILL.get() returns POSSESSED_SKRILL.get().
        if (wild == ModEntities.NIGHTFURY.get()) return POSSESSED_NIGHTFURY.get();
        if (wild == ModEntities.DEADLYNADDER.get()) return POSSESSED_DEADLYNADDER.get();
        if (wild == ModEntities.MONSTROUSNIGHTMARE.get()) return POSSESSED_MONSTROUSNIGHTMARE.get();
        if (wild == ModEntities.GRONCKLE.get()) return POSSESSED_GRONCKLE.get();
        if (wild == ModEntities.HIDDEOUS_ZIPPLEBACK.get()) return POSSESSED_HIDDEOUS_ZIPPLEBACK.get();
        if (wild == ModEntities.SKRILL.get()) return POSSESSED_SKRILL.get();
        if (wild == ModEntities.WHISPERING_DEATH.get()) return POSSESSED_WHISPERING_DEATH.get();
        // Any other type, including one that is already possessed, yields null, so callers must
        // handle a missing counterpart.
        return null;
    }

    /** Wild BoD counterpart of a possessed dragon type, or null for unknown types. */
    @Nullable
    public static EntityType<? extends DragonBase> wildCounterpart(EntityType<?> possessed) {
        // Reverses possessedCounterpart over the same seven pairs:
        // wildCounterpart(possessedCounterpart(t)) gives back t for each of the seven wild types.
        // Adding a species means adding a branch to both methods.
        if (possessed == POSSESSED_NIGHTFURY.get()) return ModEntities.NIGHTFURY.get();
        if (possessed == POSSESSED_DEADLYNADDER.get()) return ModEntities.DEADLYNADDER.get();
        if (possessed == POSSESSED_MONSTROUSNIGHTMARE.get()) return ModEntities.MONSTROUSNIGHTMARE.get();
        if (possessed == POSSESSED_GRONCKLE.get()) return ModEntities.GRONCKLE.get();
        if (possessed == POSSESSED_HIDDEOUS_ZIPPLEBACK.get()) return ModEntities.HIDDEOUS_ZIPPLEBACK.get();
        if (possessed == POSSESSED_SKRILL.get()) return ModEntities.SKRILL.get();
        if (possessed == POSSESSED_WHISPERING_DEATH.get()) return ModEntities.WHISPERING_DEATH.get();
        // A wild type passed here returns null rather than itself.
        return null;
    }
}
