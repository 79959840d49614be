// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ChunkMap (host not served by any registry).
package net.minecraft.server.level;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Chunk storage. This host keeps every chunk loaded and writes no region files, so nothing is ever saved. */
public class ChunkMap {
    /** read: the saved NBT of an unloaded chunk; there are none. */
    public CompletableFuture<Optional<CompoundTag>> m_223454_(ChunkPos pos) {
        return CompletableFuture.completedFuture(Optional.empty());
    }

    /** upgradeChunkTag: the host has no data fixers; the tag is returned as it is. */
    public CompoundTag m_188288_(ResourceKey<Level> dimension, Supplier<DimensionDataStorage> storage, CompoundTag tag,
                                 Optional<ResourceKey<Codec<? extends ChunkGenerator>>> generator) {
        return tag;
    }
}
