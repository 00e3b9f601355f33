/*
 * Gates and carries out a mounted player's actions on a DragonBase that also implements
 * PossessedDragon. Each action entry point (grab, stance, interact, dig, place, bite) first checks
 * that the player's m_20202_() entity is such a dragon, that isPossessor accepts the player, and
 * that m_6084_() holds. Three weak per-dragon maps keep state between calls: serverDig and
 * abortDigCharge write DIG_CHARGES, roar writes ROAR_TIMERS, tickCosmetics counts both down, and
 * only serverBite uses BITE_COOLDOWNS. The body-swap methods copy entity NBT between the possessed
 * and wild entity types paired by PDEntities, removing the keys listed in stripTransferTags first.
 */
package net.teltera.playabledragons.entity;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.state.DispositionState;
import net.magister.bookofdragons.entity.state.GroundStance;
import net.magister.bookofdragons.sound.DragonSoundHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.TierSortingRegistry;
import net.minecraftforge.event.level.BlockEvent;
import net.teltera.playabledragons.PDConfig;
import net.teltera.playabledragons.PDEntities;

/** Server-side glue: possess / release / drive / ability dispatch. */
public final class Possession {
    /**
     * No instances; every member is static.
     */
    private Possession() {}

    /**
     * All three conditions must hold, so any other player, and any dragon that is not a
     * PossessedDragon, is refused.
     */
    public static boolean canMount(DragonBase dragon, Player player) {
        return dragon.m_6084_()
                && dragon instanceof PossessedDragon p
                && p.isPossessor(player);
    }

    /**
     * A possessed dragon whose m_6688_() is not a Player, or is a player that isPossessor rejects,
     * also yields false.
     */
    public static boolean canControl(DragonBase dragon) {
        // Non-possessed dragons are off-limits even if a player somehow rides them.
        return dragon.m_6688_() instanceof Player rider
                && dragon instanceof PossessedDragon p
                && p.isPossessor(rider);
    }

    /** Possessor boards only an empty dragon; others only as a second seat behind the piloting possessor. */
    public static boolean canAddPassenger(DragonBase dragon, Entity passenger) {
        // Non-player passengers and dragons that are not PossessedDragon are always rejected.
        if (!(passenger instanceof Player p) || !(dragon instanceof PossessedDragon body)) return false;
        // The possessor may board only when m_20197_() is empty, so a player who boarded first
        // blocks the possessor.
        if (body.isPossessor(p)) return dragon.m_20197_().isEmpty();
        // A second player fits only when exactly one passenger is aboard and m_6688_() is the
        // possessor. With two aboard, the size check fails, so this caps the dragon at two
        // players.
        return dragon.m_20197_().size() == 1
                && dragon.m_6688_() instanceof Player rider && body.isPossessor(rider);
    }

    /** Bite-grab: drops a carried passenger, or else grabs the nearest player at the mouth. */
    public static void serverGrab(ServerPlayer player) {
        Entity mount = player.m_20202_();
        if (!(mount instanceof DragonBase dragon) || !(dragon instanceof PossessedDragon body)
                || !body.isPossessor(player) || !dragon.m_6084_()) return;
        // The first passenger other than the possessor is made to call m_8127_(), and the method
        // returns. A call while carrying someone therefore only drops them and never grabs in the
        // same call.
        for (Entity passenger : dragon.m_20197_()) {
            if (passenger != player) {
                passenger.m_8127_();
                return;
            }
        }
        // The mouth point is raised by half of m_20206_() and pushed along m_20154_() by half of
        // m_20205_() plus 1.5. For a width of 4, it sits 3.5 blocks ahead.
        Vec3 mouth = dragon.m_20182_().m_82520_(0, dragon.m_20206_() * 0.5, 0)
                .m_82549_(dragon.m_20154_().m_82490_(dragon.m_20205_() * 0.5 + 1.5));
        double r = 3.0;
        // The search box reaches 3 blocks from the mouth point on every axis, giving a 6-block
        // cube.
        AABB box = new AABB(mouth.m_82492_(r, r, r), mouth.m_82520_(r, r, r));
        ServerPlayer nearest = null;
        double nd = Double.MAX_VALUE;
        // The filter excludes the possessor, players for whom m_5833_() is true, and players whose
        // m_20202_() is a PossessedDragon, so a possessor cannot be grabbed off their own dragon.
        for (Player e : dragon.m_9236_().m_6443_(Player.class, box, e ->
                e.m_6084_() && e != player && !e.m_5833_() && !(e.m_20202_() instanceof PossessedDragon))) {
            double d = e.m_20182_().m_82557_(mouth);
            // Candidates are ranked by squared distance to the mouth. A match that is not a
            // ServerPlayer is skipped.
            if (d < nd && e instanceof ServerPlayer sp) { nearest = sp; nd = d; }
        }
        if (nearest != null) {
            nearest.m_7998_(dragon, true); // force the ride
            nearest.m_5661_(Component.m_237113_(
                    "A dragon has grabbed you! (Sneak to let go)"), true);
        }
    }

