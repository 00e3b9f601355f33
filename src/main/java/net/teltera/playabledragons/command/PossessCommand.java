/*
 * Registers four chat commands, /possess, /release, /save and /playas, that let a player take over
 * a dragon body, give it back, store it in a named slot or spawn a fresh one by species. Each
 * handler first resolves the calling player, then checks its preconditions in a fixed order and
 * stops at the first one that fails. The real work is handed to Possession and SavedDragons, and
 * each handler returns 1 after a success message or 0 after an error message. The species table
 * and the slot-name suggestion provider are static state shared by the command tree built in
 * register. /possess finds its target by casting a ray from the player's eye, while /release first
 * looks at what the player is riding and then searches a box around them.
 */
package net.teltera.playabledragons.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.teltera.playabledragons.PDConfig;
import net.teltera.playabledragons.PDEntities;
import net.teltera.playabledragons.entity.PossessedDragon;
import net.teltera.playabledragons.entity.Possession;
import net.teltera.playabledragons.entity.SavedDragons;

/**
 * Commands for entering and leaving dragon forms: possessing, releasing, saving and playing as
 * dragons.
 */
public class PossessCommand {

    /**
     * Used as both the length of the crosshair ray and how far the search box is grown, and the
     * error text in possess repeats the figure 24, so change them together.
     */
    private static final double TARGET_RANGE = 24.0;
    /**
     * Added on every side of the player's own box, so the search covers a region about 32 blocks
     * across plus the player's size.
     */
    private static final double RELEASE_SEARCH_RANGE = 16.0;
    /** Default growth for {@code /playas} (0 = hatchling ... 3 = adult). */
    private static final int DEFAULT_GROWTH_STAGE = 2;

    /** {@code /playas} species names -> the corresponding possessed entity type. */
    private static final Map<String, Supplier<EntityType<? extends DragonBase>>> SPECIES = new LinkedHashMap<>();
    static {
        // Keys must stay lowercase because playAs lowercases input before the lookup.
        // LinkedHashMap keeps this order in tab suggestions and in the "Options" error list.
        // Suppliers delay the registry lookup until a command actually runs.
        SPECIES.put("nightfury", PDEntities.POSSESSED_NIGHTFURY::get);
        SPECIES.put("deadlynadder", PDEntities.POSSESSED_DEADLYNADDER::get);
        SPECIES.put("monstrousnightmare", PDEntities.POSSESSED_MONSTROUSNIGHTMARE::get);
        SPECIES.put("gronckle", PDEntities.POSSESSED_GRONCKLE::get);
        SPECIES.put("hiddeous_zippleback", PDEntities.POSSESSED_HIDDEOUS_ZIPPLEBACK::get);
        SPECIES.put("skrill", PDEntities.POSSESSED_SKRILL::get);
        SPECIES.put("whispering_death", PDEntities.POSSESSED_WHISPERING_DEATH::get);
    }

    /** Suggests the calling player's own save slots for /save and /possess tab-completion. */
    private static final SuggestionProvider<CommandSourceStack> SAVED_NAMES = (context, builder) -> {
        // A source with no entity, or one that is not a ServerPlayer, gets an empty suggestion
        // list instead of an error.
        Entity entity = context.getSource().m_81373_();
        if (entity instanceof ServerPlayer player) {
            return SharedSuggestionProvider.m_82970_(SavedDragons.listNames(player), builder);
        }
        return builder.buildFuture();
    };

