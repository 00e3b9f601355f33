/*
 * Tests digging by a possessed body. Each start possesses a nightfury, looks with "look 0 90",
 * ticks once, and then holds the dig key for a number of ticks. A short hold only cracks the
 * target block, and a longer one carves the bore and sends its drops to the inventory or the
 * ground. Config keys cap the bore size, set the mining tier, switch digging off, and choose where
 * the drops go. A cancelled break event keeps its block.
 */
package net.teltera.playabledragons.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.teltera.playabledragons.TestGame;

class DigTest {

    /**
     * Returns the block state's text at that position, such as "minecraft:stone", for exact
     * comparison.
     */
    private static String block(Main game, int x, int y, int z) {
        return game.server.m_129783_().m_8055_(new BlockPos(x, y, z)).toString();
    }

    private static Main diggingNightfury(String... settings) {
        Main game = TestGame.start(settings);
        TestGame.run(game, "/playas nightfury", "look 0 90", "tick");
        return game;
    }

    @Test
    void holdingDigChargesACrackThenCarvesTheNaturalBoreIntoTheInventory() {
        Main game = diggingNightfury();
        // Four ticks of holding only crack (0,63,0): it stays stone with positive destroy
        // progress. Ten more ticks remove it and its neighbour (1,63,0), put cobblestone in the
        // inventory, and raise the body's exhaustion.
        TestGame.run(game, "hold dig 4");
        assertEquals("minecraft:stone", block(game, 0, 63, 0));
        assertTrue(game.server.m_129783_().getDestroyProgress(new BlockPos(0, 63, 0)) > 0);
        TestGame.run(game, "hold dig 10");
        assertEquals("minecraft:air", block(game, 0, 63, 0));
        assertEquals("minecraft:air", block(game, 1, 63, 0));
        assertTrue(game.dev.m_150109_().toString().contains("minecraft:cobblestone"));
        assertTrue(((DragonBase) game.dev.m_20202_()).getNeedsSystem().getExhaustion() > 0);
        // Five presses of digsize pass through "5×5" and end on "Natural", which is the starting
        // mode here.
        String sizes = TestGame.run(game, "press digsize", "press digsize", "press digsize", "press digsize", "press digsize");
        assertTrue(sizes.contains("Dig size: 5×5") && sizes.endsWith("Dig size: Natural"), sizes);
    }

    @Test
    void aPauseOfMoreThanThreeTicksRestartsTheCharge() {
        Main game = diggingNightfury();
        // The 5-tick pause is longer than 3 ticks, so the charge restarts and neither 6-tick hold
        // alone breaks the stone.
        TestGame.run(game, "hold dig 6", "tick 5", "hold dig 6");
        assertEquals("minecraft:stone", block(game, 0, 63, 0));
    }

    @Test
    void aModeOverTheBoreCapIsClampedToTheSingleBlock() {
        // With `maxBoreDiameter` 1, only the target block goes and its neighbour stays.
        Main game = diggingNightfury("maxBoreDiameter = 1");
        TestGame.run(game, "hold dig 10");
        assertEquals("minecraft:air", block(game, 0, 63, 0));
        assertEquals("minecraft:stone", block(game, 1, 63, 0));
    }

    @Test
    void blocksAboveTheDigTierAndUnbreakableOnesStay() {
        Main game = diggingNightfury();
        // Obsidian is above the default tier and bedrock is unbreakable, so both stay while the
        // stone below at (0,62,0) is still dug. Raising `digTier` to diamond lets the obsidian go.
        TestGame.run(game, "/setblock 0 63 0 minecraft:obsidian", "/setblock 1 63 0 minecraft:bedrock", "hold dig 10");
        assertEquals("minecraft:obsidian", block(game, 0, 63, 0));
        assertEquals("minecraft:bedrock", block(game, 1, 63, 0));
        assertEquals("minecraft:air", block(game, 0, 62, 0));
        game = diggingNightfury("digTier = \"diamond\"");
        TestGame.run(game, "/setblock 0 63 0 minecraft:obsidian", "hold dig 10");
        assertEquals("minecraft:air", block(game, 0, 63, 0));
    }

    @Test
    void aGronckleSmeltsWhatItDigs() {
        Main game = TestGame.start();
        // Iron ore must come out as an iron ingot and the dug stone as stone, not cobblestone.
        TestGame.run(game, "/playas gronckle", "look 0 90", "/setblock 0 63 0 minecraft:iron_ore", "tick", "hold dig 12");
        assertTrue(game.dev.m_150109_().toString().contains("minecraft:iron_ingot"), game.dev.m_150109_().toString());
        assertTrue(game.dev.m_150109_().toString().contains("minecraft:stone"));
    }

    @Test
    void dropsFallToTheGroundWhenNotSentToTheInventory() {
        Main game = diggingNightfury("digDropsToInventory = false");
        TestGame.run(game, "hold dig 10");
        assertEquals("minecraft:air", block(game, 0, 63, 0));
        // "[]" is what the empty inventory prints, so nothing reached it.
        assertEquals("[]", game.dev.m_150109_().toString());
        assertTrue(game.server.m_129783_().getEntities().stream().anyMatch(e -> e instanceof ItemEntity));
    }

    @Test
    void whatAFullInventoryCannotTakeFallsToTheGround() {
        Main game = diggingNightfury();
        // After 36 gives, the dug items no longer all fit and must appear as item entities in the
        // world.
        for (int i = 0; i < 36; i++) TestGame.run(game, "/give playabledragons:skrill_transformation");
        TestGame.run(game, "hold dig 10");
        assertEquals("minecraft:air", block(game, 0, 63, 0));
        assertTrue(game.server.m_129783_().getEntities().stream().anyMatch(e -> e instanceof ItemEntity));
    }

    @Test
    void blocksThatAProtectionModGuardsStay() {
        Main game = diggingNightfury();
        ServerLevel level = game.server.m_129783_();
        // The listener cancels breaks only at x == 0 in this level. The bore must leave (0,63,0)
        // and still carve (1,63,0).
        MinecraftForge.EVENT_BUS.register(new Object() {
            @SubscribeEvent
            public void protectTheColumnAtXZero(BlockEvent.BreakEvent event) {
                if (event.getLevel() == level && event.getPos().getX() == 0) event.setCanceled(true);
            }
        });
        TestGame.run(game, "hold dig 10");
        assertEquals("minecraft:stone", block(game, 0, 63, 0));
        assertEquals("minecraft:air", block(game, 1, 63, 0));
    }

    @Test
    void diggingCanBeSwitchedOffEverywhereOrForOneSpecies() {
        // `TestGame` rewrites only the first line starting with the key, so "enabled = false"
        // switches off whichever config section lists `enabled` first. The global `dragonDigging`
        // switch is checked the same way.
        for (String off : new String[] {"dragonDigging = false", "enabled = false"}) {
            Main game = diggingNightfury(off);
            TestGame.run(game, "hold dig 10");
            assertEquals("minecraft:stone", block(game, 0, 63, 0), off);
        }
    }
}
