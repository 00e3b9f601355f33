// Stand-in for Book of Dragons' NightfuryEntity: the wild nightfury dragon.
package net.magister.bookofdragons.entity.custom.dragon;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.base.dragon.DragonType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class NightfuryEntity extends DragonBase {
    public NightfuryEntity(EntityType<? extends NightfuryEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public DragonType getDragonType() { return DragonType.NIGHTFURY; }
}
