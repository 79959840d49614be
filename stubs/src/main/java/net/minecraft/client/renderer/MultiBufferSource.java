// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource (host not served by any registry).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
