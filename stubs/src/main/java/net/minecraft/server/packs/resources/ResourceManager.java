// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.ResourceManager (host not served by any registry).
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.net.URL;
import java.util.Optional;

@FunctionalInterface
public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    /** Glue: resources under {@code <root>/<namespace>/<path>} on the classpath ("assets" or "data"). */
    static ResourceManager classpath(String root) {
        return location -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = ResourceManager.class.getClassLoader();
            URL url = loader.getResource(root + "/" + location.m_135827_() + "/" + location.m_135815_());
            return Optional.ofNullable(url).map(Resource::new);
        };
    }
}
