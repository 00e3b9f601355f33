/*
 * Tests how saved pin tags are applied to a dragon's palette draws. A root tag holds either a v2
 * section or flat legacy keys of the form locus:index:slot. A v2 section maps paint pins
 * (pattern:expression:channel:slot) through reserved channel counts onto a color locus, or holds
 * color pins directly. The tests cover loading from a saved slot, v2 taking precedence over legacy
 * keys, mirroring onto empty slots, keeping dormant slots, and skipping malformed entries.
 */
package net.teltera.playabledragons.entity;

import static net.magister.bookofdragons.genetics.Locus.BODY_COLOR;
import static net.magister.bookofdragons.genetics.Locus.MARKING_COLOR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.genetics.PaletteDraws;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfig;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfigRegistry;
import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.teltera.playabledragons.TestGame;

class GenoPinsTest {
    // Night Fury: BODY_PATTERN reserves 2 channels an expression, WING_PATTERN 1; both paint BODY_COLOR.
    private static final SpeciesGeneticsConfig NIGHTFURY = SpeciesGeneticsConfigRegistry.getConfig("nightfury");
    private static final ResourceLocation RED = rl("red"), BLUE = rl("blue"), GOLD = rl("gold");

    private static ResourceLocation rl(String name) {
        return new ResourceLocation("bookofdragons", "palette/" + name);
    }

    /**
     * Builds a tag of string entries from alternating key and value arguments; an odd count would
     * fail on the last, missing value.
     */
    private static CompoundTag strings(String... keysAndValues) {
        CompoundTag tag = new CompoundTag();
        for (int i = 0; i < keysAndValues.length; i += 2) tag.m_128359_(keysAndValues[i], keysAndValues[i + 1]);
        return tag;
    }

    /**
     * Builds root → "v2" → "channels", with one int array for each of `BODY_PATTERN` and
     * `WING_PATTERN`, plus one named section ("paint" or "colors") holding the pins.
     */
    private static CompoundTag v2(String section, CompoundTag pins, int[] bodyChannels, int[] wingChannels) {
        CompoundTag channels = new CompoundTag();
        channels.putIntArray("BODY_PATTERN", bodyChannels);
        channels.putIntArray("WING_PATTERN", wingChannels);
        CompoundTag v2 = new CompoundTag();
        v2.m_128365_("channels", channels);
        v2.m_128365_(section, pins);
        CompoundTag root = new CompoundTag();
        root.m_128365_("v2", v2);
        return root;
    }

    @Test
    void v2PinsShowOnADragonPossessedFromASavedSlot() throws Exception {
        Main game = TestGame.start();
        CompoundTag forgeData = new CompoundTag();
        // Expression 1 of `BODY_PATTERN`, with 2 channels reserved for each expression, starts at
        // `BODY_COLOR` slot 1 × 2 = 2, and channel 0 stays at 2. The c1 pin is also mirrored to
        // the empty c2.
        forgeData.m_128365_(PDGenoPins.TAG, v2("paint", strings("BODY_PATTERN:1:0:c1", GOLD.toString()),
                new int[] {1, 1}, new int[0]));
        CompoundTag save = new CompoundTag();
        save.m_128359_("id", "playabledragons:possessed_nightfury");
        save.m_128365_("ForgeData", forgeData);
        Path slot = TestGame.DIR.resolve("savedmobs/dev/pinned_v2.nbt");
        Files.createDirectories(slot.getParent());
        try (OutputStream out = Files.newOutputStream(slot)) {
            // Written straight into the player's slot folder, without `/save`, so only the loaded
            // tag decides the draws.
            NbtIo.m_128947_(save, out);
        }

        String out = TestGame.run(game, "/possess pinned_v2");
        assertTrue(out.contains("You are now the Night Fury from slot 'pinned_v2'."), out);
        PaletteDraws draws = ((DragonBase) game.dev.m_20202_()).getPaletteDraws();
        assertEquals(Map.of("BODY_COLOR:2:c1", GOLD, "BODY_COLOR:2:c2", GOLD), draws.getAllDraws());
    }

