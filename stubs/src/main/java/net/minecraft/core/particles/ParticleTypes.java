// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleTypes (host not served by any registry).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("flame");
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    public static final SimpleParticleType f_123756_ = simple("lava");
    public static final SimpleParticleType f_123762_ = simple("smoke");
    public static final SimpleParticleType f_123777_ = simple("campfire_cosy_smoke");

    /**
     * Builds particle types without registering them, unlike Minecraft, which registers each.
     */
    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(new ResourceLocation("minecraft", name));
    }
}
