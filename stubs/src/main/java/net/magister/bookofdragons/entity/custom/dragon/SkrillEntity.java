// Stand-in for Book of Dragons' SkrillEntity: the wild skrill dragon.
package net.magister.bookofdragons.entity.custom.dragon;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.base.dragon.DragonType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SkrillEntity extends DragonBase {
    public SkrillEntity(EntityType<? extends SkrillEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public DragonType getDragonType() { return DragonType.SKRILL; }
}
