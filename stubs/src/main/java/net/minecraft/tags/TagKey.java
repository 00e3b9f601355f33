// Stand-in for Minecraft's TagKey: a tag's registry and id; item tags are read from the classpath's data packs.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import org.slf4j.Logger;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Logger LOGGER = LogUtils.getLogger();
    // Item tag id to its item ids, read once on first use.
    private static final Map<ResourceLocation, Set<ResourceLocation>> ITEM_TAGS = new HashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    // The item ids in this tag: every data/<ns>/tags/items/<path>.json on the classpath, merged in
    // classpath order as Forge merges packs ("values" unioned, "replace": true drops what came before).
    public Set<ResourceLocation> itemIds() {
        // The registry is never consulted, so any tag is read from the items folder, and once read
        // a tag stays cached with no reload.
        return itemTag(location, new HashSet<>());
    }

    private static synchronized Set<ResourceLocation> itemTag(ResourceLocation tag, Set<ResourceLocation> resolving) {
        Set<ResourceLocation> cached = ITEM_TAGS.get(tag);
        if (cached != null) {
            return cached;
        }
        if (!resolving.add(tag)) {
            LOGGER.error("Item tag {} refers to itself", tag);
            return Set.of();
        }
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        String file = "data/" + tag.getNamespace() + "/tags/items/" + tag.m_135815_() + ".json";
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
            for (URL url : Collections.list(urls)) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    Set<ResourceLocation> values = new LinkedHashSet<>();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // Object entries keep only their id and "required" is not read, and no id
                        // is checked against the item registry, unlike Minecraft's tag loader.
                        String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (id.startsWith("#")) {
                            values.addAll(itemTag(new ResourceLocation(id.substring(1)), resolving));
                        } else {
                            values.add(new ResourceLocation(id));
                        }
                    }
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        ids.clear();
                    }
                    ids.addAll(values);
                } catch (RuntimeException | IOException e) {
                    LOGGER.error("Couldn't read item tag {} from {}", tag, url, e);
                }
            }
        } catch (IOException e) {
            LOGGER.error("Couldn't list item tag {}", tag, e);
        }
        Set<ResourceLocation> result = Collections.unmodifiableSet(ids);
        ITEM_TAGS.put(tag, result);
        return result;
    }
}