    /**
     * Gated by the shared command-permission mode. Ops always pass; otherwise a mode of 3+ opens it
     * to players. If the config isn't loaded yet, access is allowed.
     */
    private static boolean mayUsePossessCommands(CommandSourceStack source) {
        // The level-2 check runs first, so ops never read the config and are not affected by
        // whether it has loaded.
        if (source.m_6761_(2)) {
            return true;
        }
        try {
            // The config is read on every requirement check, so a changed mode takes effect
            // without registering again; for example, mode 2 shuts out non-ops and mode 3 lets
            // them in.
            return PDConfig.COMMAND_PERMISSION_MODE.get() >= 3;
        } catch (IllegalStateException configNotLoadedYet) {
            return true;
        }
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Bare /possess targets the dragon in the crosshair, while /possess <savename> loads a
        // slot instead. word() only accepts an unquoted token, but the handlers still run
        // SavedDragons.isValidName on it.
        dispatcher.register(Commands.m_82127_("possess")
                .requires(PossessCommand::mayUsePossessCommands)
                .executes(context -> possess(context.getSource()))
                .then(Commands.m_82129_("savename", StringArgumentType.word())
                        .suggests(SAVED_NAMES)
                        .executes(context -> possessSaved(context.getSource(),
                                StringArgumentType.getString(context, "savename")))));

        // /playas further down bounds growth to 0..3 in the argument parser, so playAs never
        // receives a stage outside that range, and leaving it out uses DEFAULT_GROWTH_STAGE.
        dispatcher.register(Commands.m_82127_("release")
                .requires(PossessCommand::mayUsePossessCommands)
                .executes(context -> release(context.getSource())));

        // Open to all players.
        dispatcher.register(Commands.m_82127_("save")
                .requires(source -> source.m_6761_(0))
                .then(Commands.m_82129_("name", StringArgumentType.word())
                        .suggests(SAVED_NAMES)
                        .executes(context -> save(context.getSource(),
                                StringArgumentType.getString(context, "name")))));

        // Ops-only: pick a dragon species + growth and become it.
        dispatcher.register(Commands.m_82127_("playas")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("species", StringArgumentType.word())
                        .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(SPECIES.keySet(),
                                builder))
                        .executes(context -> playAs(context.getSource(),
                                StringArgumentType.getString(context, "species"),
                                DEFAULT_GROWTH_STAGE))
                        .then(Commands.m_82129_("growth", IntegerArgumentType.integer(0, 3))
                                .executes(context -> playAs(context.getSource(),
                                        StringArgumentType.getString(context, "species"),
                                        IntegerArgumentType.getInteger(context, "growth"))))));
    }

    /** Writes your possessed dragon into the named slot. */
    private static int save(CommandSourceStack source, String name) {
        ServerPlayer player;
        try {
            // Any exception while resolving the player is treated as a non-player source, such as
            // the console, and ends the command.
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Only players can save dragons."));
            return 0;
        }

        // All three conditions must hold: the vehicle is a DragonBase, it is also a
        // PossessedDragon, and this player is its possessor. The dragon binding is reused for the
        // save and for the display name.
        if (!(player.m_20202_() instanceof DragonBase dragon) || !(dragon instanceof PossessedDragon possessed)
                || !possessed.isPossessor(player)) {
            source.m_81352_(Component.m_237113_("You must be possessing a dragon to save it."));
            return 0;
        }

        // The name is checked after the possession check, so a player who is not possessing
        // anything sees that error even if the name is also bad.
        if (!SavedDragons.isValidName(name)) {
            source.m_81352_(Component.m_237113_("Invalid name. Use letters, numbers, - and _ (max 32 characters)."));
            return 0;
        }

        try {
            // save returns true when the slot already existed, and that flag only changes the
            // wording of the success message.
            boolean overwrote = SavedDragons.save(player, dragon, name);
            source.m_288197_(() -> Component.m_237113_("Saved your ")
                    .m_130946_(dragon.getDragonType().getDisplayName())
                    .m_130946_(" to slot '" + name + "'" + (overwrote ? " (overwrote previous save)." : ".")), false);
            return 1;
        } catch (Exception e) {
            // If the exception has no message, string concatenation shows the word null.
            source.m_81352_(Component.m_237113_("Failed to write the save file: " + e.getMessage()));
            return 0;
        }
    }

    /** Possesses one of your saved dragons. */
    private static int possessSaved(CommandSourceStack source, String name) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Only players can possess dragons."));
            return 0;
        }

        // Same condition that possess and playAs test. It runs before the name check and the file
        // read, so a rejected player causes no disk access.
        if (player.m_20159_()) {
            source.m_81352_(Component.m_237113_("You are already possessing a dragon. Use /release first."));
            return 0;
        }

        // Validating first means only names made of the allowed characters ever reach
        // SavedDragons.read.
        if (!SavedDragons.isValidName(name)) {
            source.m_81352_(Component.m_237113_("Invalid name. Use letters, numbers, - and _ (max 32 characters)."));
            return 0;
        }

        CompoundTag tag;
        try {
            // A read that fails throws and is reported here, while a slot that does not exist
            // comes back as null and is handled just below.
            tag = SavedDragons.read(player, name);
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Failed to read the save file: " + e.getMessage()));
            return 0;
        }
        if (tag == null) {
            // With no saved slots the message ends with "Your slots: " and nothing after it.
            source.m_81352_(Component.m_237113_("No saved dragon named '" + name + "'. Your slots: "
                    + String.join(", ", SavedDragons.listNames(player))));
            return 0;
        }

        // Returns null when the stored tag cannot be turned into a possessed dragon, and nothing
        // is reported as possessed in that case.
        DragonBase body = Possession.possessSaved(player, tag);
        if (body == null) {
            source.m_81352_(Component.m_237113_("That save could not be loaded as a possessed dragon."));
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_("You are now the ")
                .m_130946_(body.getDragonType().getDisplayName())
                .m_130946_(" from slot '" + name + "'."), false);
        return 1;
    }

    /** Spawns a possessed dragon of {@code speciesName} at {@code growthStage} and seats the player in it. */
    private static int playAs(CommandSourceStack source, String speciesName, int growthStage) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Only players can play as a dragon."));
            return 0;
        }

        if (player.m_20159_()) {
            source.m_81352_(Component.m_237113_("You are already riding something. Use /release first."));
            return 0;
        }

        // Matching ignores case; for example, "NightFury" becomes "nightfury" and finds the first
        // entry.
        Supplier<EntityType<? extends DragonBase>> typeSupplier = SPECIES.get(speciesName.toLowerCase());
        if (typeSupplier == null) {
            source.m_81352_(Component.m_237113_("Unknown species. Options: " + String.join(", ", SPECIES.keySet())));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        // A null result from creating the entity stops the command before anything is placed in
        // the level.
        DragonBase body = typeSupplier.get().m_20615_(level);
        if (body == null) {
            source.m_81352_(Component.m_237113_("Failed to create the dragon."));
            return 0;
        }

        // Puts the body at the player's position facing the player's yaw, with pitch 0.
        body.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0F);
        // Run finalizeSpawn first, then set the growth stage so finalizeSpawn doesn't overwrite it.
        body.m_6518_(level, level.m_6436_(player.m_20183_()),
                MobSpawnType.COMMAND, null, null);
        body.setGrowthStage(growthStage);

        // Mark the player as the body's possessor.
        ((PossessedDragon) body).setPossessorUUID(player.m_20148_());
        // Keep the body from despawning.
        body.m_21530_();

        // If adding to the level fails, the player is never seated, so a failed spawn leaves them
        // standing where they were.
        if (!level.m_7967_(body)) {
            source.m_81352_(Component.m_237113_("Failed to spawn the dragon."));
            return 0;
        }
        // Seating happens only after the body is in the level, because mounting an entity that was
        // not added would leave the player on nothing.
        player.m_7998_(body, true);

        source.m_288197_(() -> Component.m_237113_("You are now a ")
                .m_130946_(body.getDragonType().getDisplayName())
                .m_130946_(". Use /release to set it free."), false);
        return 1;
    }

    private static int possess(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Only players can possess dragons."));
            return 0;
        }

        if (player.m_20159_()) {
            source.m_81352_(Component.m_237113_("You are already possessing a dragon. Use /release first."));
            return 0;
        }

        // Picks the dragon the player's view ray hits that is nearest to the player, or null if
        // none is within range.
        DragonBase target = findLookedAtDragon(player);
        if (target == null) {
            source.m_81352_(Component.m_237113_("No dragon in your crosshair (within 24 blocks)."));
            return 0;
        }

        // A body this player already possesses but is not riding is simply mounted again, with no
        // message and no new body; anyone else's possessed body is refused.
        if (target instanceof PossessedDragon possessed) {
            if (possessed.isPossessor(player)) {
                player.m_7998_(target, true);
                return 1;
            }
            source.m_81352_(Component.m_237113_("That dragon is already possessed by someone else."));
            return 0;
        }

        // A tamed dragon belongs to its owner only; wilds are up for grabs.
        boolean tamed = target.m_21824_();
        // Uses equals on the player's UUID, so a tamed dragon whose owner is null does not match
        // and is refused.
        if (tamed && !player.m_20148_().equals(target.m_21805_())) {
            source.m_81352_(Component.m_237113_("That dragon belongs to someone else. You can only possess your own tamed dragons."));
            return 0;
        }

        // Possession.possess gives back a different entity, the possessed body, or null for a
        // species that has no possessed form, which is why the messages use body rather than
        // target.
        DragonBase body = Possession.possess(player, target);
        if (body == null) {
            source.m_81352_(Component.m_237113_("That dragon species cannot be possessed."));
            return 0;
        }

        // The tamed flag was read from the original target before the swap, and it picks the hint
        // about what /release will do.
        String outro = tamed ? ". Use /release to return it to you tamed — it will sit and stay."
                : ". Use /release to set it free.";
        source.m_288197_(() -> Component.m_237113_("You are now the ")
                .m_130946_(body.getDragonType().getDisplayName())
                .m_130946_(outro), false);
        return 1;
    }

    private static int release(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Only players can release dragons."));
            return 0;
        }

        // Prefer the possessed dragon the player is currently riding; otherwise the nearest one
        // this player possesses nearby.
        DragonBase body = null;
        // The vehicle path is tried first, so a player riding their own body releases exactly that
        // one even if another of their bodies is closer.
        Entity vehicle = player.m_20202_();
        if (vehicle instanceof DragonBase dragon && dragon instanceof PossessedDragon possessed
                && possessed.isPossessor(player)) {
            body = dragon;
        } else {
            // Only used when the player is not riding one of their own bodies.
            AABB box = player.m_20191_().m_82400_(RELEASE_SEARCH_RANGE);
            List<DragonBase> nearby = player.m_284548_().m_6443_(DragonBase.class, box,
                    d -> d.m_6084_() && d instanceof PossessedDragon p && p.isPossessor(player));
            // Smallest distance value wins, and on a tie the first dragon in the list is kept.
            double best = Double.MAX_VALUE;
            for (DragonBase candidate : nearby) {
                double dist = candidate.m_20280_(player);
                if (dist < best) {
                    best = dist;
                    body = candidate;
                }
            }
        }

        if (body == null) {
            source.m_81352_(Component.m_237113_("No possessed dragon of yours nearby."));
            return 0;
        }

        // Returns the wild dragon that takes the body's place, or null if the release could not be
        // done.
        DragonBase wild = Possession.release(body);
        if (wild == null) {
            source.m_81352_(Component.m_237113_("Could not release that dragon."));
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_("The ")
                .m_130946_(wild.getDragonType().getDisplayName())
                .m_130946_(" is wild again."), false);
        return 1;
    }

    @Nullable
    private static DragonBase findLookedAtDragon(ServerPlayer player) {
        // The ray starts at the eye and ends TARGET_RANGE blocks along the view vector.
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20252_(1.0F).m_82490_(TARGET_RANGE));
        // Growing the player's box by the full range in every direction covers every point the ray
        // can reach.
        AABB searchBox = player.m_20191_().m_82400_(TARGET_RANGE);

        DragonBase best = null;
        double bestDist = Double.MAX_VALUE;
        for (DragonBase dragon : player.m_284548_().m_6443_(DragonBase.class, searchBox, Entity::m_6084_)) {
            // Each dragon's box is grown by 0.5 before the ray test, so a near miss still counts;
            // a dragon ten blocks ahead but two blocks off the line is skipped.
            if (dragon.m_20191_().m_82400_(0.5).m_82371_(eye, end).isEmpty()) {
                continue;
            }
            // Among dragons the ray hits, the one closest to the player is chosen, not the first
            // one the ray passes through.
            double dist = dragon.m_20280_(player);
            if (dist < bestDist) {
                bestDist = dist;
                best = dragon;
            }
        }
        // Null when no live dragon crosses the ray within range.
        return best;
    }
}
