/*
 * Declares the mod's common settings as a Forge config spec and gives typed accessors for them. A
 * static initializer walks one builder through nested sections (commands, species, lives,
 * tracking, and digging with per-species profiles). It stores each returned value handle in a
 * static field, or, for dig profiles, in maps keyed by species id, and finally builds SPEC. The
 * handles only give file values once SPEC is registered and loaded. The species and dig accessors
 * catch the IllegalStateException an early read throws and return built-in defaults, and digTier
 * also falls back to IRON on text it cannot parse.
 */
package net.teltera.playabledragons;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeConfigSpec;

public class PDConfig {

    public static final ForgeConfigSpec SPEC;

    // dig
    public static final ForgeConfigSpec.BooleanValue DRAGON_DIGGING;
    public static final ForgeConfigSpec.ConfigValue<String> DIG_TIER;
    public static final ForgeConfigSpec.BooleanValue DIG_DROPS_TO_INVENTORY;
    public static final ForgeConfigSpec.BooleanValue GRONCKLE_AUTO_SMELT;
    public static final ForgeConfigSpec.IntValue MAX_BORE_DIAMETER;
    public static final ForgeConfigSpec.DoubleValue DIG_HUNGER_MULTIPLIER;
    /**
     * Together with DIG_RADIUS and DIG_COOLDOWN, this map is filled once in the static initializer
     * with one entry per row of the profile table. A lookup for any other id returns null, which
     * the accessors below treat as "use the default".
     */
    public static final Map<String, ForgeConfigSpec.BooleanValue> DIG_ENABLED = new HashMap<>();
    public static final Map<String, ForgeConfigSpec.DoubleValue> DIG_RADIUS = new HashMap<>();
    public static final Map<String, ForgeConfigSpec.IntValue> DIG_COOLDOWN = new HashMap<>();

    public static final ForgeConfigSpec.IntValue COMMAND_PERMISSION_MODE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ENABLED_SPECIES;
    public static final ForgeConfigSpec.IntValue DRAGON_TRACKING_RANGE_CHUNKS;
    public static final ForgeConfigSpec.BooleanValue DISABLE_DRAGON_RENDER_LOD;
    public static final ForgeConfigSpec.BooleanValue LIVES_ENABLED;
    public static final ForgeConfigSpec.BooleanValue ANNOUNCE_DRAGON_DEATHS;
    /**
     * Each life count is bounded to 1..10000 below, so a loaded config never yields zero lives;
     * livesFor maps species ids onto these fields.
     */
    public static final ForgeConfigSpec.IntValue LIVES_NIGHTFURY;
    public static final ForgeConfigSpec.IntValue LIVES_DEADLYNADDER;
    public static final ForgeConfigSpec.IntValue LIVES_MONSTROUSNIGHTMARE;
    public static final ForgeConfigSpec.IntValue LIVES_GRONCKLE;
    public static final ForgeConfigSpec.IntValue LIVES_HIDDEOUS_ZIPPLEBACK;
    public static final ForgeConfigSpec.IntValue LIVES_SKRILL;
    public static final ForgeConfigSpec.IntValue LIVES_WHISPERING_DEATH;

