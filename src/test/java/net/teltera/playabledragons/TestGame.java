package net.teltera.playabledragons;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** Starts the stand-in game the way the console does, in one game folder per test run. */
public final class TestGame {
    public static final Path DIR;

    static {
        try {
            // One temp folder serves the whole JVM run. start() clears it between tests.
            DIR = Files.createTempDirectory("playabledragons-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TestGame() {}

    /** A fresh world, with no saved data or dragon slots and a default config but for the "key = value" settings. */
    public static Main start(String... settings) {
        // Walking in reverse order deletes children before their folders. A folder not made yet
        // throws and is skipped.
        for (String folder : new String[] {"world", "savedmobs", "config"}) {
            try (var files = Files.walk(DIR.resolve(folder))) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            } catch (IOException absent) {
                // nothing saved yet
            }
        }
        return restart(settings);
    }

    /** The same world and config started again, as after a stop, with these settings changed. */
    public static Main restart(String... settings) {
        Path config = DIR.resolve("config").resolve("playabledragons-common.toml");
        // Without a config file, a first start writes the defaults, so each setting below has a
        // line to replace.
        if (!Files.exists(config)) new Main(DIR, line -> {});
        try {
            String text = Files.readString(config);
            for (String setting : settings) {
                String key = setting.substring(0, setting.indexOf('=')).trim();
                // Only the first line with a matching key is replaced, keeping its indent. A key
                // absent from the file is ignored. For example, digTier = "diamond" replaces the
                // whole digTier line.
                text = text.replaceFirst("(?m)^(\\s*)" + key + " = .*$", "$1" + java.util.regex.Matcher.quoteReplacement(setting));
            }
            Files.writeString(config, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Main(DIR, line -> {});
    }

    /** Runs console lines and returns what the game printed meanwhile. */
    public static String run(Main game, String... lines) {
        // Only output printed after this point is returned, so earlier lines from the same game
        // never leak in.
        int from = game.server.printed.size();
        for (String line : lines) game.run(line);
        return String.join("\n", game.server.printed.subList(from, game.server.printed.size()));
    }
}
