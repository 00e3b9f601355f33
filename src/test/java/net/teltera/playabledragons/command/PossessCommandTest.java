/*
 * Tests `/possess`, `/release` and `/save` and the permission mode, each in a fresh world driven
 * by console lines. They check the replies, which body the player rides, who is recorded as
 * possessor or owner, and what is left behind in the world.
 */
package net.teltera.playabledragons.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.magister.bookofdragons.entity.ModEntities;
import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.teltera.playabledragons.PDEntities;
import net.teltera.playabledragons.TestGame;
import net.teltera.playabledragons.entity.PossessedDragon;

class PossessCommandTest {

    /**
     * Summons a wild deadlynadder and returns the last matching entity in stream order. The tests
     * then expect it to be in the console player's crosshair.
     */
    private static DragonBase summonNadder(Main game) {
        TestGame.run(game, "/summon bookofdragons:deadlynadder");
        return (DragonBase) game.server.m_129783_().getEntities().stream()
                .filter(e -> e.m_6095_() == ModEntities.DEADLYNADDER.get()).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void possessTakesTheWildDragonInTheCrosshair() {
        Main game = TestGame.start();
        DragonBase wild = summonNadder(game);
        // Without a name, `/possess` takes the crosshair dragon. The wild entity must stop being
        // alive (`m_6084_` false), and the ridden body must name the player as its possessor.
        String out = TestGame.run(game, "/possess");
        assertTrue(out.contains("You are now the Deadly Nadder"), out);
        assertFalse(wild.m_6084_());
        assertEquals(PDEntities.POSSESSED_DEADLYNADDER.get(), game.dev.m_20202_().m_6095_());
        assertTrue(((PossessedDragon) game.dev.m_20202_()).isPossessor(game.dev));
    }

    @Test
    void releaseSetsTheNearestOwnDragonWildWhenNotRiding() {
        Main game = TestGame.start();
        TestGame.run(game, "/playas nightfury");
        Entity body = game.dev.m_20202_();
        // After `m_8127_`, the "use" line must put the player back onto the same body. After the
        // second `m_8127_`, `/release` has to find the body without riding it.
        game.dev.m_8127_();
        TestGame.run(game, "use");
        assertEquals(body, game.dev.m_20202_());
        game.dev.m_8127_();
        String out = TestGame.run(game, "/release");
        assertTrue(out.contains("The Night Fury is wild again."), out);
        assertTrue(game.server.m_129783_().getEntities().stream().anyMatch(e -> e.m_6095_() == ModEntities.NIGHTFURY.get()));
        // The first release left no possessed body of this player, so a second one finds nothing.
        assertTrue(TestGame.run(game, "/release").contains("No possessed dragon of yours nearby."));
    }

    @Test
    void saveWritesTheSlotAndItsClientMirror() {
        Main game = TestGame.start();
        TestGame.run(game, "/playas skrill");
        // The dot makes "bad.name" invalid. A good name is written twice, once in the player's
        // folder under `savedmobs/dev` and once as the mirror right under `savedmobs`.
        assertTrue(TestGame.run(game, "/save bad.name").contains("Invalid name"));
        assertTrue(TestGame.run(game, "/save sk1").contains("Saved your Skrill to slot 'sk1'."));
        assertTrue(Files.isRegularFile(TestGame.DIR.resolve("savedmobs/dev/sk1.nbt")));
        assertTrue(Files.isRegularFile(TestGame.DIR.resolve("savedmobs/sk1.nbt")));
    }

    @Test
    void possessSlotBringsTheSavedBodyBack() {
        Main game = TestGame.start();
        // Growth stage 1 is saved to the slot, and `/possess` with the slot name must restore it.
        TestGame.run(game, "/playas deadlynadder 1", "/save slotted", "/release");
        assertTrue(TestGame.run(game, "/possess nope").contains("No saved dragon named 'nope'. Your slots: "));
        var dispatcher = game.server.getCommands().getDispatcher();
        // Completing "possess slo" must offer the saved slot as its first suggestion.
        var suggested = dispatcher.getCompletionSuggestions(dispatcher.parse("possess slo", game.dev.createCommandSourceStack())).join();
        assertEquals("slotted", suggested.getList().get(0).getText());
        String out = TestGame.run(game, "/possess slotted");
        assertTrue(out.contains("You are now the Deadly Nadder from slot 'slotted'."), out);
        DragonBase body = (DragonBase) game.dev.m_20202_();
        assertEquals(1, body.getGrowthStage());
        assertTrue(((PossessedDragon) body).isPossessor(game.dev));
    }

    @Test
    void aDragonTamedBySomeoneElseIsRefused() {
        Main game = TestGame.start();
        DragonBase tamed = summonNadder(game);
        // A random owner UUID plus the tame flag marks the nadder as someone else's. The command
        // refuses it, and the player stays unmounted (`m_20202_` null).
        tamed.m_21816_(UUID.randomUUID());
        tamed.setTame(true);
        assertTrue(TestGame.run(game, "/possess").contains("That dragon belongs to someone else."));
        assertNull(game.dev.m_20202_());
    }

    @Test
    void aDragonPossessedBySomeoneElseIsRefused() {
        Main game = TestGame.start();
        // The second player is opped so their `/playas` runs, then their `m_8127_` is called.
        // After the console player's `m_146922_(-90)`, `/possess` must refuse the body as already
        // possessed.
        TestGame.run(game, "Alex: hello", "/op Alex", "Alex: /playas nightfury");
        game.server.m_6846_().getPlayerByName("Alex").m_8127_();
        game.dev.m_146922_(-90);
        assertTrue(TestGame.run(game, "/possess").contains("That dragon is already possessed by someone else."));
    }

    @Test
    void aTamedDragonComesBackToItsOwnerSitting() {
        Main game = TestGame.start();
        DragonBase tamed = summonNadder(game);
        tamed.m_21816_(game.dev.m_20148_());
        tamed.setTame(true);
        // A dragon owned by the player is accepted with a note that it will sit. After release,
        // the live nadder is owned by the player again, `m_21824_` is true, and its command is 1.
        assertTrue(TestGame.run(game, "/possess").contains("it will sit and stay"));
        TestGame.run(game, "/release");
        DragonBase back = (DragonBase) game.server.m_129783_().getEntities().stream()
                .filter(e -> e.m_6095_() == ModEntities.DEADLYNADDER.get() && e.m_6084_()).findFirst().orElseThrow();
        assertInstanceOf(DragonBase.class, back);
        assertEquals(game.dev.m_20148_(), back.m_21805_());
        assertTrue(back.m_21824_());
        assertEquals(1, back.getCommand());
    }

    @Test
    void permissionModeGatesPlayersWhoAreNotOperators() {
        // Under mode 1 a non-operator does not get the command at all, so it is reported as
        // unknown. Under mode 3 it runs and fails only at the crosshair check.
        Main game = TestGame.start("commandPermissionMode = 1");
        assertTrue(TestGame.run(game, "Alex: /possess").contains("Unknown command: possess"));
        game = TestGame.start("commandPermissionMode = 3");
        assertTrue(TestGame.run(game, "Alex: /possess").contains("No dragon in your crosshair"));
    }
}