    /** Jumping needs a player rider and a dragon on the ground or in water. */
    public static boolean canJump(DragonBase dragon) {
        // Unlike canControl, no possession check is made here; any Player returned by m_6688_()
        // passes.
        return dragon.m_6688_() instanceof Player
                && (dragon.m_20096_() || dragon.m_20069_());
    }

    /** Right-click on the dragon with an empty hand climbs into the rider seat. */
    public static InteractionResult mobInteract(DragonBase dragon, Player player, InteractionHand hand) {
        // Only the possessor qualifies, and only with m_41619_() true for the stack in the used
        // hand and m_6144_() false. Anyone else gets FAIL.
        if (dragon instanceof PossessedDragon p && p.isPossessor(player)
                && player.m_21120_(hand).m_41619_() && !player.m_6144_()) {
            // Mounting happens only when f_46443_ is false and m_20160_() is false. The result
            // below is still returned when the mount is skipped.
            if (!dragon.m_9236_().f_46443_ && !dragon.m_20160_()) {
                player.m_146922_(dragon.m_146908_());
                player.m_146926_(dragon.m_146909_());
                player.m_20329_(dragon);
            }
            return InteractionResult.m_19078_(dragon.m_9236_().f_46443_);
        }
        return InteractionResult.FAIL;
    }

    // Stance actions.
    public static final int ACTION_SIT_CYCLE = 0;
    public static final int ACTION_THREAT = 1;
    public static final int ACTION_PROWL = 2;
    public static final int ACTION_ROAR = 3;
    public static final int ACTION_STAND = 4;
    /**
     * roar stores 45 in ROAR_TIMERS. tickCosmetics lowers it by one per call and clears the roar
     * when it reads 1, so the flag stays on for 45 tickCosmetics calls.
     */
    private static final int ROAR_DURATION_TICKS = 45;
    /**
     * Weak keys let an entry vanish once its dragon is no longer referenced elsewhere. A key being
     * present means a roar is in progress.
     */
    private static final Map<DragonBase, Integer> ROAR_TIMERS = new WeakHashMap<>();

    /**
     * Same possessor guard as the other actions. Action numbers outside 0 to 4 fall to the default
     * branch and do nothing.
     */
    public static void handleStanceAction(ServerPlayer player, int action) {
        Entity mount = player.m_20202_();
        if (!(mount instanceof DragonBase dragon) || !(dragon instanceof PossessedDragon body)
                || !body.isPossessor(player) || !dragon.m_6084_()) return;
        switch (action) {
            case ACTION_SIT_CYCLE -> cycleSit(dragon);
            case ACTION_THREAT -> toggleThreat(dragon);
            case ACTION_PROWL -> toggleProwl(dragon);
            case ACTION_ROAR -> roar(dragon);
            case ACTION_STAND -> stand(dragon);
            default -> {}
        }
    }

    private static void cycleSit(DragonBase dragon) {
        // The stance is read through GroundStance.fromOrdinal on getLayerStanceOrdinal.
        if (dragon.isFlying() || !dragon.m_20096_()) return; // grounded only
        GroundStance cur = GroundStance.fromOrdinal(dragon.getLayerStanceOrdinal());
        // Successive presses from IDLE give SITTING, then SLEEPING, then IDLE again through stand.
        // Any stance not named here is treated as resting.
        switch (cur) {
            case IDLE, TAKEOFF -> {
                dragon.setCommand(1);
                dragon.setGroundStance(GroundStance.SITTING);
            }
            case SITTING -> {
                dragon.setCommand(1);
                dragon.setGroundStance(GroundStance.SLEEPING);
            }
            default -> stand(dragon); // already resting → stand
        }
    }

