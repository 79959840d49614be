// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.ChunkGenerator (host not served by any registry).
package net.minecraft.world.level.chunk;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeSource;

/** The flat-world generator: its terrain lives in Level (stone below y 64); here only the biome source. */
public class ChunkGenerator {
    private final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    /** getBiomeSource */
    public BiomeSource m_62218_() {
        return biomeSource;
    }

    /** getTypeNameForDataFixer: none, the host has no data fixers. */
    public Optional<ResourceKey<Codec<? extends ChunkGenerator>>> m_187743_() {
        return Optional.empty();
    }
}
