// Stand-in for Minecraft 1.20.1's net.minecraft.resources.ResourceLocation (host not served by any registry).
package net.minecraft.resources;

/**
 * Parses and checks namespace:path identifiers, and a missing or empty namespace becomes
 * minecraft, so ":stone" gives minecraft:stone. A bad character throws IllegalArgumentException
 * here, where Minecraft throws its own ResourceLocationException; ordering compares the path
 * before the namespace, as Minecraft does.
 */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!validNamespace(namespace) || !validPath(path)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses {@code ns:path}; a missing namespace means {@code minecraft}. */
    public ResourceLocation(String id) {
        this(namespaceOf(id), pathOf(id));
    }

    /** Parses {@code ns:path}, or null if it is not a valid location. */
    public static ResourceLocation m_135820_(String id) {
        if (id == null) return null;
        String ns = namespaceOf(id), path = pathOf(id);
        return validNamespace(ns) && validPath(path) ? new ResourceLocation(ns, path) : null;
    }

    public String m_135815_() {
        return path;
    }

    public String m_135827_() {
        return namespace;
    }

    private static String namespaceOf(String id) {
        int c = id.indexOf(':');
        return c <= 0 ? "minecraft" : id.substring(0, c);
    }

    private static String pathOf(String id) {
        int c = id.indexOf(':');
        return c < 0 ? id : id.substring(c + 1);
    }

    private static boolean validNamespace(String ns) {
        if (ns == null || ns.isEmpty()) return false;
        for (int i = 0; i < ns.length(); i++) {
            char ch = ns.charAt(i);
            if (!(ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9' || ch == '_' || ch == '.' || ch == '-')) return false;
        }
        return true;
    }

    private static boolean validPath(String path) {
        if (path == null) return false;
        for (int i = 0; i < path.length(); i++) {
            char ch = path.charAt(i);
            if (!(ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9' || ch == '_' || ch == '.' || ch == '-' || ch == '/')) return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
