// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.TextureManager (host not served by any registry).
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import host.Mods;
import net.minecraft.resources.ResourceLocation;

/** Textures by id. A registered image texture is also written to runDir/maps/<namespace>/<path>.png to be looked at. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byId = new HashMap<>();

    /** register: replaces any texture under the id. */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        byId.put(id, texture);
        if (texture instanceof DynamicTexture dynamic) {
            try {
                dynamic.image.write(Mods.runDir.resolve("maps").resolve(id.m_135827_()).resolve(id.m_135815_() + ".png"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
