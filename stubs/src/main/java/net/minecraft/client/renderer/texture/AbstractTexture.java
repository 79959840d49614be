// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.AbstractTexture (host not served by any registry).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
}
