// Stand-in for Book of Dragons' DragonRiderConfig: the rider seat and camera settings of each dragon class.
package net.magister.bookofdragons.entity.data;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.custom.dragon.DeadlynadderEntity;
import net.magister.bookofdragons.entity.custom.dragon.GronckleEntity;
import net.magister.bookofdragons.entity.custom.dragon.HiddeousZipplebackEntity;
import net.magister.bookofdragons.entity.custom.dragon.MonstrousnightmareEntity;
import net.magister.bookofdragons.entity.custom.dragon.NightfuryEntity;
import net.magister.bookofdragons.entity.custom.dragon.SkrillEntity;
import net.magister.bookofdragons.entity.custom.dragon.WhisperingDeathEntity;

public final class DragonRiderConfig {
    /** Seat height above the dragon's feet and third-person camera distance, in blocks. */
    public record RiderConfig(double seatHeight, double cameraDistance) {}

    // Keyed by the exact entity class; a subclass has no entry of its own until one is put.
    private static final Map<Class<?>, RiderConfig> RIDER_CONFIGS = new HashMap<>();

    private DragonRiderConfig() {}

    private static void initializeConfigs() {
        RIDER_CONFIGS.put(NightfuryEntity.class, new RiderConfig(1.5, 6.0));
        RIDER_CONFIGS.put(DeadlynadderEntity.class, new RiderConfig(1.8, 7.0));
        RIDER_CONFIGS.put(MonstrousnightmareEntity.class, new RiderConfig(2.2, 8.0));
        RIDER_CONFIGS.put(GronckleEntity.class, new RiderConfig(1.6, 6.0));
        RIDER_CONFIGS.put(HiddeousZipplebackEntity.class, new RiderConfig(2.0, 8.0));
        RIDER_CONFIGS.put(SkrillEntity.class, new RiderConfig(1.7, 7.0));
        RIDER_CONFIGS.put(WhisperingDeathEntity.class, new RiderConfig(1.9, 8.0));
    }

    @Nullable
    public static RiderConfig getConfig(Class<?> dragonClass) {
        if (RIDER_CONFIGS.isEmpty()) initializeConfigs();
        return RIDER_CONFIGS.get(dragonClass);
    }
}
