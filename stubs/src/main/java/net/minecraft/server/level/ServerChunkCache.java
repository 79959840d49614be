// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerChunkCache (host not served by any registry).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** A level's chunk source: every chunk is loaded; the generator is flat plains. */
public class ServerChunkCache {
    /** chunkMap */
    public final ChunkMap f_8325_ = new ChunkMap();
    private final ServerLevel level;
    private final ChunkGenerator generator = new ChunkGenerator(BiomeSource.fixed(BiomeSource.plains()));
    private final RandomState randomState = new RandomState();
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** getChunkNow: never null, the whole world is loaded. */
    public LevelChunk m_7131_(int cx, int cz) {
        return level.getChunk(cx, cz);
    }

    /** getLightEngine */
    public LevelLightEngine m_7827_() {
        return lightEngine;
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** randomState */
    public RandomState m_214994_() {
        return randomState;
    }

    /** blockChanged: clients keep no block copies here, so there is nothing to resend. */
    public void m_8450_(BlockPos pos) {
    }
}
