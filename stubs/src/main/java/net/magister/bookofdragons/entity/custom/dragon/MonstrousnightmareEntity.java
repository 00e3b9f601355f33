// Stand-in for Book of Dragons' MonstrousnightmareEntity: the wild monstrousnightmare dragon.
package net.magister.bookofdragons.entity.custom.dragon;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.base.dragon.DragonType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MonstrousnightmareEntity extends DragonBase {
    public MonstrousnightmareEntity(EntityType<? extends MonstrousnightmareEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public DragonType getDragonType() { return DragonType.MONSTROUSNIGHTMARE; }
}
