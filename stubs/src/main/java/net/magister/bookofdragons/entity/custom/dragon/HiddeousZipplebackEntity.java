// Stand-in for Book of Dragons' HiddeousZipplebackEntity: the wild hiddeous_zippleback dragon.
package net.magister.bookofdragons.entity.custom.dragon;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.base.dragon.DragonType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HiddeousZipplebackEntity extends DragonBase {
    public HiddeousZipplebackEntity(EntityType<? extends HiddeousZipplebackEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public DragonType getDragonType() { return DragonType.HIDDEOUS_ZIPPLEBACK; }
}
