// Stand-in for Minecraft's EntityType: factory, size, tracking range and registry key of a kind of entity.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> f_20465_ = Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC)
            .m_20699_(0.0F, 0.0F).m_20712_("lightning_bolt");
    public static final EntityType<Player> PLAYER = Builder.<Player>m_20704_((type, level) -> null, MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20712_("player");
    /**
     * ITEM gets a factory that returns null, so m_20615_ yields no entity for it in this stub;
     * Minecraft builds item entities through ItemEntity::new.
     */
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_((type, level) -> null, MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20712_("item");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    /** Forge's tracking-range supplier: the vanilla default of 5 chunks. */
    private final ToIntFunction<EntityType<?>> trackingRangeSupplier = type -> 5;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    /** Registers the vanilla types the stand-in game uses. */
    public static void bootstrap() {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("lightning_bolt"), f_20465_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("player"), PLAYER);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("item"), ITEM);
    }

    @Nullable
    public T m_20615_(Level level) { return factory.create(this, level); }

    public static Optional<EntityType<?>> m_20637_(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.m_128461_("id"));
        return id == null ? Optional.empty() : Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(id));
    }

    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public String m_20675_() {
        ResourceLocation key = m_20613_(this);
        return "entity." + key.getNamespace() + "." + key.m_135815_();
    }

    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    /**
     * Every type gets the same range in this stub, since the supplier ignores its type. In
     * Minecraft the builder's clientTrackingRange sets a range per type, so players, items and
     * lightning get their own.
     */
    public int m_20681_() { return trackingRangeSupplier.applyAsInt(this); }

    @Override
    public String toString() {
        ResourceLocation key = m_20613_(this);
        return key == null ? "unregistered entity type" : key.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height); }
    }
}
