// Stand-in for Book of Dragons' WhisperingDeathEntity: the wild whispering_death dragon.
package net.magister.bookofdragons.entity.custom.dragon;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.base.dragon.DragonType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WhisperingDeathEntity extends DragonBase {
    public WhisperingDeathEntity(EntityType<? extends WhisperingDeathEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public DragonType getDragonType() { return DragonType.WHISPERING_DEATH; }
}
