/*
 * Keeps a copy of dragon save data in a savedmobs folder under the game directory, one .nbt file
 * per save name. write stores a byte array under a name, and listLocal reads the folder back as a
 * sorted list of names. Both paths check names with SavedDragons.isValidName, so a file whose
 * stripped name fails that check is never listed.
 */
package net.teltera.playabledragons.client;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;
import net.teltera.playabledragons.entity.SavedDragons;

import org.slf4j.Logger;

/** Local mirror of dragon saves at <gamedir>/savedmobs. */
public final class ClientSaveMirror {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ClientSaveMirror() {}

    public static Path folder() {
        return FMLPaths.GAMEDIR.get().resolve("savedmobs");
    }

    public static Path file(String name) {
        return folder().resolve(name + ".nbt");
    }

    public static void write(String name, byte[] data) {
        // Invalid names are dropped silently, with no log entry and no exception for the caller.
        if (!SavedDragons.isValidName(name)) return; // never escape the folder
        try {
            Files.createDirectories(folder());
            Files.write(file(name), data);
        } catch (IOException e) {
            // A failed directory creation or write is only logged, so callers get no signal that
            // the mirror is stale.
            LOGGER.warn("[PlayableDragons] Could not mirror dragon save '{}' locally", name, e);
        }
    }

    public static List<String> listLocal() {
        List<String> names = new ArrayList<>();
        // A missing folder yields an empty list rather than an error; an IOException from opening
        // the listing also leaves the list empty.
        if (Files.isDirectory(folder())) {
            try (Stream<Path> stream = Files.list(folder())) {
                // The suffix strip removes exactly the four characters of ".nbt", so "ember.nbt"
                // lists as "ember"; names are sorted by natural string order.
                stream.map(p -> p.getFileName().toString())
                        .filter(n -> n.endsWith(".nbt"))
                        .map(n -> n.substring(0, n.length() - 4))
                        .filter(SavedDragons::isValidName)
                        .sorted()
                        .forEach(names::add);
            } catch (IOException ignored) {}
        }
        return names;
    }
}
