// Stand-in for Minecraft's Camera: at the eye of the entity it follows, looking where it looks.
package net.minecraft.client;

import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private Vector3f look = new Vector3f(0, 0, 1);

    /**
     * First person only, unlike Minecraft's camera.
     */
    public void setup(Entity entity) {
        position = entity.m_146892_();
        Vec3 view = entity.m_20252_(1.0F);
        look = new Vector3f((float) view.f_82479_, (float) view.f_82480_, (float) view.f_82481_);
    }

    public Vec3 m_90583_() { return position; }

    public Vector3f m_253058_() { return look; }
}
