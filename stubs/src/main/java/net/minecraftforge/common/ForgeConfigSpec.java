// Stand-in for Forge's ForgeConfigSpec: typed values with defaults and checks, read from a loaded TOML config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import net.minecraftforge.fml.config.IConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

    // Every pushed section in push order, with its comment (or null).
    private final Map<List<String>, String> sections;
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(Map<List<String>, String> sections, List<ConfigValue<?>> values) {
        this.sections = sections;
        this.values = values;
    }

    // Rebuilds the config in definition order: valid values are kept, the rest get their defaults,
    // keys the spec does not know are dropped; each reset or dropped key counts.
    @Override
    public int correct(CommentedConfig config) {
        CommentedConfig out = config.createSubConfig();
        int corrected = dropUnknown(config, List.of());
        for (Map.Entry<List<String>, String> section : sections.entrySet()) {
            if (!(config.get(section.getKey()) instanceof Config)) corrected++;
            out.set(section.getKey(), out.createSubConfig());
            if (section.getValue() != null) out.setComment(section.getKey(), section.getValue());
        }
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            // An out-of-range number fails this test and is reset to its default, whereas Forge
            // clamps it to the nearer bound.
            if (value.validator.test(raw)) {
                out.set(value.path, raw);
            } else {
                if (raw != null) {
                    LOGGER.warn("Config value {} = {} is invalid, reset to {}", String.join(".", value.path), raw, value.defaultValue);
                }
                out.set(value.path, value.defaultValue);
                corrected++;
            }
            if (value.comment != null) out.setComment(value.path, value.comment);
        }
        config.clear();
        config.clearComments();
        config.putAll(out);
        config.putAllComments(out);
        return corrected;
    }

    private int dropUnknown(Config config, List<String> prefix) {
        int dropped = 0;
        for (Map.Entry<String, Object> entry : config.valueMap().entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (sections.containsKey(path)) {
                if (entry.getValue() instanceof Config sub) dropped += dropUnknown(sub, path);
            } else if (values.stream().noneMatch(v -> v.path.equals(path))) {
                LOGGER.warn("Config key {} is unknown, removed", String.join(".", path));
                dropped++;
            }
        }
        return dropped;
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        this.config = config;
    }

    public static class Builder {

        private final List<String> currentPath = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String pendingComment;

        // The comment goes to the next define or push.
        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            currentPath.add(name);
            sections.put(List.copyOf(currentPath), takeComment());
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("pop() without a matching push()");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, takeComment(),
                    v -> v != null && defaultValue.getClass().isInstance(v)));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, takeComment(), min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, takeComment(), min, max));
        }

        // The value must be a list whose every element passes the check.
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            // A list with any bad element is replaced whole by the default, whereas Forge keeps
            // the good elements and uses the default only when the list is empty or none remain.
            return add(new ConfigValue<>(path(name), defaultValue, takeComment(),
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new LinkedHashMap<>(sections), List.copyOf(values));
            for (ConfigValue<?> value : values) value.spec = spec;
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return List.copyOf(path);
        }

        private String takeComment() {
            String comment = pendingComment;
            pendingComment = null;
            return comment;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            // Both cases throw IllegalStateException here, while Forge throws NullPointerException
            // when the spec is not built; Forge also caches the value instead of reading the
            // config on each call.
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return (T) spec.config.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, v -> v instanceof Double d && d >= min && d <= max);
        }
    }
}
