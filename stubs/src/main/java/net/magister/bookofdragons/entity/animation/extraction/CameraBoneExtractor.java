// Stand-in for Book of Dragons' CameraBoneExtractor: the rider camera anchor of each ridden dragon, by entity id.
package net.magister.bookofdragons.entity.animation.extraction;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.phys.Vec3;

public final class CameraBoneExtractor {
    private static final Map<Integer, Vec3> OFFSETS = new HashMap<>();

    private CameraBoneExtractor() {}

    public static void store(int entityId, Vec3 offset) {
        OFFSETS.put(entityId, offset);
    }

    @Nullable
    public static Vec3 get(int entityId) {
        return OFFSETS.get(entityId);
    }
}
