// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.NoopRenderer (host not served by any registry).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Draws nothing: for entity types without a model. */
public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
