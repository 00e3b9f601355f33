/*
 * Turns the player into a dragon when the item is used. On the server it spawns and possesses a
 * dragon of the supplied type at GROWTH_STAGE, strikes lightning at the player's position, and
 * consumes one item unless the player's abilities flag f_35937_ is set. Use is refused with a
 * status message while m_20159_ holds for the player. A null result from
 * Possession.spawnAndPossess fails the use with nothing consumed.
 */
package net.teltera.playabledragons.item;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.teltera.playabledragons.entity.Possession;

public class TransformationItem extends Item {

    /** Growth stage the spawned dragon is given. */
    public static final int GROWTH_STAGE = 2;

    /**
     * Resolved with get() on each server-side use, so the entity type is looked up then rather
     * than when the item is built.
     */
    private final Supplier<EntityType<? extends DragonBase>> typeSupplier;

    public TransformationItem(Properties properties, Supplier<EntityType<? extends DragonBase>> typeSupplier) {
        super(properties);
        this.typeSupplier = typeSupplier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Checked on both sides before anything else, so a refused use returns the fail result and
        // never reaches the spawn.
        if (player.m_20159_()) {
            // Only the server sends the message, so the player sees it once rather than once per
            // side.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237113_("You cannot transform while possessing a dragon."), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            DragonBase dragon = Possession.spawnAndPossess(serverPlayer, typeSupplier.get(), GROWTH_STAGE);
            // On a failed spawn nothing else happens: no lightning and no item consumed.
            if (dragon == null) {
                return InteractionResultHolder.m_19100_(stack);
            }

            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_20219_(serverPlayer.m_20182_());
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // Client-side calls skip the block above and still reach here; the second argument comes
        // from level.m_5776_().
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Returns true for every stack, whatever its contents.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.playabledragons.transformation.use"));
        tooltip.add(Component.m_237115_("tooltip.playabledragons.transformation.bound"));
        super.m_7373_(stack, world, tooltip, flag);
    }
}