    @Test
    void pinRules() {
        // v2 is preferred: a legacy key next to it is ignored, and applies only when no v2 is present.
        CompoundTag both = v2("colors", strings("BODY_COLOR:6:c1", RED.toString()), new int[0], new int[0]);
        // A legacy key at root beside v2 must be ignored while v2 is present.
        both.m_128359_("BODY_COLOR:5:c1", BLUE.toString());
        PaletteDraws draws = new PaletteDraws();
        PDGenoPins.applyLogical(draws, both, NIGHTFURY);
        assertEquals(RED, draws.getC1(BODY_COLOR, 6));
        assertNull(draws.getC1(BODY_COLOR, 5), "legacy pin applied next to v2");
        // With v2 removed, the same draws get the legacy pin; the earlier RED at slot 6 stays.
        both.m_128473_("v2");
        PDGenoPins.applyLogical(draws, both, NIGHTFURY);
        assertEquals(BLUE, draws.getC1(BODY_COLOR, 5), "legacy pin not applied without v2");

        // A single pin mirrors onto an empty other slot, but not over a drawn one.
        draws = new PaletteDraws();
        // Slot 1 starts with only c2 drawn, as GOLD.
        draws.setColorDraw(BODY_COLOR, 1, null, GOLD, null);
        // The c2 pin at slot 0 mirrors onto the empty c1. The c1 pin at slot 1 must not overwrite
        // the GOLD already in c2.
        PDGenoPins.applyTo(draws, strings("BODY_COLOR:0:c2", RED.toString(), "BODY_COLOR:1:c1", RED.toString()));
        assertEquals(RED, draws.getC1(BODY_COLOR, 0), "legacy c2 pin not mirrored to c1");
        assertEquals(GOLD, draws.getC2(BODY_COLOR, 1), "legacy pin overwrote the drawn other slot");
        PDGenoPins.applyLogical(draws, v2("colors", strings("MARKING_COLOR:2:c2", BLUE.toString()),
                new int[0], new int[0]), NIGHTFURY);
        assertEquals(BLUE, draws.getC1(MARKING_COLOR, 2), "v2 c2 pin not mirrored to c1");

        // The dormant slot is kept, by legacy and by v2 paint pins.
        draws = new PaletteDraws();
        // The last argument names the dormant slot, c1 here and c2 for slot 3.
        draws.setColorDraw(BODY_COLOR, 0, BLUE, GOLD, "c1");
        draws.setColorDraw(BODY_COLOR, 3, BLUE, GOLD, "c2");
        PDGenoPins.applyTo(draws, strings("BODY_COLOR:3:c1", RED.toString()));
        assertEquals(RED, draws.getC1(BODY_COLOR, 3));
        assertTrue(draws.isDormant(BODY_COLOR, 3, "c2"), "legacy pin lost the dormant slot");
        // Expression 0, channel 0 of `BODY_PATTERN` lands on `BODY_COLOR` slot 0.
        PDGenoPins.applyLogical(draws, v2("paint", strings("BODY_PATTERN:0:0:c2", RED.toString()),
                new int[] {1}, new int[0]), NIGHTFURY);
        assertEquals(RED, draws.getC2(BODY_COLOR, 0));
        assertTrue(draws.isDormant(BODY_COLOR, 0, "c1"), "paint pin lost the dormant slot");

        // One painted channel still moves the BODY_COLOR counter by BODY_PATTERN's 2 reserved, and
        // WING_PATTERN goes on from BODY_PATTERN's last slot.
        draws = new PaletteDraws();
        // `BODY_PATTERN`'s 2 expressions × 2 reserved channels take slots 0–3, so its expression 1
        // maps to slot 2. `WING_PATTERN` goes on at slot 4 for its expression 0, and each pin also
        // fills the empty other slot.
        PDGenoPins.applyLogical(draws, v2("paint", strings("BODY_PATTERN:1:0:c1", RED.toString(),
                "WING_PATTERN:0:0:c1", BLUE.toString()), new int[] {1, 1}, new int[] {1}), NIGHTFURY);
        assertEquals(Map.of("BODY_COLOR:2:c1", RED, "BODY_COLOR:2:c2", RED, "BODY_COLOR:4:c1", BLUE,
                "BODY_COLOR:4:c2", BLUE), draws.getAllDraws());

        // Malformed entries are skipped and the good ones still apply.
        draws = new PaletteDraws();
        // An unknown locus, a non-numeric index and an unparsable resource location are each
        // skipped. Only the slot-9 pin survives, mirrored to c2.
        PDGenoPins.applyTo(draws, strings("WRONG:1:c1", RED.toString(), "BODY_COLOR:x:c1", RED.toString(),
                "BODY_COLOR:7:c1", "Not A Location!", "BODY_COLOR:9:c1", GOLD.toString()));
        assertEquals(Map.of("BODY_COLOR:9:c1", GOLD, "BODY_COLOR:9:c2", GOLD), draws.getAllDraws());
        draws = new PaletteDraws();
        // The same bad entries inside a v2 colors section are skipped too, and here the surviving
        // c2 pin mirrors onto c1.
        PDGenoPins.applyLogical(draws, v2("colors", strings("NOPE:1:c1", RED.toString(), "BODY_COLOR:x:c1",
                RED.toString(), "BODY_COLOR:7:c1", "Not A Location!", "BODY_COLOR:9:c2", GOLD.toString()),
                new int[0], new int[0]), NIGHTFURY);
        assertEquals(Map.of("BODY_COLOR:9:c1", GOLD, "BODY_COLOR:9:c2", GOLD), draws.getAllDraws());
    }
}
