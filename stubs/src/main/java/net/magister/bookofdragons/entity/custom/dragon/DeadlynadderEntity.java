// Stand-in for Book of Dragons' DeadlynadderEntity: the wild deadlynadder dragon.
package net.magister.bookofdragons.entity.custom.dragon;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.base.dragon.DragonType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class DeadlynadderEntity extends DragonBase {
    public DeadlynadderEntity(EntityType<? extends DeadlynadderEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public DragonType getDragonType() { return DragonType.DEADLYNADDER; }
}
