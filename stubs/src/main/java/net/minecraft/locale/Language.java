// Stand-in for Minecraft 1.20.1's net.minecraft.locale.Language (host not served by any registry).
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** English (en_us) strings merged from every {@code assets/<ns>/lang/en_us.json} on the classpath. */
public abstract class Language {
    private static final Pattern LANG_FILE = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static volatile Language instance;

    public static Language m_128107_() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                // This is loaded lazily on the first call, is always English and is never
                // reloaded. Minecraft's client instead loads the selected language, falling back
                // to en_us, on each resource reload.
                if (instance == null) instance = new Loaded(load());
                l = instance;
            }
        }
        return l;
    }

    /** The translation for the key, or the key itself when there is none. */
    public abstract String m_6834_(String key);

    private static final class Loaded extends Language {
        private final Map<String, String> strings;

        Loaded(Map<String, String> strings) {
            this.strings = strings;
        }

        @Override
        public String m_6834_(String key) {
            return strings.getOrDefault(key, key);
        }
    }

    private static Map<String, String> load() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        Map<String, String> strings = new HashMap<>();
        try {
            // Every namespace found on the classpath is merged into one table. Minecraft's
            // built-in default Language reads only assets/minecraft/lang/en_us.json.
            for (String ns : namespaces(loader)) {
                Enumeration<URL> files = loader.getResources("assets/" + ns + "/lang/en_us.json");
                while (files.hasMoreElements()) read(files.nextElement(), strings);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot list language files", e);
        }
        return strings;
    }

    /** Namespaces that have an en_us.json, found in the classpath roots (directories and jars). */
    private static Set<String> namespaces(ClassLoader loader) throws IOException {
        Set<String> namespaces = new LinkedHashSet<>();
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath());
        }
        // Classpath roots also come from resources every root has (directories with assets, jars with a manifest).
        for (String name : new String[]{"assets", "META-INF/MANIFEST.MF", "META-INF/mods.toml"}) {
            Enumeration<URL> found = loader.getResources(name);
            while (found.hasMoreElements()) {
                URL url = found.nextElement();
                try {
                    if ("file".equals(url.getProtocol())) {
                        Path p = Paths.get(url.toURI());
                        for (int i = name.split("/").length; i > 0 && p != null; i--) p = p.getParent();
                        if (p != null) roots.add(p);
                    } else if ("jar".equals(url.getProtocol())) {
                        roots.add(Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()));
                    }
                } catch (URISyntaxException | IllegalArgumentException ignored) {
                    // not a local file; skipped
                }
            }
        }
        for (Path root : roots) {
            if (Files.isDirectory(root)) {
                Path assets = root.resolve("assets");
                if (!Files.isDirectory(assets)) continue;
                try (Stream<Path> dirs = Files.list(assets)) {
                    dirs.filter(d -> Files.isRegularFile(d.resolve("lang/en_us.json")))
                            .forEach(d -> namespaces.add(d.getFileName().toString()));
                }
            } else if (Files.isRegularFile(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        Matcher m = LANG_FILE.matcher(e.nextElement().getName());
                        if (m.matches()) namespaces.add(m.group(1));
                    }
                } catch (IOException ignored) {
                    // not a jar
                }
            }
        }
        return namespaces;
    }

    private static void read(URL url, Map<String, String> into) throws IOException {
        try (InputStream in = url.openStream()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                // Values that are not strings are skipped silently, and %d and %f specifiers are
                // kept as written. Minecraft rejects values that are not strings and rewrites %d
                // and %f to %s, so a pattern that formats there can give "Format error" here.
                if (e.getValue().isJsonPrimitive()) into.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
