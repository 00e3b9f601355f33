/*
 * Checks the transformation items. A use either turns the dev player into the item's possessed
 * species, or is refused with a message and the stack kept. A successful use also strikes a
 * visual-only lightning bolt and uses up the held stack. While possessing, game.mc.useItem is
 * cancelled unless the item is tagged. All seven tab items share fixed properties.
 */
package net.teltera.playabledragons.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.teltera.playabledragons.PDEntities;
import net.teltera.playabledragons.PDItems;
import net.teltera.playabledragons.TestGame;

class TransformationItemTest {

    @Test
    void useTransformsStrikesVisualLightningAndUsesTheItemUp() {
        Main game = TestGame.start();
        TestGame.run(game, "/give playabledragons:skrill_transformation", "use");
        assertEquals(PDEntities.POSSESSED_SKRILL.get(), game.dev.m_20202_().m_6095_());
        // The held stack m_21205_() must read m_41619_() true after a transform, and false after
        // the refusal below.
        assertTrue(game.dev.m_21205_().m_41619_());
        assertTrue(game.server.m_129783_().getEntities().stream()
                .anyMatch(e -> e instanceof LightningBolt bolt && bolt.isVisualOnly()));
    }

    @Test
    void disabledSpeciesAndRidingAreRefused() {
        Main game = TestGame.start();
        // With no config lines the gronckle transformation is refused, leaving no possession and
        // the stack kept.
        String out = TestGame.run(game, "/give playabledragons:gronckle_transformation", "use");
        assertTrue(out.contains("That species is disabled on this server"), out);
        assertNull(game.dev.m_20202_());
        assertFalse(game.dev.m_21205_().m_41619_());

        // The nightfury item is usable while possessed in the test's tag pack, so its use reaches the item.
        game = TestGame.start();
        out = TestGame.run(game, "/playas skrill", "/give playabledragons:nightfury_transformation", "use");
        assertTrue(out.contains("You cannot transform while possessing a dragon."), out);
        assertEquals(PDEntities.POSSESSED_SKRILL.get(), game.dev.m_20202_().m_6095_());
    }

    @Test
    void vanillaUseIsCancelledWhilePossessingUnlessTheItemIsTagged() {
        Main game = TestGame.start();
        // The Nadder item lacks the tag, so useItem returns false and the stack stays; the
        // nightfury item is tagged, so its use goes through.
        TestGame.run(game, "/playas skrill", "/give playabledragons:deadlynadder_transformation");
        assertFalse(game.mc.useItem());
        assertFalse(game.dev.m_21205_().m_41619_());
        game = TestGame.start();
        TestGame.run(game, "/playas skrill", "/give playabledragons:nightfury_transformation");
        assertTrue(game.mc.useItem());
    }

    @Test
    void theSevenItemsAreEpicSingleFireproofFoiledAndInTheTab() {
        List<ItemStack> tab = PDItems.MAIN_TAB.get().getDisplayItems();
        assertEquals(7, tab.size());
        for (ItemStack stack : tab) {
            Item item = stack.getItem();
            assertEquals(1, item.getMaxStackSize());
            assertEquals(Rarity.EPIC, item.getRarity());
            assertTrue(item.isFireResistant());
            assertTrue(stack.hasFoil());
            // Each tooltip must have exactly 3 lines; getTooltipLines is called with a null first
            // argument.
            assertEquals(3, stack.getTooltipLines(null, TooltipFlag.Default.NORMAL).size());
        }
    }
}
