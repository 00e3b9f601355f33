/*
 * Checks the lives rules end to end. Each test boots a game with TestGame.start and config lines,
 * then drives it through TestGame.run. It then reads the chat text returned and the LivesData
 * count, keyed by the dev player's m_20148_(). Where a test spans a restart, stop comes before
 * TestGame.restart.
 */
package net.teltera.playabledragons.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.teltera.playabledragons.PDEntities;
import net.teltera.playabledragons.TestGame;

class LivesTest {
    /**
     * Lives and announcements are on and the Skrill gets 2 lives, so two transform-and-kill rounds
     * spend it.
     */
    private static final String[] LIVES = {"livesEnabled = true", "announceDragonDeaths = true", "skrill = 2"};

    @Test
    void killingThePossessedDragonSpendsALifeAndAnnouncesIt() {
        Main game = TestGame.start(LIVES);
        String out = TestGame.run(game, "/give playabledragons:skrill_transformation", "use");
        assertTrue(out.contains("Your Skrill spirit has 2 lives."), out);
        out = TestGame.run(game, "/kill");
        // One death takes the Skrill from 2 to 1, which both this announcement and the LivesData
        // count below show.
        assertTrue(out.contains("☠ Dev the Skrill has fallen! 1 life remains."), out);
        assertNull(game.dev.m_20202_());
        assertEquals(1, LivesData.get(game.server).getLives(game.dev.m_20148_()));
    }

    @Test
    void aSpentSpeciesIsRefusedAcrossARestartUntilAnotherIsPlayed() {
        Main game = TestGame.start(LIVES);
        for (int i = 0; i < 2; i++) TestGame.run(game, "/give playabledragons:skrill_transformation", "use", "/kill");
        // The last-death message is searched for in all server output, as the loop keeps no run's
        // returned text.
        assertTrue(game.server.printed.stream().anyMatch(l -> l.contains("has fallen for the last time. The dragon is gone.")));
        game.stop();

        game = TestGame.restart(LIVES);
        String out = TestGame.run(game, "/give playabledragons:skrill_transformation", "use");
        assertTrue(out.contains("Your Skrill spirit is spent — take another form first."), out);
        assertNull(game.dev.m_20202_());

        // Possessing another species frees the Skrill again; here that species is a summoned
        // Nadder, which reports its own 5 lives.
        out = TestGame.run(game, "/summon bookofdragons:deadlynadder", "/possess");
        assertTrue(out.contains("Your Deadly Nadder spirit has 5 lives."), out);
        // There is no new /give: this use goes to the Skrill item kept by the refused use, and the
        // Skrill comes back with its full 2 lives.
        out = TestGame.run(game, "/release", "use");
        assertTrue(out.contains("Your Skrill spirit has 2 lives."), out);
        game.stop();
    }

    @Test
    void aForcedFreshRunRestoresTheLivesOfTheSameSpecies() {
        Main game = TestGame.start(LIVES);
        for (int i = 0; i < 2; i++) TestGame.run(game, "/give playabledragons:skrill_transformation", "use", "/kill");
        // Without the extra argument the spent Skrill is refused with null; passing true forces a
        // fresh run that succeeds and restores the configured 2.
        assertNull(Possession.spawnAndPossess(game.dev, PDEntities.POSSESSED_SKRILL.get(), 2));
        assertNotNull(Possession.spawnAndPossess(game.dev, PDEntities.POSSESSED_SKRILL.get(), 2, true));
        assertEquals(2, LivesData.get(game.server).getLives(game.dev.m_20148_()));
        game.stop();
    }

    @Test
    void withoutAnnouncingADeathIsSilentAndWithoutLivesItIsOnlyAnnounced() {
        Main game = TestGame.start("livesEnabled = true", "announceDragonDeaths = false", "skrill = 2");
        String out = TestGame.run(game, "/give playabledragons:skrill_transformation", "use", "/kill");
        assertFalse(out.contains("has fallen"), out);
        game.stop();

        game = TestGame.start("livesEnabled = false", "announceDragonDeaths = true");
        out = TestGame.run(game, "/playas skrill", "/kill");
        assertTrue(out.contains("☠ Dev the Skrill has fallen!"), out);
        assertFalse(out.contains("remain"), out);
        // With lives off the death is still announced but mentions no remaining lives, and
        // getLives reports -1.
        assertEquals(-1, LivesData.get(game.server).getLives(game.dev.m_20148_()));
    }
}
