// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.DynamicTexture (host not served by any registry).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture made from an image in memory; nothing is uploaded here. */
public class DynamicTexture extends AbstractTexture {
    /** Glue: the image this texture shows. */
    public final NativeImage image;

    public DynamicTexture(NativeImage image) {
        this.image = image;
    }
}
