// Stand-in for Forge 47's net.minecraftforge.common.ForgeConfigSpec (host not served by any registry).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.IConfigSpec;

/** Values under dotted paths, stored as a plain TOML file: [section] headers and key = value lines. */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> sections; // section path -> comment (null if none), push order
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> sections) {
        this.values = values;
        this.sections = sections;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /** Glue: reads the file; missing, unreadable or out-of-range values take their default, then the file is saved. */
    public void load(Path file) {
        this.file = file;
        Map<String, String> raw = new HashMap<>();
        boolean exists = Files.exists(file);
        if (exists) {
            try {
                raw = Toml.read(Files.readAllLines(file));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        boolean corrected = !exists;
        for (ConfigValue<?> v : values) corrected |= !v.accept(raw.get(v.key()));
        if (corrected) save();
    }

    public void save() {
        // With no file loaded this returns without writing anything, whereas Forge's save throws
        // when no config is attached.
        if (file == null) return; // not loaded from a file yet
        List<String> out = new ArrayList<>();
        Map<String, List<ConfigValue<?>>> bySection = new LinkedHashMap<>();
        bySection.put("", new ArrayList<>());
        for (String s : sections.keySet()) bySection.put(s, new ArrayList<>());
        for (ConfigValue<?> v : values) bySection.get(v.section()).add(v);
        for (Map.Entry<String, List<ConfigValue<?>>> e : bySection.entrySet()) {
            String section = e.getKey();
            String comment = section.isEmpty() ? null : sections.get(section);
            if (!section.isEmpty()) {
                if (e.getValue().isEmpty() && comment == null) continue;
                if (!out.isEmpty()) out.add("");
                Toml.comment(out, comment, "");
                out.add("[" + section + "]");
            }
            String indent = section.isEmpty() ? "" : "\t";
            for (ConfigValue<?> v : e.getValue()) {
                Toml.comment(out, v.comment, indent);
                out.add(indent + v.path.get(v.path.size() - 1) + " = " + v.written());
            }
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.write(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sections = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String text) {
            comment = comment == null ? text : comment + "\n" + text;
            return this;
        }

        public Builder push(String path) {
            for (String part : path.split("\\.")) {
                current.add(part);
                sections.putIfAbsent(String.join(".", current), null);
            }
            if (comment != null) sections.put(String.join(".", current), takeComment());
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) throw new IllegalArgumentException("pop() without push()");
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(fullPath(path), defaultValue, takeComment()));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(fullPath(path), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max, takeComment()));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max, takeComment()));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(sections));
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(current);
            full.addAll(Arrays.asList(path.split("\\.")));
            if (full.size() > 1) sections.putIfAbsent(String.join(".", full.subList(0, full.size() - 1)), null);
            return full;
        }

        private String takeComment() {
            String c = comment;
            comment = null;
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values)
                if (v.key().equals(value.key())) throw new IllegalArgumentException("Config value defined twice: " + v.key());
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        T value;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            return value;
        }

        /** Stores the value, clamped into the allowed range. */
        public void set(T newValue) {
            // Forge stores the given value as it is, without clamping it into the range.
            value = clamp(newValue == null ? defaultValue : newValue);
        }

        /** Writes the whole file this value belongs to. */
        public void save() {
            spec.save();
        }

        String key() {
            return String.join(".", path);
        }

        String section() {
            return String.join(".", path.subList(0, path.size() - 1));
        }

        /** Takes the raw TOML text; false when it was missing or unusable and the default was used. */
        boolean accept(String raw) {
            T parsed = null;
            if (raw != null) {
                try {
                    parsed = parse(Toml.unquote(raw));
                } catch (RuntimeException ignored) {
                    parsed = null;
                }
            }
            boolean ok = parsed != null && valid(parsed);
            value = ok ? parsed : defaultValue;
            return ok;
        }

        @SuppressWarnings("unchecked")
        T parse(String text) {
            Object d = defaultValue;
            Object r;
            if (d instanceof Boolean) r = text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
            else if (d instanceof Integer) r = Integer.parseInt(text);
            else if (d instanceof Long) r = Long.parseLong(text);
            else if (d instanceof Double) r = Double.parseDouble(text);
            else if (d instanceof Float) r = Float.parseFloat(text);
            else if (d instanceof String) r = text;
            else throw new IllegalStateException("Unsupported config type " + d.getClass());
            return (T) r;
        }

        boolean valid(T v) {
            return true;
        }

        T clamp(T v) {
            return v;
        }

        String written() {
            return value instanceof String s ? Toml.quote(s) : String.valueOf(value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, Toml.join(comment, "Range: " + min + " ~ " + max));
            this.min = min;
            this.max = max;
        }

        @Override
        boolean valid(Integer v) {
            return v >= min && v <= max;
        }

        @Override
        Integer clamp(Integer v) {
            return Math.max(min, Math.min(max, v));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, Toml.join(comment, "Range: " + min + " ~ " + max));
            this.min = min;
            this.max = max;
        }

        @Override
        boolean valid(Double v) {
            return v >= min && v <= max;
        }

        @Override
        Double clamp(Double v) {
            return Math.max(min, Math.min(max, v));
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, defaultValue, Toml.join(comment, "Allowed Values: " + String.join(", ",
                    Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).toList())));
        }

        @Override
        T parse(String text) {
            // Names must match exactly here, whereas Forge's defineEnum by default matches enum
            // names ignoring case.
            return Enum.valueOf(defaultValue.getDeclaringClass(), text);
        }

        @Override
        String written() {
            return Toml.quote(value.name());
        }
    }

    /** The small piece of TOML this spec reads and writes. */
    static final class Toml {
        /**
         * Only bare or double-quoted values on single lines are read; literal single-quoted
         * strings, multi-line strings, arrays and inline tables are not understood, though the
         * TOML parser Forge uses accepts them.
         */
        static Map<String, String> read(List<String> lines) {
            Map<String, String> raw = new HashMap<>();
            String section = "";
            for (String line : lines) {
                String t = line.strip();
                if (t.isEmpty() || t.startsWith("#")) continue;
                if (t.startsWith("[")) {
                    int end = t.indexOf(']');
                    section = end < 0 ? "" : t.substring(1, end).strip();
                    continue;
                }
                int eq = t.indexOf('=');
                if (eq < 0) continue;
                String key = unquote(t.substring(0, eq).strip());
                String value = t.substring(eq + 1).strip();
                if (!value.startsWith("\"") && value.indexOf('#') >= 0) value = value.substring(0, value.indexOf('#')).strip();
                raw.put(section.isEmpty() ? key : section + "." + key, value);
            }
            return raw;
        }

        static String quote(String s) {
            return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t") + "\"";
        }

        /** A quoted TOML string's content (escapes resolved); bare text as it is. */
        static String unquote(String s) {
            if (!s.startsWith("\"")) return s;
            StringBuilder b = new StringBuilder();
            for (int i = 1; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"') return b.toString();
                if (c == '\\' && i + 1 < s.length()) {
                    char n = s.charAt(++i);
                    b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
                } else {
                    b.append(c);
                }
            }
            throw new IllegalArgumentException("Unterminated string: " + s);
        }

        static void comment(List<String> out, String comment, String indent) {
            if (comment == null) return;
            for (String line : comment.split("\n")) out.add(indent + "#" + line);
        }

        static String join(String comment, String extra) {
            return comment == null ? extra : comment + "\n" + extra;
        }
    }
}
