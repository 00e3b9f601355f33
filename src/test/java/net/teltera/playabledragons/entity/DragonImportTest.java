/*
 * Tests `/dragonimport` and the client mirror made by `/save`. All files live in the `savedmobs`
 * folder: slots under the player's subfolder and client files at its top level. An import copies a
 * client file into the slots, after which `/possess` can use it. Bad names, missing, oversized or
 * invalid files, and a player without permission each get their own refusal message.
 */
package net.teltera.playabledragons.entity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.teltera.playabledragons.PDEntities;
import net.teltera.playabledragons.TestGame;

class DragonImportTest {
    /**
     * Client-side folder: `/save` mirrors slots here, and `/dragonimport` reads from here.
     */
    private static final Path CLIENT = TestGame.DIR.resolve("savedmobs");

    @Test
    void importStoresTheClientFileInTheSlotsAndItCanBePossessed() throws Exception {
        Main game = TestGame.start();
        TestGame.run(game, "/playas skrill", "/save sk", "/release");
        // Copying the mirror under a new name gives a client file that is not yet in the slots.
        Files.copy(CLIENT.resolve("sk.nbt"), CLIENT.resolve("sk2.nbt"));
        String out = TestGame.run(game, "/dragonimport sk2");
        assertTrue(out.contains("Imported 'sk2' into your dragon slots. Use /possess sk2"), out);
        // Importing the same name again still succeeds but reports that the earlier slot was
        // overwritten.
        assertTrue(TestGame.run(game, "/dragonimport sk2").contains("(overwrote previous save)"));
        TestGame.run(game, "/possess sk2");
        assertEquals(PDEntities.POSSESSED_SKRILL.get(), game.dev.m_20202_().m_6095_());
    }

    @Test
    void saveIsMirroredByteForByteToTheClient() throws Exception {
        Main game = TestGame.start();
        TestGame.run(game, "/playas nightfury", "/save mirrored");
        // The slot under `dev/` and its client mirror must be identical byte for byte.
        assertArrayEquals(Files.readAllBytes(CLIENT.resolve("dev/mirrored.nbt")), Files.readAllBytes(CLIENT.resolve("mirrored.nbt")));
    }

    @Test
    void badImportsAreRefusedEachWithItsMessage() throws Exception {
        Main game = TestGame.start("commandPermissionMode = 3");
        Files.createDirectories(CLIENT);
        // 200 × 1024 = 204,800 bytes, refused for size alone.
        Files.write(CLIENT.resolve("huge.nbt"), new byte[200 * 1024]);
        CompoundTag wild = new CompoundTag();
        wild.m_128359_("id", "bookofdragons:skrill");
        // A valid save whose id is the wild type, refused as not a possessed dragon save.
        NbtIo.writeCompressed(wild, CLIENT.resolve("wild.nbt").toFile());
        CompoundTag swollen = new CompoundTag();
        swollen.m_128359_("id", "playabledragons:possessed_skrill");
        // 1 << 20 = 1,048,576 ints, over 4 MB once inflated. The possessed id is right, yet the
        // file must still be refused as invalid.
        swollen.putIntArray("Padding", new int[1 << 20]);
        NbtIo.writeCompressed(swollen, CLIENT.resolve("swollen.nbt").toFile());
        assertTrue(TestGame.run(game, "/dragonimport bad.name").contains("Invalid name."));
        assertTrue(TestGame.run(game, "/dragonimport missing").contains("No file savedmobs/missing.nbt"));
        assertTrue(TestGame.run(game, "/dragonimport huge").contains("That file is too large to be a dragon save."));
        assertTrue(TestGame.run(game, "/dragonimport wild").contains("Import failed: that file is not a valid possessed dragon save."));
        assertTrue(TestGame.run(game, "/dragonimport swollen").contains("Import failed: that file is not a valid possessed dragon save."));

        game = TestGame.start("commandPermissionMode = 1");
        Files.createDirectories(CLIENT);
        NbtIo.writeCompressed(wild, CLIENT.resolve("wild.nbt").toFile());
        // With mode 1, once Dev is deopped, the import is refused on permission before any file is
        // read.
        String out = TestGame.run(game, "/deop Dev", "/dragonimport wild");
        assertTrue(out.contains("You may not import dragon saves on this server."), out);
    }
}
