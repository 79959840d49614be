// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleOptions (host not served by any registry).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** The particle as text, e.g. {@code minecraft:flame} (used when a level records particles). */
    String writeToString();
}
