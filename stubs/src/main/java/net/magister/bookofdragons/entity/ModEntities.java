// Stand-in for Book of Dragons' ModEntities: the seven wild dragon types, registered as bookofdragons:<species>.
package net.magister.bookofdragons.entity;

import net.magister.bookofdragons.entity.custom.dragon.DeadlynadderEntity;
import net.magister.bookofdragons.entity.custom.dragon.GronckleEntity;
import net.magister.bookofdragons.entity.custom.dragon.HiddeousZipplebackEntity;
import net.magister.bookofdragons.entity.custom.dragon.MonstrousnightmareEntity;
import net.magister.bookofdragons.entity.custom.dragon.NightfuryEntity;
import net.magister.bookofdragons.entity.custom.dragon.SkrillEntity;
import net.magister.bookofdragons.entity.custom.dragon.WhisperingDeathEntity;
import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bookofdragons");

    public static final RegistryObject<EntityType<NightfuryEntity>> NIGHTFURY = ENTITY_TYPES.register("nightfury",
            () -> EntityType.Builder.m_20704_(NightfuryEntity::new, MobCategory.CREATURE).m_20699_(1.2F, 1.9F).m_20712_("bookofdragons:nightfury"));
    public static final RegistryObject<EntityType<DeadlynadderEntity>> DEADLYNADDER = ENTITY_TYPES.register("deadlynadder",
            () -> EntityType.Builder.m_20704_(DeadlynadderEntity::new, MobCategory.CREATURE).m_20699_(2.0F, 3.0F).m_20712_("bookofdragons:deadlynadder"));
    public static final RegistryObject<EntityType<MonstrousnightmareEntity>> MONSTROUSNIGHTMARE = ENTITY_TYPES.register("monstrousnightmare",
            () -> EntityType.Builder.m_20704_(MonstrousnightmareEntity::new, MobCategory.CREATURE).m_20699_(4.0F, 2.0F).m_20712_("bookofdragons:monstrousnightmare"));
    public static final RegistryObject<EntityType<GronckleEntity>> GRONCKLE = ENTITY_TYPES.register("gronckle",
            () -> EntityType.Builder.m_20704_(GronckleEntity::new, MobCategory.CREATURE).m_20699_(2.0F, 2.0F).m_20712_("bookofdragons:gronckle"));
    public static final RegistryObject<EntityType<HiddeousZipplebackEntity>> HIDDEOUS_ZIPPLEBACK = ENTITY_TYPES.register("hiddeous_zippleback",
            () -> EntityType.Builder.m_20704_(HiddeousZipplebackEntity::new, MobCategory.CREATURE).m_20699_(2.0F, 1.8F).m_20712_("bookofdragons:hiddeous_zippleback"));
    public static final RegistryObject<EntityType<SkrillEntity>> SKRILL = ENTITY_TYPES.register("skrill",
            () -> EntityType.Builder.m_20704_(SkrillEntity::new, MobCategory.CREATURE).m_20699_(1.8F, 2.5F).m_20712_("bookofdragons:skrill"));
    public static final RegistryObject<EntityType<WhisperingDeathEntity>> WHISPERING_DEATH = ENTITY_TYPES.register("whispering_death",
            () -> EntityType.Builder.m_20704_(WhisperingDeathEntity::new, MobCategory.CREATURE).m_20699_(3.0F, 3.0F).m_20712_("bookofdragons:whispering_death"));

    /** What the Book of Dragons mod does on its own mod bus: its types, then their attributes. */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
        modBus.register(ModEntities.class);
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(NIGHTFURY.get(), DragonBase.createAttributes(60));
        event.put(DEADLYNADDER.get(), DragonBase.createAttributes(70));
        event.put(MONSTROUSNIGHTMARE.get(), DragonBase.createAttributes(90));
        event.put(GRONCKLE.get(), DragonBase.createAttributes(80));
        event.put(HIDDEOUS_ZIPPLEBACK.get(), DragonBase.createAttributes(75));
        event.put(SKRILL.get(), DragonBase.createAttributes(65));
        event.put(WHISPERING_DEATH.get(), DragonBase.createAttributes(85));
    }
}
