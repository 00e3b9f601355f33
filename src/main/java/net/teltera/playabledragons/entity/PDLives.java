package net.teltera.playabledragons.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.teltera.playabledragons.PDConfig;
import net.teltera.playabledragons.PDEntities;

/**
 * Roguelike run bookkeeping. Each species run holds a configured number of lives, and
 * possessing a different species starts a fresh run for that species. All mutation is
 * server-side and persisted through {@link LivesData}.
 */
public final class PDLives {
    /** Players whose final life was just spent. Consumed via {@link #consumeRunEnded}. */
    private static final Set<UUID> RUN_ENDED = new HashSet<>();

    private PDLives() {
    }

    /** Maps a possessed dragon entity type to the run/config key, or null if not one of ours. */
    @Nullable
    public static String speciesName(EntityType<?> possessedType) {
        if (possessedType == PDEntities.POSSESSED_NIGHTFURY.get()) return "nightfury";
        if (possessedType == PDEntities.POSSESSED_DEADLYNADDER.get()) return "deadlynadder";
        if (possessedType == PDEntities.POSSESSED_MONSTROUSNIGHTMARE.get()) return "monstrousnightmare";
        if (possessedType == PDEntities.POSSESSED_GRONCKLE.get()) return "gronckle";
        if (possessedType == PDEntities.POSSESSED_HIDDEOUS_ZIPPLEBACK.get()) return "hiddeous_zippleback";
        if (possessedType == PDEntities.POSSESSED_SKRILL.get()) return "skrill";
        if (possessedType == PDEntities.POSSESSED_WHISPERING_DEATH.get()) return "whispering_death";
        return null;
    }

    /** Localised species label for chat, from the possessed type's translation key. */
    private static Component speciesDisplay(String species) {
        EntityType<? extends DragonBase> dragonType = switch (species) {
            case "nightfury" -> PDEntities.POSSESSED_NIGHTFURY.get();
            case "deadlynadder" -> PDEntities.POSSESSED_DEADLYNADDER.get();
            case "monstrousnightmare" -> PDEntities.POSSESSED_MONSTROUSNIGHTMARE.get();
            case "gronckle" -> PDEntities.POSSESSED_GRONCKLE.get();
            case "hiddeous_zippleback" -> PDEntities.POSSESSED_HIDDEOUS_ZIPPLEBACK.get();
            case "skrill" -> PDEntities.POSSESSED_SKRILL.get();
            case "whispering_death" -> PDEntities.POSSESSED_WHISPERING_DEATH.get();
            default -> null;
        };
        // Unknown species fall back to the raw species string instead of a translation.
        return dragonType != null ? Component.m_237115_(dragonType.m_20675_()) : Component.m_237113_(species);
    }

    /**
     * Gates possessing. Returns false when the current run is for the same species and its
     * lives are exhausted; otherwise returns true, starting a fresh run with the configured
     * lives when the species differs from the current run.
     * {@code forceFresh} restarts the run for the same species too.
     */
    public static boolean checkAndStartRun(ServerPlayer player, EntityType<?> possessedType, boolean forceFresh) {
        if (!PDConfig.LIVES_ENABLED.get()) {
            return true;
        }
        String species = speciesName(possessedType);
        if (species == null) {
            return true;
        }
        LivesData data = LivesData.get(player.f_8924_);
        UUID id = player.m_20148_();
        String current = data.getSpecies(id);
        // Any switch of species, or a forced restart, discards the old run and its remaining
        // lives.
        if (forceFresh || !species.equals(current)) {
            int lives = PDConfig.livesFor(species);
            data.setRun(id, species, lives);
            // Clearing here stops a stale run-end flag from acting on a run that just started.
            RUN_ENDED.remove(id); // a new run overrides any pending run-end flag
            player.m_213846_(Component.m_237113_("Your ").m_7220_(speciesDisplay(species))
                    .m_7220_(Component.m_237113_(" spirit has " + lives + (lives == 1 ? " life." : " lives."))));
            return true;
        }
        // Lives 0 or fewer blocks only the same species; another species passes through the branch
        // above.
        if (data.getLives(id) <= 0) {
            player.m_5661_(Component.m_237113_("Your ").m_7220_(speciesDisplay(species))
                    .m_7220_(Component.m_237113_(" spirit is spent — take another form first.")), false);
            return false;
        }
        return true;
    }

    /**
     * A possessed dragon died under its possessor: announces the fall when enabled, spends one
     * life, and marks the run ended when none remain.
     */
    public static void onPossessorDeath(ServerPlayer player, EntityType<?> possessedType) {
        String species = speciesName(possessedType);
        if (species == null) {
            return;
        }
        MinecraftServer server = player.f_8924_;
        boolean announce = PDConfig.ANNOUNCE_DRAGON_DEATHS.get();
        Component fallenName = Component.m_237113_("☠ ").m_130940_(ChatFormatting.DARK_RED)
                .m_7220_(player.m_5446_().m_6881_())
                .m_7220_(Component.m_237113_(" the ")).m_7220_(speciesDisplay(species));
        if (!PDConfig.LIVES_ENABLED.get()) {
            if (announce) broadcast(server, fallenName.m_6881_().m_7220_(Component.m_237113_(" has fallen!")));
            return;
        }
        LivesData data = LivesData.get(server);
        UUID id = player.m_20148_();
        // A death with no matching run first starts one at full lives, so the first death costs
        // one life, not all of them.
        if (!species.equals(data.getSpecies(id))) {
            data.setRun(id, species, PDConfig.livesFor(species)); // no run for this species yet
        }
        // Clamped at 0 so repeated deaths on a spent run never store negative lives.
        int remaining = Math.max(0, data.getLives(id) - 1);
        data.setRun(id, species, remaining);
        if (remaining <= 0) {
            // Only the final life sets the flag, and it stays until consumeRunEnded or a new run
            // clears it.
            RUN_ENDED.add(id);
            if (announce) broadcast(server, fallenName.m_6881_()
                    .m_7220_(Component.m_237113_(" has fallen for the last time. The dragon is gone.")));
        } else if (announce) {
            broadcast(server, fallenName.m_6881_().m_7220_(Component.m_237113_(
                    " has fallen! " + remaining + (remaining == 1 ? " life remains." : " lives remain."))));
        }
    }

    /** Consumes and returns the run-ended flag for {@code player}. */
    public static boolean consumeRunEnded(UUID player) {
        // Returns true at most once per set, because remove also clears the flag.
        return RUN_ENDED.remove(player);
    }

    /** Chat broadcast to every current player. */
    private static void broadcast(MinecraftServer server, Component message) {
        server.m_6846_().m_240416_(message, false);
    }
}
