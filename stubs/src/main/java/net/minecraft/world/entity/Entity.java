// Stand-in for Minecraft's Entity: position, size, look, riding, NBT and synced data of anything in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements CommandSource {
    private static int nextId = 1;

    protected final SynchedEntityData f_19804_;
    private final EntityType<?> type;
    private Level level;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    @Nullable private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean removed;
    private boolean shiftKeyDown;
    @Nullable private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData();
        this.m_8097_();
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Ticking does nothing in this stub, while Minecraft's base tick handles fire, air, portals
     * and fluids.
     */
    public void m_8119_() {}

    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    /**
     * Moving carries every passenger along at once, while Minecraft's setPos leaves riders to be
     * placed when the vehicle ticks.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        for (Entity passenger : passengers) positionRider(passenger);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        setPos(x, y, z);
    }

    public void m_20219_(Vec3 pos) { setPos(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_5618_(float yBodyRot) {}
    public void m_5616_(float yHeadRot) {}

    public float m_20205_() { return type.getWidth(); }
    public float m_20206_() { return type.getHeight(); }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public float getEyeHeight() { return m_20206_() * 0.85F; }
    public Vec3 m_146892_() { return new Vec3(x, y + getEyeHeight(), z); }
    /**
     * The partial tick is ignored, while Minecraft blends the previous and current rotation by it.
     */
    public Vec3 m_20252_(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }

    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }

    /**
     * Standing is worked out on each call from the block 0.05 below the feet, while Minecraft
     * returns a flag that movement sets.
     */
    public boolean m_20096_() {
        if (vehicle != null) return false;
        return !level.m_8055_(BlockPos.containing(x, y - 0.05, z)).m_60795_();
    }

    /**
     * Any liquid block at the feet counts, lava included, while Minecraft checks for water.
     */
    public boolean m_20069_() { return level.m_8055_(m_20183_()).m_60734_() instanceof LiquidBlock; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean m_5833_() { return false; }

    // ── riding ──
    @Nullable public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return List.copyOf(passengers); }
    public boolean m_20159_() { return m_20202_() != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    @Nullable public LivingEntity m_6688_() { return null; }

    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }

    public boolean m_7998_(Entity vehicle, boolean force) {
        // Only a direct loop is refused, while Minecraft walks the whole vehicle chain and also
        // refuses remounting the current vehicle.
        if (vehicle == this || vehicle.vehicle == this) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (this.vehicle != null) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    /** Dismounts, landing where the vehicle stands. */
    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            old.passengers.remove(this);
            vehicle = null;
            setPos(old.x, old.y, old.z);
        }
    }

    public void m_20153_() {
        for (Entity passenger : m_20197_()) passenger.m_8127_();
    }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public double getPassengersRidingOffset() { return m_20206_() * 0.75; }
    public double getMyRidingOffset() { return 0.0; }

    public void positionRider(Entity passenger) {
        passenger.setPos(x, y + getPassengersRidingOffset() + passenger.getMyRidingOffset(), z);
    }

    // ── removal ──
    public void m_146870_() {
        removed = true;
        m_20153_();
        m_8127_();
        level.removeEntity(this);
    }

    public void kill() { m_146870_(); }

    // ── names and messages ──
    public Component m_5446_() { return Component.m_237115_(type.m_20675_()); }
    @Override public void m_213846_(Component message) {}
    public boolean m_20310_(int level) { return false; }

    // ── NBT ──
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /**
     * Only position, rotation, UUID and ForgeData are written, while Minecraft also saves motion,
     * fall distance, fire, air and more.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(x));
        pos.add(DoubleTag.valueOf(y));
        pos.add(DoubleTag.valueOf(z));
        tag.m_128365_("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.copy());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (rotation.size() == 2) {
            yRot = rotation.getFloat(0);
            xRot = rotation.getFloat(1);
        }
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").copy();
        m_7378_(tag);
    }
}
