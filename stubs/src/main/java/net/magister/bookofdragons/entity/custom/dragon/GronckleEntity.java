// Stand-in for Book of Dragons' GronckleEntity: the wild gronckle dragon.
package net.magister.bookofdragons.entity.custom.dragon;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.base.dragon.DragonType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GronckleEntity extends DragonBase {
    public GronckleEntity(EntityType<? extends GronckleEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public DragonType getDragonType() { return DragonType.GRONCKLE; }
}
