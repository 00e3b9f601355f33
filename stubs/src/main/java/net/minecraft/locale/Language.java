// Stand-in for Minecraft's Language: en_us translations from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Language {
    private static Language instance;

    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            // Loads every namespace's en_us.json on first use, where Minecraft's default reads
            // only the minecraft namespace and can be swapped with inject.
            instance = new Language(load());
        }
        return instance;
    }

    // The translation, or the key itself when there is none.
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> table = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                URLConnection connection = root.openConnection();
                if (connection instanceof JarURLConnection jarConnection) {
                    jarConnection.setUseCaches(false);
                    try (JarFile jar = jarConnection.getJarFile()) {
                        for (JarEntry entry : jar.stream().toList()) {
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    read(in, table);
                                }
                            }
                        }
                    }
                } else {
                    try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(root.toURI()))) {
                        for (Path namespace : namespaces) {
                            Path file = namespace.resolve("lang/en_us.json");
                            if (Files.isRegularFile(file)) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    read(in, table);
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load the language files", e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Could not load the language files", e);
        }
        return table;
    }

    private static void read(InputStream in, Map<String, String> table) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                // Values are kept as written, where Minecraft also rewrites %d and %f style
                // placeholders to %s when loading.
                table.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }
}
