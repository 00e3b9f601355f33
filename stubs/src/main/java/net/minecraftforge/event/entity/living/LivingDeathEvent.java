// Stand-in for Forge's LivingDeathEvent: a living entity is dying.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent extends LivingEvent {
    @Nullable private final Entity killer;

    /**
     * Forge's event takes a DamageSource, not the killer entity.
     */
    public LivingDeathEvent(LivingEntity entity, @Nullable Entity killer) {
        super(entity);
        this.killer = killer;
    }

    @Nullable public Entity getKiller() { return killer; }
}
