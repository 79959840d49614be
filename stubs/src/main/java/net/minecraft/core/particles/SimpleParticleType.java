// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.SimpleParticleType (host not served by any registry).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType implements ParticleOptions {
    private final ResourceLocation id;

    public SimpleParticleType(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String writeToString() {
        return id.toString();
    }

    @Override
    public String toString() {
        return writeToString();
    }
}
