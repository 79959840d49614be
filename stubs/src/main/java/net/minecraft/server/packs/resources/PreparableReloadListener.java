// Stand-in for Minecraft 1.20.1's net.minecraft.server.packs.resources.PreparableReloadListener (host not served by any registry).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
