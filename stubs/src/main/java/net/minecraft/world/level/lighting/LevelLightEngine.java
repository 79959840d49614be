// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.lighting.LevelLightEngine (host not served by any registry).
package net.minecraft.world.level.lighting;

/** A level's light engine; the host computes no light, so it carries no state. */
public class LevelLightEngine {
}
