/*
 * Checks the keys of a dragon taken with /playas nightfury. Each test starts a fresh game and
 * sends named key presses and tick counts through TestGame.run. It reads the result from the
 * DragonBase (stance, disposition, roar count), from another entity's health or m_20202_(), or
 * from block states in the server's m_129783_() world.
 */
package net.teltera.playabledragons.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.state.DispositionState;
import net.magister.bookofdragons.entity.state.GroundStance;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.teltera.playabledragons.TestGame;

class MountedControlsTest {

    /**
     * Casts the dev player's m_20202_() after /playas to DragonBase; every test here drives that
     * dragon.
     */
    private static DragonBase nightfury(Main game) {
        TestGame.run(game, "/playas nightfury");
        return (DragonBase) game.dev.m_20202_();
    }

    /**
     * The dragon keeps its stance as an ordinal, turned back into a GroundStance for comparison.
     */
    private static GroundStance stance(DragonBase dragon) { return GroundStance.fromOrdinal(dragon.getLayerStanceOrdinal()); }

    @Test
    void stanceCyclesOnTheGroundOnlyAndJumpStandsARestingDragonUp() {
        Main game = TestGame.start();
        DragonBase dragon = nightfury(game);
        // Each stance press advances SITTING, SLEEPING, IDLE and wraps, so four presses end on
        // SITTING. That leaves a resting dragon for the jump check.
        for (GroundStance next : new GroundStance[] {GroundStance.SITTING, GroundStance.SLEEPING, GroundStance.IDLE, GroundStance.SITTING}) {
            TestGame.run(game, "press stance");
            assertEquals(next, stance(dragon));
        }
        game.mc.keyUp.press();
        game.tick(1);
        game.mc.keyUp.release();
        assertFalse(game.mc.f_91074_.input.f_108568_);
        TestGame.run(game, "press jump");
        assertEquals(GroundStance.IDLE, stance(dragon));
        // With the block at 0 63 0 turned to air and a tick passed, the stance press must leave
        // IDLE alone, since stances cycle on the ground only.
        TestGame.run(game, "/setblock 0 63 0 minecraft:air", "tick", "press stance");
        assertEquals(GroundStance.IDLE, stance(dragon));
    }

    @Test
    void threatAndProwlTurnEachOtherOff() {
        Main game = TestGame.start();
        DragonBase dragon = nightfury(game);
        TestGame.run(game, "press threat");
        assertTrue(dragon.isCautious());
        assertEquals(DispositionState.CAUTIOUS, dragon.getDisposition());
        // Prowl clears cautious, and the disposition follows whichever key was pressed last.
        TestGame.run(game, "press prowl");
        assertTrue(dragon.isProwling());
        assertFalse(dragon.isCautious());
        assertEquals(DispositionState.PROWLING, dragon.getDisposition());
    }

    @Test
    void aRoarLastsItsTimeAndIsNotRestartedWhileRoaring() {
        Main game = TestGame.start();
        DragonBase dragon = nightfury(game);
        // The second press lands mid-roar, so the dispatcher counts one roar; after 50 ticks the
        // roar has ended and a new press makes two.
        TestGame.run(game, "press roar", "press roar");
        assertTrue(dragon.isRoaring());
        assertEquals(1, dragon.getDispatcher().getRoars());
        TestGame.run(game, "tick 50");
        assertFalse(dragon.isRoaring());
        TestGame.run(game, "press roar");
        assertEquals(2, dragon.getDispatcher().getRoars());
    }

    @Test
    void glowToggleTurnsTheMarkingsOn() {
        Main game = TestGame.start();
        DragonBase dragon = nightfury(game);
        assertTrue(TestGame.run(game, "press glowtoggle").contains("Dragon glow markings: ON"));
        assertTrue(((PossessedDragon) dragon).isGlowOn());
    }

    @Test
    void biteHurtsTheNearestAtTheMouthOnceEachCooldown() {
        Main game = TestGame.start();
        DragonBase dragon = nightfury(game);
        TestGame.run(game, "press bite");
        assertTrue(dragon.swinging);
        // The 12 ticks also run out the first bite's cooldown; the gronckle is taken by its place,
        // index 2, in the world's entity list.
        TestGame.run(game, "/summon bookofdragons:gronckle", "tick 12");
        LivingEntity gronckle = (LivingEntity) game.server.m_129783_().getEntities().get(2);
        float full = gronckle.getHealth();
        TestGame.run(game, "press bite");
        float bitten = gronckle.getHealth();
        assertTrue(bitten < full);
        // A second bite straight away finds the cooldown running, so health is unchanged until 12
        // more ticks pass.
        TestGame.run(game, "press bite");
        assertEquals(bitten, gronckle.getHealth());
        TestGame.run(game, "tick 12", "press bite");
        assertTrue(gronckle.getHealth() < bitten);
    }

    @Test
    void grabTakesThePlayerAtTheMouthAndTheNextPressDropsThem() {
        Main game = TestGame.start();
        DragonBase dragon = nightfury(game);
        Player alex = game.join("Alex");
        // Grab makes the dragon the m_20202_() of Alex, a second joined player; a second press
        // clears it.
        TestGame.run(game, "press grab");
        assertEquals(dragon, alex.m_20202_());
        TestGame.run(game, "press grab");
        assertNull(alex.m_20202_());
    }

    @Test
    void interactFlipsTheLeverAndPlaceOnlyReachesTheDragonsReach() {
        Main game = TestGame.start();
        nightfury(game);
        // With look 0 90 facing the lever at 0 63 0, interact powers it; the whole block state
        // string is compared.
        TestGame.run(game, "look 0 90", "/setblock 0 63 0 minecraft:lever", "press interact");
        assertEquals("minecraft:lever[powered=true]", game.server.m_129783_().m_8055_(new BlockPos(0, 63, 0)).toString());
        // Place against the stone at 0 63 0 sets dirt on the block above it, 0 64 0.
        TestGame.run(game, "/give minecraft:dirt", "/setblock 0 63 0 minecraft:stone", "press place");
        assertEquals("minecraft:dirt", game.server.m_129783_().m_8055_(new BlockPos(0, 64, 0)).toString());
        // Looking level, the stone at 0 66 10 is out of the dragon's reach, so the spot before it,
        // 0 66 9, stays air.
        TestGame.run(game, "look 0 0", "/give minecraft:dirt", "/setblock 0 66 10 minecraft:stone", "press place");
        assertEquals("minecraft:air", game.server.m_129783_().m_8055_(new BlockPos(0, 66, 9)).toString());
    }
}
