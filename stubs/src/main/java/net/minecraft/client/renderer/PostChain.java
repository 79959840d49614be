// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.PostChain (host not served by any registry).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A post-processing effect by name; nothing is rendered. */
public class PostChain {
    private final ResourceLocation name;

    public PostChain(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "post " + name;
    }
}