    /** Stands a resting dragon back up: clears both the command and the stance. */
    public static void stand(DragonBase dragon) {
        // Only command 1 is reset; other command values are left as they are. Unlike cycleSit,
        // there is no flying or ground check.
        if (dragon.getCommand() == 1) dragon.setCommand(0);
        dragon.setGroundStance(GroundStance.IDLE);
    }

    private static void toggleThreat(DragonBase dragon) {
        // Turning threat on clears prowling, and toggleProwl clears cautious, so these toggles
        // never leave both flags on. Turning either off sets NEUTRAL, even if the other flag is
        // still on.
        boolean on = !dragon.isCautious();
        dragon.setCautious(on);
        if (on) {
            dragon.setProwling(false);
            dragon.setDisposition(DispositionState.CAUTIOUS);
        } else {
            dragon.setDisposition(DispositionState.NEUTRAL);
        }
    }

    private static void toggleProwl(DragonBase dragon) {
        boolean on = !dragon.isProwling();
        dragon.setProwling(on);
        if (on) {
            dragon.setCautious(false);
            dragon.setDisposition(DispositionState.PROWLING);
        } else {
            dragon.setDisposition(DispositionState.NEUTRAL);
        }
    }

    private static void roar(DragonBase dragon) {
        // While the timer entry exists, presses are ignored, so a second roar is possible only
        // after tickCosmetics removes the entry.
        if (ROAR_TIMERS.containsKey(dragon)) return; // already roaring
        dragon.getDispatcher().roar();
        DragonSoundHelper.playRoarSound(dragon);
        dragon.setRoaring(true);
        ROAR_TIMERS.put(dragon, ROAR_DURATION_TICKS);
    }

    /** Ticks roar visuals + forced-bore charges. */
    public static void tickCosmetics(DragonBase dragon) {
        // Countdown trace: 45 becomes 44 on the next call, and so on down to 1. The call that
        // reads 1 removes the entry and sets roaring to false.
        Integer t = ROAR_TIMERS.get(dragon);
        if (t != null) {
            if (t <= 1) {
                ROAR_TIMERS.remove(dragon);
                dragon.setRoaring(false);
            } else {
                ROAR_TIMERS.put(dragon, t - 1);
            }
        }
        // Abandon a bore charge that stopped being held.
        DigCharge c = DIG_CHARGES.get(dragon);
        // A charge counts as abandoned after more than 3 game ticks with no step. For example,
        // with the last step at tick 100, the charge is cleared at tick 104. This is the same gap
        // after which serverDig restarts a charge from zero.
        if (c != null && c.progress > 0
                && dragon.m_9236_() instanceof ServerLevel sl
                && sl.m_46467_() - c.lastTick > 3) {
            c.progress = 0;
            if (c.crackPos != null) {
                // Passing -1 with the dragon's m_19879_() is how serverDig erases the crack it
                // drew under that id.
                sl.m_6801_(dragon.m_19879_(), c.crackPos, -1);
                c.crackPos = null;
            }
        }
    }

    /** Possessed species can be disabled in the config; the player is told why. */
    private static boolean speciesAllowed(ServerPlayer player, EntityType<?> possessedType) {
        // Types with no species name are never blocked by this check.
        String sp = PDLives.speciesName(possessedType);
        if (sp == null || PDConfig.speciesEnabled(sp)) return true;
        player.m_5661_(Component.m_237113_(
                "That species is disabled on this server (no genetics data yet)."), false);
        return false;
    }

    /** The rider owns the dragon mechanically: clear its hostility toward players and pre-bond at affection 1000. */
    public static void bondToPossessor(DragonBase body, ServerPlayer player) {
        // The hostility system may be null, so it is checked first. Affection is keyed by the
        // player's m_20148_().
        if (body.getHostilitySystem() != null) body.getHostilitySystem().clearHostilityForPlayers();
        body.setAffection(player.m_20148_(), 1000);
    }

