// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener (host not served by any registry).
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instead of reading packs through a resource manager during Minecraft's asynchronous reload, this
 * stub scans the classpath on the calling thread. It looks at the java.class.path entries and at
 * every root that holds a data resource, walking folders in sorted order and jars in entry order.
 * A file such as data/ns/<directory>/a/b.json becomes ns:a/b, and the first copy wins. A null or
 * unparsable JSON is logged or dropped, while an I/O failure throws IllegalStateException. m_5787_
 * then runs directly, with a blank profiler and a classpath resource manager.
 */
public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> jsons, ResourceManager resourceManager, ProfilerFiller profiler);

    /**
     * Glue: reads every data/&lt;ns&gt;/&lt;directory&gt;/**.json on the classpath (directories and jars),
     * keyed ns:path-without-.json, and applies them. A file found twice keeps the first copy.
     */
    public void reloadFromClasspath() {
        Map<ResourceLocation, JsonElement> jsons = new LinkedHashMap<>();
        for (Path root : classpathRoots()) {
            try {
                if (Files.isDirectory(root)) scanDirectory(root, jsons);
                else if (Files.isRegularFile(root)) scanJar(root, jsons);
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + root, e);
            }
        }
        m_5787_(jsons, ResourceManager.classpath("data"), new ProfilerFiller() {
        });
    }

    private static Set<Path> classpathRoots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        }
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = SimpleJsonResourceReloadListener.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    roots.add(Paths.get(url.toURI()).getParent().toAbsolutePath().normalize());
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection c = (JarURLConnection) url.openConnection();
                    roots.add(Paths.get(c.getJarFileURL().toURI()).toAbsolutePath().normalize());
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not list the classpath", e);
        }
        return roots;
    }

    private void scanDirectory(Path root, Map<ResourceLocation, JsonElement> out) throws IOException {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        List<Path> namespaces;
        try (Stream<Path> s = Files.list(data)) {
            namespaces = s.filter(Files::isDirectory).sorted().toList();
        }
        for (Path ns : namespaces) {
            Path dir = ns.resolve(directory);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(dir)) {
                files = s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".json")).sorted().toList();
            }
            for (Path file : files) {
                String rel = dir.relativize(file).toString().replace(File.separatorChar, '/');
                try (InputStream in = Files.newInputStream(file)) {
                    add(out, ns.getFileName().toString(), rel, in, file.toString());
                }
            }
        }
    }

    private void scanJar(Path jar, Map<ResourceLocation, JsonElement> out) throws IOException {
        try (JarFile file = new JarFile(jar.toFile())) {
            List<JarEntry> entries = new ArrayList<>();
            for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) entries.add(e.nextElement());
            for (JarEntry entry : entries) {
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith("data/") || !name.endsWith(".json")) continue;
                String[] parts = name.split("/", 3);
                if (parts.length < 3 || !parts[2].startsWith(directory + "/")) continue;
                try (InputStream in = file.getInputStream(entry)) {
                    add(out, parts[1], parts[2].substring(directory.length() + 1), in, jar + "!/" + name);
                }
            }
        }
    }

    private void add(Map<ResourceLocation, JsonElement> out, String namespace, String relPath, InputStream in, String where) throws IOException {
        ResourceLocation id = new ResourceLocation(namespace, relPath.substring(0, relPath.length() - ".json".length()));
        if (out.containsKey(id)) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement json = gson.fromJson(reader, JsonElement.class);
            if (json != null) out.put(id, json);
        } catch (RuntimeException e) {
            LOGGER.error("Couldn't parse data file {} from {}", id, where, e);
        }
    }
}
