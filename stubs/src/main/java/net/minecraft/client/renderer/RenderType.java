// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.RenderType (host not served by any registry).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Only name and texture; no vertex format or render state.
 */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
