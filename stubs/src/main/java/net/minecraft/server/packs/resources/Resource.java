// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.Resource (host not served by any registry).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** One resource file, found on the classpath. */
public class Resource {
    private final URL url;

    public Resource(URL url) {
        this.url = url;
    }

    /** Glue: opens the file. */
    public InputStream open() throws IOException {
        return url.openStream();
    }
}
