// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.BakedModel (host not served by any registry).
package net.minecraft.client.resources.model;

public interface BakedModel {
    /** Glue: the model the host bakes for a model location (nothing is rasterised). */
    record Of(net.minecraft.resources.ResourceLocation location) implements BakedModel {
    }
}