    /** Interact trigger: a vanilla empty-hand block interact at the server's own crosshair pick. */
    public static void serverInteract(ServerPlayer player) {
        Entity mount = player.m_20202_();
        if (!(mount instanceof DragonBase dragon) || !(dragon instanceof PossessedDragon body)
                || !body.isPossessor(player) || !dragon.m_6084_()) return;
        // The server's own raycast is used, not a client-sent hit. The empty stack passed below
        // means the held item plays no part, unlike serverPlace.
        BlockHitResult hit = crosshairBlock(player, dragon);
        if (hit == null) return;
        player.f_8941_.m_7179_(player, player.m_284548_(), ItemStack.f_41583_,
                InteractionHand.MAIN_HAND, hit);
    }

    /** Hold-to-dig progress per dragon; the crack overlay tracks the block being charged. */
    private static final class DigCharge {
        /**
         * lastTick is the game time of the last charge step, progress counts steps, and crackPos
         * is the block currently showing the crack, or null.
         */
        long lastTick;
        int progress;
        @Nullable BlockPos crackPos;
    }
    /**
     * One charge per dragon, held under weak keys so removed dragons drop their entry.
     */
    private static final Map<DragonBase, DigCharge> DIG_CHARGES = new WeakHashMap<>();

    public static void serverDig(ServerPlayer player, int sizeModeIn, @Nullable BlockHitResult picked) {
        Entity mount = player.m_20202_();
        if (!(mount instanceof DragonBase dragon) || !(dragon instanceof PossessedDragon body)
                || !body.isPossessor(player) || !dragon.m_6084_()) return;
        String sp = PDLives.speciesName(dragon.m_6095_());
        // A null species name checks only the global DRAGON_DIGGING switch.
        if (!PDConfig.DRAGON_DIGGING.get() || (sp != null && !PDConfig.digEnabled(sp))) return;
        // Size mode is capped by the configured max bore diameter.
        int maxMode = (PDConfig.MAX_BORE_DIAMETER.get() - 1) / 2;
        // For example, a request for mode 7 with a maximum diameter of 7 gives min(4, 3, 7) = 3.
        int sizeMode = Math.max(0, Math.min(Math.min(4, maxMode), sizeModeIn));
        // Mode 0 has radius 0, so only the hit block is carved. Mode 1 takes its radius from the
        // config for the species.
        double[] radii = {0.0, PDConfig.digRadius(sp), 2.5, 3.5, 4.5};
        double[] chargeMul = {0.5, 1.0, 1.5, 2.5, 4.0}; // bigger radius = longer forced hold
        ServerLevel level = (ServerLevel) dragon.m_9236_();
        long now = level.m_46467_();

        // Smallest mode trusts the client's pick (reach-checked); larger modes use the server's own crosshair.
        BlockHitResult hit;
        // A client pick is used only in mode 0, and only after withinDragonReach accepts it. A
        // null pick in mode 0 falls back to the server raycast.
        if (sizeMode == 0 && picked != null) {
            if (!withinDragonReach(dragon, picked.m_82425_())) return; // cheater clamp
            hit = picked;
        } else {
            hit = crosshairBlock(player, dragon);
        }
        // With nothing hit, any drawn crack is erased and the charge cleared.
        if (hit == null) { abortDigCharge(dragon, level); return; }
        BlockPos center = hit.m_82425_();

        // Example: a cooldown of 10 needs 25 steps in mode 3 and 5 steps in mode 0. The value is
        // never below 1.
        int hold = (int) Math.max(1, Math.round(PDConfig.digCooldown(sp) * chargeMul[sizeMode]));
        DigCharge c = DIG_CHARGES.computeIfAbsent(dragon, d -> new DigCharge());
        // Repeat calls within one game tick add nothing, so charging speed follows game ticks
        // rather than how often requests arrive.
        if (now == c.lastTick) return; // at most one charge step per tick
        // A pause of more than 3 ticks restarts the charge from zero.
        if (now - c.lastTick > 3) c.progress = 0;
        c.lastTick = now;
        c.progress++;
        // Moving the target erases the old crack but keeps progress, so a retarget does not
        // restart the charge.
        if (c.crackPos != null && !c.crackPos.equals(center)) {
            level.m_6801_(dragon.m_19879_(), c.crackPos, -1); // retarget: erase old crack
        }
        c.crackPos = center;
        if (c.progress < hold) {
            // Crack stage equals progress times 10 divided by hold, capped at 9. With hold 25,
            // step 5 shows stage 2 and step 24 shows stage 9.
            level.m_6801_(dragon.m_19879_(), center, Math.min(9, c.progress * 10 / hold));
            return; // still charging
        }
        // The charge is cleared before carving, so the next call starts from zero.
        c.progress = 0;
        c.crackPos = null;
        level.m_6801_(dragon.m_19879_(), center, -1);
        // Carve a sphere of the mode's radius around the hit block.
        double rad = radii[sizeMode];
        int r = (int) Math.ceil(rad);
        // The small epsilon keeps boundary offsets inside. For radius 2.5, r is 3 and rsq is
        // 6.251: offset (2,1,1) with 6 is carved, and (2,2,0) with 8 is not.
        double rsq = rad * rad + 0.001;
        Tiers tier = PDConfig.digTier();
        boolean toInv = PDConfig.DIG_DROPS_TO_INVENTORY.get();
        // Auto-smelt applies only to the "gronckle" species, and only when its config flag is set.
        boolean smelt = "gronckle".equals(sp)
                && PDConfig.GRONCKLE_AUTO_SMELT.get();
        int dug = 0;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > rsq) continue;
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    BlockState st = level.m_8055_(p);
                    // Positions are skipped when m_60795_() is true, when the block is a
                    // LiquidBlock, or when m_60800_ is negative.
                    if (st.m_60795_()
                            || st.m_60734_() instanceof LiquidBlock
                            || st.m_60800_(level, p) < 0f) continue;
                    // Blocks needing a tool must match the dig tier.
                    if (st.m_60834_()
                            && !TierSortingRegistry.isCorrectTierForDrops(tier, st)) continue;
                    // The rider must be allowed to break here: spawn protection, then protection
                    // mods through Forge's break event.
                    if (!level.m_7966_(player, p)
                            || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, p, st, player))) continue;
                    if (!toInv && !smelt) {
                        // Plain break; drops spawn on the ground.
                        if (level.m_46953_(p, true, dragon)) dug++;
                        continue;
                    }
                    // Controlled harvest: drops computed first, then the block is removed
                    // without dropping, so nothing double-spawns on the ground.
                    List<ItemStack> drops = Block.m_49874_(st, level, p,
                            level.m_7702_(p), dragon, ItemStack.f_41583_);
                    // If removal fails, the precomputed drops are discarded and nothing is
                    // counted.
                    if (!level.m_46953_(p, false, dragon)) continue;
                    dug++;
                    for (ItemStack drop : drops) {
                        ItemStack out = smelt ? maybeSmelt(level, drop) : drop;
                        if (toInv) player.m_150109_().m_150079_(out);
                        // What the inventory could not take falls to the ground.
                        if (!out.m_41619_()) Block.m_49840_(level, p, out);
                    }
                }
            }
        }
        // The swing and hunger cost apply only when at least one block was removed.
        if (dug > 0) {
            dragon.m_21011_(InteractionHand.MAIN_HAND, true);
            if (dragon.getNeedsSystem() != null) {
                // Exhaustion grows with blocks broken, capped by the size mode.
                float cost = Math.min(1 + sizeMode, 0.05f * dug);
                dragon.getNeedsSystem().addExhaustion(cost
                        * PDConfig.DIG_HUNGER_MULTIPLIER.get().floatValue());
            }
        }
    }

    /** Auto-smelt the dragon way: raw ore becomes its smelted form before the haul. */
    private static ItemStack maybeSmelt(ServerLevel level, ItemStack stack) {
        try {
            // The recipe is looked up with a SimpleContainer holding just this stack.
            Optional<SmeltingRecipe> recipe =
                    level.m_7465_().m_44015_(
                            RecipeType.f_44108_,
                            new SimpleContainer(stack), level);
            if (recipe.isPresent()) {
                ItemStack result = recipe.get().m_8043_(level.m_9598_());
                if (!result.m_41619_()) {
                    ItemStack out = result.m_41777_();
                    // The result's count is multiplied by the input count. For example, a one-item
                    // result for a stack of 3 gives 3.
                    out.m_41764_(out.m_41613_() * stack.m_41613_());
                    return out;
                }
            }
        } catch (Exception ignored) {}
        // With no recipe, an empty result or any exception, the original stack is returned
        // unchanged.
        return stack;
    }

    /** Place while driving: uses the main-hand stack at a reach-checked hit; the dragon swings on success. */
    public static void serverPlace(ServerPlayer player, BlockHitResult hit) {
        Entity mount = player.m_20202_();
        if (!(mount instanceof DragonBase dragon) || !(dragon instanceof PossessedDragon body)
                || !body.isPossessor(player) || !dragon.m_6084_()) return;
        // The hit comes from the caller, so its block must lie within withinDragonReach.
        if (!withinDragonReach(dragon, hit.m_82425_())) return; // cheater clamp
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) return;
        var result = player.f_8941_.m_7179_(player, player.m_284548_(), held,
                InteractionHand.MAIN_HAND, hit);
        // The dragon swings only when m_19077_() is true for the interaction result.
        if (result.m_19077_()) dragon.m_21011_(InteractionHand.MAIN_HAND, true);
    }

    /** Clear (and erase the crack of) any in-progress charge — called when nothing is under the crosshair. */
    private static void abortDigCharge(DragonBase dragon, ServerLevel level) {
        DigCharge c = DIG_CHARGES.get(dragon);
        // Progress is reset only in this branch, so a charge without a drawn crack keeps its
        // count.
        if (c != null && c.crackPos != null) {
            level.m_6801_(dragon.m_19879_(), c.crackPos, -1);
            c.crackPos = null;
            c.progress = 0;
        }
    }

    private static boolean withinDragonReach(DragonBase dragon, BlockPos pos) {
        // This is crosshairBlock's reach plus a 1.5 margin. For a width of 4, reach is max(6, 7) +
        // 1.5 = 8.5, compared as its square, 72.25, against m_272282_ from the dragon's m_20191_()
        // box.
        double reach = Math.max(6.0, dragon.m_20205_() * 0.5 + 5.0) + 1.5;
        return dragon.m_20191_().m_272282_(Vec3.m_82512_(pos)) <= reach * reach;
    }

    /** The crosshair raycast, shared by interact and dig. */
    @Nullable
    private static BlockHitResult crosshairBlock(ServerPlayer player, DragonBase dragon) {
        // The ray starts at m_146892_() and runs along m_20252_(1f). Reach is at least 6; for
        // example, a width of 2 gives max(6, 6) = 6.
        double reach = Math.max(6.0, dragon.m_20205_() * 0.5 + 5.0);
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20252_(1f).m_82490_(reach));
        BlockHitResult hit = player.m_284548_().m_45547_(new ClipContext(
                eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        return hit.m_6662_() == HitResult.Type.BLOCK ? hit : null;
    }

    // Per-dragon bite cooldown.
    private static final int BITE_COOLDOWN_TICKS = 12;
    /**
     * Game time of each dragon's last bite attempt, held under weak keys.
     */
    private static final Map<DragonBase, Long> BITE_COOLDOWNS = new WeakHashMap<>();

    public static void serverBite(ServerPlayer player) {
        Entity mount = player.m_20202_();
        if (!(mount instanceof DragonBase dragon) || !(dragon instanceof PossessedDragon body)
                || !body.isPossessor(player) || !dragon.m_6084_()) return;
        long now = dragon.m_9236_().m_46467_();
        // Example: after a bite at tick 100, tick 111 is refused and tick 112 is allowed. The time
        // is stored even when no target is found, so an empty snap also starts the cooldown.
        if (BITE_COOLDOWNS.containsKey(dragon)
                && now - BITE_COOLDOWNS.get(dragon) < BITE_COOLDOWN_TICKS) return;
        BITE_COOLDOWNS.put(dragon, now);
        LivingEntity target = findBiteTarget(dragon);
        if (target != null) dragon.startBite(target);
        else dragon.m_21011_(InteractionHand.MAIN_HAND, true); // empty snap still animates
    }

    @Nullable
    private static LivingEntity findBiteTarget(DragonBase dragon) {
        // Uses the same mouth point as serverGrab, but with a 2.5 radius. It accepts any
        // LivingEntity except the dragon and its own passengers, so riders cannot be bitten.
        Vec3 mouth = dragon.m_20182_().m_82520_(0, dragon.m_20206_() * 0.5, 0)
                .m_82549_(dragon.m_20154_().m_82490_(dragon.m_20205_() * 0.5 + 1.5));
        double r = 2.5;
        AABB box = new AABB(mouth.m_82492_(r, r, r), mouth.m_82520_(r, r, r));
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity e : dragon.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && e != dragon && !dragon.m_20197_().contains(e))) {
            double d = e.m_20182_().m_82557_(mouth);
            if (d < bestDist) { bestDist = d; best = e; }
        }
        // The nearest match by squared distance to the mouth, or null when the box holds none.
        return best;
    }

    /** Spawn the possessed form at the player and mount immediately. */
    @Nullable
    public static DragonBase spawnAndPossess(ServerPlayer player, EntityType<? extends DragonBase> possessedType, int growthStage) {
        return spawnAndPossess(player, possessedType, growthStage, false);
    }

    /** {@code freshRun} opts into a brand-new life — see {@link PDLives#checkAndStartRun}. */
    @Nullable
    public static DragonBase spawnAndPossess(ServerPlayer player, EntityType<? extends DragonBase> possessedType, int growthStage, boolean freshRun) {
        // Checks run in order: species allowed, then PDLives.checkAndStartRun. A false from either
        // returns null before any entity is made.
        if (player.m_20159_()) return null; // already riding something
        if (!speciesAllowed(player, possessedType)) return null;
        if (!PDLives.checkAndStartRun(player, possessedType, freshRun)) return null;
        ServerLevel level = player.m_284548_();
        DragonBase body = possessedType.m_20615_(level);
        if (body == null) return null;
        // The growth stage is set after m_6518_, so the requested stage is the last value this
        // method writes.
        body.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0f);
        body.m_6518_(level, level.m_6436_(player.m_20183_()), MobSpawnType.COMMAND, null, null);
        body.setGrowthStage(growthStage);
        ((PossessedDragon) body).setPossessorUUID(player.m_20148_());
        // Bonding comes after the possessor UUID is set, using the same player.
        bondToPossessor(body, player);
        body.m_21530_(); // keep the body from despawning
        // If m_7967_ refuses the body, null is returned and the player is not mounted.
        if (!level.m_7967_(body)) return null;
        player.m_7998_(body, true);
        return body;
    }

    /** Resume a saved possessed body from its NBT. */
    @Nullable
    public static DragonBase possessSaved(ServerPlayer player, CompoundTag tag) {
        if (player.m_20159_()) return null;
        // Only tags naming a type with a wild counterpart, that is, a possessed type, are
        // accepted.
        EntityType<?> type = EntityType.m_20637_(tag).orElse(null);
        if (type == null || PDEntities.wildCounterpart(type) == null) return null;
        if (!speciesAllowed(player, type)) return null;
        if (!PDLives.checkAndStartRun(player, type, false)) return null;
        ServerLevel level = player.m_284548_();
        Entity created = type.m_20615_(level);
        if (!(created instanceof DragonBase body)) return null;
        body.m_20258_(tag);
        // The player's coordinates and yaw are applied after the tag loads, replacing any saved
        // position.
        body.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0f);
        ((PossessedDragon) body).setPossessorUUID(player.m_20148_());
        bondToPossessor(body, player);
        body.m_21530_(); // keep the body from despawning
        if (!level.m_7967_(body)) return null;
        player.m_7998_(body, true);
        return body;
    }

    /**
     * Converts a live wild dragon into its possessed counterpart. It serialises the wild entity,
     * removes transfer keys, loads the tag into a new body, records the previous owner, and
     * discards the wild entity before adding the body.
     */
    @Nullable
    public static DragonBase possess(ServerPlayer player, DragonBase wild) {
        if (player.m_20159_()) return null;
        // Wild types without a possessed counterpart cannot be possessed.
        var possessedType = PDEntities.possessedCounterpart(wild.m_6095_());
        if (possessedType == null) return null;
        if (!speciesAllowed(player, possessedType)) return null;
        if (!PDLives.checkAndStartRun(player, possessedType, false)) return null;
        ServerLevel level = (ServerLevel) wild.m_9236_();

        wild.m_20153_(); // dismount any riders before we strip the body
        // The owner is read only when m_21824_() is true. It is captured before stripTransferTags
        // removes the "Owner" key from the copied tag.
        UUID originalOwner = wild.m_21824_() ? wild.m_21805_() : null;

        CompoundTag tag = new CompoundTag();
        wild.m_20240_(tag);

        // The keys listed in stripTransferTags are not carried into the new body.
        stripTransferTags(tag);

        DragonBase body = possessedType.m_20615_(level);
        if (body == null) return null;
        body.m_20258_(tag);
        ((PossessedDragon) body).setPossessorUUID(player.m_20148_());
        ((PossessedDragon) body).setOriginalOwnerUUID(originalOwner);
        bondToPossessor(body, player);
        body.m_21530_(); // keep the body from despawning

        // The wild dragon is removed before the body is added to the level.
        wild.m_146870_();
        if (!level.m_7967_(body)) return null;

        player.m_7998_(body, true);
        return body;
    }

    @Nullable
    public static DragonBase release(DragonBase body) {
        // Only types with a wild counterpart, that is, possessed bodies, can be released.
        EntityType<? extends DragonBase> wildType = PDEntities.wildCounterpart(body.m_6095_());
        if (wildType == null) return null;
        ServerLevel level = (ServerLevel) body.m_9236_();

        // Normalise wandering behaviour before we serialise.
        try {
            // Exceptions from these resets are swallowed, so serialisation still goes ahead.
            body.setRoaring(false);
            if (body.getCommand() != 0) body.setCommand(0);
         } catch (Exception e) { }

        UUID originalOwner = ((PossessedDragon) body).getOriginalOwnerUUID();

        // The body's NBT becomes the wild dragon's data after the key edits below.
        CompoundTag tag = new CompoundTag();
        body.m_20240_(tag);

        stripTransferTags(tag);

        // Swap persisted owner / command block based on original owner.
        tag.m_128473_("PossessorUUID");
        tag.m_128473_("OriginalOwner");
        tag.m_128473_("IsRoaring");
        // "Command" is reset unless an original owner restores it below.
        tag.m_128473_("Command");
        tag.m_128473_("dragonNeeds");
        tag.m_128473_("GlowLayers");
        tag.m_128473_("GlowOn");
        // With a recorded original owner, the released dragon gets that "Owner", the taming ritual
        // marked complete, and "Command" 1. Without one, "AffectionMap" and every taming-ritual
        // key are dropped.
        if (originalOwner != null) {
            tag.m_128362_("Owner", originalOwner);
            tag.m_128379_("TamingRitualCompleted", true);
            tag.m_128473_("AwaitingTamingRitual");
            tag.m_128473_("TamingRitualTimer");
            // Tamed original gets command 1.
            tag.m_128405_("Command", 1);
        } else {
            tag.m_128473_("AffectionMap");
            tag.m_128473_("AwaitingTamingRitual");
            tag.m_128473_("TamingRitualTimer");
            tag.m_128473_("TamingRitualCompleted");
        }

        // If the wild entity cannot be created, null is returned and the body stays in the world.
        DragonBase wild = wildType.m_20615_(level);
        if (wild == null) return null;
        wild.m_20258_(tag);

        // The body is discarded before the wild dragon is added, and the wild dragon is returned
        // only if m_7967_ accepts it.
        body.m_146870_();
        if (!level.m_7967_(wild)) return null;
        return wild;
    }

    private static void stripTransferTags(CompoundTag tag) {
        // Shared by possess and release. Removing these keys stops the new entity from loading the
        // old entity's "UUID", "Passengers", "Leash", "Owner", "Sitting" or "IsRoaring" values.
        tag.m_128473_("UUID");
        tag.m_128473_("Passengers");
        tag.m_128473_("Leash");
        tag.m_128473_("Owner");
        tag.m_128473_("Sitting");
        tag.m_128473_("IsRoaring");
    }

}
