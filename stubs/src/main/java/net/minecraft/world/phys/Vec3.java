// Stand-in for Minecraft's Vec3: an immutable double vector.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;
import org.joml.Vector3f;

/**
 * Unlike Minecraft's Vec3, this stub does not override equals or hashCode, so two vectors with
 * equal coordinates still compare by identity.
 */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public Vec3(Vector3f v) {
        this(v.x(), v.y(), v.z());
    }

    public static Vec3 m_82512_(Vec3i pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    // Unit look vector for a pitch (xRot, positive looks down) and yaw (yRot, 0 faces +z, 90 faces -x), in degrees.
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        // Uses exact double sine and cosine, while Minecraft's directionFromRotation goes through
        // its float sine table, so results can differ slightly.
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_82520_(double x, double y, double z) {
        return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
    }

    public Vec3 m_82549_(Vec3 v) {
        return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public Vec3 m_82492_(double x, double y, double z) {
        return m_82520_(-x, -y, -z);
    }

    public Vec3 subtract(Vec3 v) {
        return m_82492_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    public Vec3 m_82490_(double factor) {
        return new Vec3(f_82479_ * factor, f_82480_ * factor, f_82481_ * factor);
    }

    public double dot(Vec3 v) {
        return f_82479_ * v.f_82479_ + f_82480_ * v.f_82480_ + f_82481_ * v.f_82481_;
    }

    public double lengthSqr() {
        return dot(this);
    }

    public double length() {
        return Math.sqrt(lengthSqr());
    }

    // The zero vector stays zero.
    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-4 ? ZERO : m_82490_(1.0 / length);
    }

    public double m_82557_(Vec3 v) {
        return subtract(v).lengthSqr();
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