    static {
        // Every push must be matched by a pop before build(), otherwise later keys nest under the
        // wrong section path in the config file.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // ---- commands ----
        b.push("commands");
        // Defaults to 3, with 1..3 as the accepted range, matching the three modes listed.
        COMMAND_PERMISSION_MODE = b.comment("Who may use /possess, /release and /save:",
                        "  1 = OPs only",
                        "  2 = item-only (commands OP-only; transformation items remain usable by everyone)",
                        "  3 = any player",
                        "Server-run flows are unaffected: console, command blocks, transformation items,",
                        "and the Dragon Lobby plates all keep working regardless of this setting.")
                .defineInRange("commandPermissionMode", 3, 1, 3);
        b.pop();

        // ---- species ----
        b.push("species");
        // The validator only checks that each element is a String, so a misspelled id is kept and
        // simply never matches in speciesEnabled.
        ENABLED_SPECIES = b.comment("Species players may possess / play as. Species WITHOUT genetics palette",
                        "textures (in base Book of Dragons 1.31: monstrousnightmare, gronckle,",
                        "hiddeous_zippleback, whispering_death) cause severe lag when possessed or",
                        "previewed - keep them disabled until a genetics pack adds their palettes.",
                        "All ids: nightfury, deadlynadder, monstrousnightmare, gronckle,",
                        "hiddeous_zippleback, skrill, whispering_death")
                .defineList("enabledSpecies", List.of("nightfury", "deadlynadder", "skrill"),
                        o -> o instanceof String);
        b.pop();

        // ---- lives ----
        b.push("lives");
        LIVES_ENABLED = b.comment("Give each dragon species a limited number of lives per 'run'. When the last",
                        "life is spent the dragon is gone: the player cannot take that species' form",
                        "again until they play a different species (the Dragon Lobby's choice plates",
                        "always grant a fresh run).")
                .define("livesEnabled", false);
        ANNOUNCE_DRAGON_DEATHS = b.comment("Announce dragon players' deaths (and remaining lives) in chat for everyone.")
                .define("announceDragonDeaths", true);
        // These ids must match the cases in livesFor; adding a species needs an entry in both
        // places.
        LIVES_NIGHTFURY = b.defineInRange("nightfury", 1, 1, 10000);
        LIVES_DEADLYNADDER = b.defineInRange("deadlynadder", 5, 1, 10000);
        LIVES_MONSTROUSNIGHTMARE = b.defineInRange("monstrousnightmare", 5, 1, 10000);
        LIVES_GRONCKLE = b.defineInRange("gronckle", 15, 1, 10000);
        LIVES_HIDDEOUS_ZIPPLEBACK = b.defineInRange("hiddeous_zippleback", 10, 1, 10000);
        LIVES_SKRILL = b.defineInRange("skrill", 3, 1, 10000);
        LIVES_WHISPERING_DEATH = b.defineInRange("whispering_death", 8, 1, 10000);
        b.pop();

        // ---- tracking ----
        b.push("tracking");
        // Default 12, accepted range 5..32 chunks.
        DRAGON_TRACKING_RANGE_CHUNKS = b.comment(
                        "How far away (in chunks) dragons stay visible to clients. Book of Dragons",
                        "registers its dragons with the vanilla default of 5 chunks (~80 blocks), which",
                        "makes them pop in and out; the Ender Dragon uses 10. Applied to all BoD and",
                        "possessed dragon types at server start. Note: the server's view-distance still",
                        "caps the effective range.")
                .defineInRange("dragonTrackingRangeChunks", 12, 5, 32);
        DISABLE_DRAGON_RENDER_LOD = b.comment(
                        "AzureLib's default LOD hides most of a dragon's bones once the camera is",
                        "more than 40 blocks away, which makes dragons look invisible or mangled at",
                        "distance no matter the tracking range. true = render full detail at any",
                        "distance. Client-side setting (read from each player's own config file).")
                .define("disableDragonRenderLod", true);
        b.pop();

        // ---- digging ----
        b.push("digging");
        DRAGON_DIGGING = b.comment("Whether possessed dragons can dig/mine terrain (independent of the mobGriefing gamerule).")
                .define("dragonDigging", true);
        DIG_TIER = b.comment("Highest tool tier dragons dig at: wood, stone, iron, diamond, gold, netherite.")
                .define("digTier", "iron");
        DIG_DROPS_TO_INVENTORY = b.comment("Dug blocks go straight into the possessing player's inventory",
                        "(overflow drops on the ground as usual).")
                .define("digDropsToInventory", true);
        // The range starts at 0.0, so digging can be made to cost no hunger at all.
        DIG_HUNGER_MULTIPLIER = b.comment("Scales how much digging tires the dragon (hunger/exhaustion drain).",
                        "1.0 = default. Raise it to make big excavations genuinely costly.")
                .defineInRange("digHungerMultiplier", 1.0, 0.0, 100.0);
        MAX_BORE_DIAMETER = b.comment("Largest tunnel size players may cycle to with the dig-size key:",
                        "1 (single block), 3, 5, 7 or 9. Odd values only.")
                .defineInRange("maxBoreDiameter", 9, 1, 9);
        GRONCKLE_AUTO_SMELT = b.comment("Gronckles eat rocks: whatever they dig passes through the smelting",
                        "recipe if one exists (cobble->stone, iron ore->ingot, sand->glass...).")
                .define("gronckleAutoSmelt", true);
        // comment() attaches to the following push, so this text belongs to the profiles section.
        // The section stays open for the loop and is closed by the first of the two pops after it.
        b.comment("Per-species dig profiles. boreRadius is the spherical tunnel radius in",
                        "blocks: 1.5 bores a rounded 3-wide/3-high tunnel, 2.1 a ~5-wide one.",
                        "cooldownTicks is how long the dig key must be HELD per bite (20 = 1s),",
                        "scaled x0.5/x1/x1.5/x2.5/x4 for single/natural/5x5/7x7/9x9 modes.")
                .push("profiles");
        // species id, default bore radius, default cooldown ticks
        for (String[] d : new String[][]{
                {"nightfury", "1.5", "8"}, {"deadlynadder", "1.5", "8"},
                {"monstrousnightmare", "1.6", "8"}, {"gronckle", "1.5", "10"},
                {"hiddeous_zippleback", "1.7", "10"}, {"skrill", "1.5", "8"},
                {"whispering_death", "2.1", "4"}}) {
            // Each row d is {id, radius, cooldown} as text, parsed here, so a malformed literal
            // would throw NumberFormatException during class initialization. For example,
            // {"whispering_death","2.1","4"} yields digging.profiles.whispering_death with
            // enabled=true, boreRadius=2.1 and cooldownTicks=4.
            b.push(d[0]);
            DIG_ENABLED.put(d[0], b.define("enabled", true));
            // Every parsed default lies inside these bounds: radius 1.0..4.0 here and cooldown
            // 1..200 on the next line.
            DIG_RADIUS.put(d[0], b.defineInRange("boreRadius", Double.parseDouble(d[1]), 1.0, 4.0));
            DIG_COOLDOWN.put(d[0], b.defineInRange("cooldownTicks", Integer.parseInt(d[2]), 1, 200));
            b.pop();
        }
        // Closes profiles, then digging, returning the builder to the root before build().
        b.pop();
        b.pop();

        // Built only after every handle above has been defined, so the spec contains all of them.
        SPEC = b.build();
    }

