// Stand-in for Minecraft's AABB: an axis-aligned box with ray clipping and distance.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public static AABB ofSize(Vec3 center, double width, double height, double depth) {
        return new AABB(center.f_82479_ - width / 2, center.f_82480_ - height / 2, center.f_82481_ - depth / 2,
                center.f_82479_ + width / 2, center.f_82480_ + height / 2, center.f_82481_ + depth / 2);
    }

    public AABB m_82400_(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(Vec3 p) {
        return p.f_82479_ >= minX && p.f_82479_ < maxX && p.f_82480_ >= minY && p.f_82480_ < maxY
                && p.f_82481_ >= minZ && p.f_82481_ < maxZ;
    }

    public Vec3 getCenter() {
        return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    // Slab test: the point where the segment from -> to enters the box; empty when it misses or starts inside.
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] from3 = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double[] min = {minX, minY, minZ};
        double[] max = {maxX, maxY, maxZ};
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        for (int axis = 0; axis < 3; axis++) {
            if (delta[axis] == 0.0) {
                if (from3[axis] < min[axis] || from3[axis] > max[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (min[axis] - from3[axis]) / delta[axis];
            double t2 = (max[axis] - from3[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter < 0.0 || enter > 1.0 || enter > exit) {
            return Optional.empty();
        }
        return Optional.of(new Vec3(from.f_82479_ + delta[0] * enter, from.f_82480_ + delta[1] * enter,
                from.f_82481_ + delta[2] * enter));
    }

    // Squared distance from the box to a point; 0 inside.
    public double m_272282_(Vec3 p) {
        double dx = Math.max(Math.max(minX - p.f_82479_, p.f_82479_ - maxX), 0.0);
        double dy = Math.max(Math.max(minY - p.f_82480_, p.f_82480_ - maxY), 0.0);
        double dz = Math.max(Math.max(minZ - p.f_82481_, p.f_82481_ - maxZ), 0.0);
        return dx * dx + dy * dy + dz * dz;
    }
}
