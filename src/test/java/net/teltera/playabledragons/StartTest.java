/*
 * Checks start-up wiring through `TestGame`, each test in a freshly wiped world. The commands work
 * through the real dispatcher, and each possessed type shares its wild type's attributes. The
 * tracking range follows the config, and an out-of-range config value is rewritten when the game
 * starts.
 */
package net.teltera.playabledragons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.magister.bookofdragons.entity.ModEntities;
import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

class StartTest {

    @Test
    void playasThroughTheDispatcherThenRelease() {
        Main game = TestGame.start();
        // The trailing 2 is the growth stage, which is read back from the ridden body below.
        String out = TestGame.run(game, "/playas nightfury 2");
        assertTrue(out.contains("You are now a Night Fury"), out);
        DragonBase body = (DragonBase) game.dev.m_20202_();
        assertEquals(PDEntities.POSSESSED_NIGHTFURY.get(), body.m_6095_());
        assertEquals(2, body.getGrowthStage());

        // Release turns the body back into a wild nightfury. "wyvern" is no known species, so the
        // reply lists the valid options instead.
        out = TestGame.run(game, "/release", "/playas wyvern");
        assertTrue(out.contains("The Night Fury is wild again."), out);
        assertTrue(out.contains("Unknown species. Options: nightfury, deadlynadder"), out);
        assertTrue(game.server.m_129783_().getEntities().stream().anyMatch(e -> e.m_6095_() == ModEntities.NIGHTFURY.get()));
    }

    @Test
    void everyPossessedTypeHasItsWildCounterpartsAttributes() {
        Main game = TestGame.start();
        for (var entry : PDEntities.ENTITY_TYPES.getEntries()) {
            var possessed = (net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.LivingEntity>) entry.get();
            assertEquals(DefaultAttributes.getSupplier(PDEntities.wildCounterpart(possessed)), DefaultAttributes.getSupplier(possessed));
            String species = entry.getId().m_135815_().substring("possessed_".length());
            // Each species id comes from the registry name minus its `possessed_` prefix.
            // Possessing and releasing it leaves one wild dragon of that species behind.
            TestGame.run(game, "/playas " + species, "/release");
        }
        // Seven is the number of species the loop possesses and releases here, so adding a species
        // changes this count.
        assertEquals(7, game.server.m_129783_().getEntities().stream().filter(e -> e instanceof DragonBase).count());
    }

    @Test
    void theTrackingRangeOfWildAndPossessedDragonsComesFromTheConfig() {
        // With 20 set, a possessed type and a wild type both report 20. A second fresh start with
        // the default shows the wild type back at 12, so the range is rewritten on every start and
        // not kept.
        TestGame.start("dragonTrackingRangeChunks = 20");
        assertEquals(20, PDEntities.POSSESSED_SKRILL.get().m_20681_());
        assertEquals(20, ModEntities.WHISPERING_DEATH.get().m_20681_());
        TestGame.start();
        assertEquals(12, ModEntities.WHISPERING_DEATH.get().m_20681_());
    }

    @Test
    void outOfRangeSettingIsResetOnStart() throws Exception {
        // 7 is out of range. Starting rewrites the file line to 3, and the live config value is 3
        // as well.
        TestGame.start("commandPermissionMode = 7");
        String text = Files.readString(TestGame.DIR.resolve("config/playabledragons-common.toml"));
        assertTrue(text.contains("commandPermissionMode = 3"), text);
        assertEquals(3, PDConfig.COMMAND_PERMISSION_MODE.get());
    }
}