    /** Reads allow falling back to defaults if the config wasn't loaded yet. */
    public static boolean speciesEnabled(String id) {
        // Exact, case-sensitive list membership; before the config loads, every species counts as
        // enabled.
        try { return ENABLED_SPECIES.get().contains(id); }
        catch (IllegalStateException notLoaded) { return true; }
    }

    /**
     * A species without a profile and an unloaded config both mean digging is allowed.
     */
    public static boolean digEnabled(String species) {
        try {
            ForgeConfigSpec.BooleanValue v = DIG_ENABLED.get(species);
            return v == null || v.get();
        } catch (IllegalStateException notLoaded) { return true; }
    }

    /**
     * Falls back to 1.5, the most common radius in the profile table (four of seven rows), for
     * unknown ids or an unloaded config.
     */
    public static double digRadius(String species) {
        try {
            ForgeConfigSpec.DoubleValue v = DIG_RADIUS.get(species);
            return v == null ? 1.5 : v.get();
        } catch (IllegalStateException notLoaded) { return 1.5; }
    }

    /**
     * Falls back to 8 ticks, the most common cooldown in the profile table (four of seven rows),
     * for unknown ids or an unloaded config.
     */
    public static int digCooldown(String species) {
        try {
            ForgeConfigSpec.IntValue v = DIG_COOLDOWN.get(species);
            return v == null ? 8 : v.get();
        } catch (IllegalStateException notLoaded) { return 8; }
    }

    public static Tiers digTier() {
        // Trims and upper-cases the text with Locale.ROOT, so " Diamond " becomes DIAMOND and
        // resolves through Tiers.valueOf. Any exception, from an unloaded config or from a name
        // with no matching constant such as "obsidian", yields IRON.
        try { return Tiers.valueOf(DIG_TIER.get().trim().toUpperCase(Locale.ROOT)); }
        catch (Exception bad) { return Tiers.IRON; }
    }

    /** Lives of a species; unknown ids give 1. */
    public static int livesFor(String species) {
        // Matches ids exactly; any other id falls to 1, the same minimum the defined ranges allow.
        // A null id throws NullPointerException from the string switch.
        return switch (species) {
            case "nightfury" -> LIVES_NIGHTFURY.get();
            case "deadlynadder" -> LIVES_DEADLYNADDER.get();
            case "monstrousnightmare" -> LIVES_MONSTROUSNIGHTMARE.get();
            case "gronckle" -> LIVES_GRONCKLE.get();
            case "hiddeous_zippleback" -> LIVES_HIDDEOUS_ZIPPLEBACK.get();
            case "skrill" -> LIVES_SKRILL.get();
            case "whispering_death" -> LIVES_WHISPERING_DEATH.get();
            default -> 1;
        };
    }
}
