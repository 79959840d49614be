// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.biome.BiomeSource (host not served by any registry).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Which biome lies where; the flat world is plains everywhere ({@link #plains()}). */
public abstract class BiomeSource {
    /** getNoiseBiome at quart (4-block) coordinates. */
    public abstract Holder<Biome> m_203407_(int qx, int qy, int qz, Climate.Sampler sampler);

    /** Glue: a source answering one biome everywhere. */
    public static BiomeSource fixed(Holder<Biome> biome) {
        return new BiomeSource() {
            @Override
            public Holder<Biome> m_203407_(int qx, int qy, int qz, Climate.Sampler sampler) {
                return biome;
            }
        };
    }

    /** Glue: minecraft:plains (water colour 0x3F76E4). */
    public static Holder<Biome> plains() {
        ResourceKey<net.minecraft.core.Registry<Biome>> registry =
                ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "worldgen/biome"));
        return new Holder.Reference<>(ResourceKey.create(registry, new ResourceLocation("minecraft", "plains")),
                new Biome(0x3F76E4));
    }
}
