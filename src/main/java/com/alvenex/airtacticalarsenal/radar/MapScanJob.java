package com.alvenex.airtacticalarsenal.radar;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.SharedConstants;
import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.PalettedContainer;

/**
 * The incremental top-down surface scan. One instance builds a full size x size map.
 *
 * <p>Paint sources, per chunk:
 * <ul>
 *   <li><b>Loaded chunk</b>: sampled live on the server thread.</li>
 *   <li><b>Tiled chunk</b>: colours from {@link TerrainTileStore}, biome tint where no tile
 *       pixel exists.</li>
 *   <li><b>Saved chunk</b>: block sections decoded from the region-file NBT on the worker pool.</li>
 *   <li><b>Anything else</b>: biome tint only.</li>
 * </ul>
 * Land pixels are relief-shaded in {@link #finish()}.
 */
final class MapScanJob {

    private static final int MAX_IN_FLIGHT = 64; // caps concurrent region reads

    /** Codec for a section's block-state palette container. */
    private static final Codec<PalettedContainer<BlockState>> BLOCK_STATES = PalettedContainer.m_238371_(
            Block.f_49791_, BlockState.f_61039_,
            PalettedContainer.Strategy.f_188137_, Blocks.f_50016_.m_49966_());

    private final int size, step, originX, originZ;
    private final int minChunkX, minChunkZ, chunksX, totalChunks;
    private final boolean readDisk;
    /** Unloaded chunks: use TerrainTileStore tiles where present. */
    private final boolean useTiles;

    /**
     * Row-major, idx = pz * size + px. Written from the server thread and from worker threads;
     * each chunk owns a disjoint set of indices.
     */
    final int[] pixels;
    /**
     * Top-face height from Sample; stays 0 for biome and tile pixels.
     */
    final short[] heights;
    final byte[] kinds; // see MapPixelSampler KIND_*

    /**
     * Row-major over the chunk grid; every chunk below this index has been dispatched.
     */
    private int nextChunk = 0;
    private final List<CompletableFuture<?>> inFlight = new ArrayList<>();
    // Biome tint shared across chunks (keyed by 4x4-block cell).
    private final Map<Long, Integer> biomeCache = new ConcurrentHashMap<>();
    /**
     * Only for painting on the server thread; worker painting uses its own Sample.
     */
    private final MapPixelSampler.Sample tmp = new MapPixelSampler.Sample();

    MapScanJob(int size, int step, int originX, int originZ, boolean useTiles, boolean readDisk) {
        this.useTiles = useTiles;
        this.size = size;
        this.step = step;
        this.originX = originX;
        this.originZ = originZ;
        int maxOffset = (size - 1) * step;
        this.minChunkX = Math.floorDiv(originX, 16);
        this.minChunkZ = Math.floorDiv(originZ, 16);
        // floorDiv keeps negative coordinates in the right chunk. Example: originX -20, size 10
        // and step 4 give maxOffset 36, chunks -2 to 1 and chunksX 4.
        this.chunksX = Math.floorDiv(originX + maxOffset, 16) - minChunkX + 1;
        int chunksZ = Math.floorDiv(originZ + maxOffset, 16) - minChunkZ + 1;
        this.totalChunks = chunksX * chunksZ;
        this.readDisk = readDisk;
        this.pixels = new int[size * size];
        this.heights = new short[size * size];
        this.kinds = new byte[size * size];
    }

    float progress() {
        // Counts dispatched chunks that are not still in flight. inFlight is pruned only at the
        // start of a tick, so this can lag.
        return Math.min(1f, (float) (nextChunk - inFlight.size()) / totalChunks);
    }

    /** Stream + paint until the per-call millisecond budget runs out. True once fully painted. */
    boolean tick(ServerLevel level, long budgetMs) {
        long start = System.currentTimeMillis();
        // Prune first so that finished reads free slots under MAX_IN_FLIGHT.
        inFlight.removeIf(CompletableFuture::isDone);
        BiomeSource bs = level.m_7726_().m_8481_().m_62218_();
        Climate.Sampler sampler = level.m_7726_().m_214994_().m_224579_();

        while (nextChunk < totalChunks && System.currentTimeMillis() - start < budgetMs && inFlight.size() < MAX_IN_FLIGHT) {
            int cx = minChunkX + nextChunk % chunksX;
            int cz = minChunkZ + nextChunk / chunksX;
            nextChunk++;

            // 1. Loaded chunk: sample live.
            LevelChunk live = level.m_7726_().m_7131_(cx, cz);
            // Live blocks take priority over tiles and saved data.
            if (live != null) {
                fillFromColumn(MapPixelSampler.live(live), cx, cz, tmp);
                continue;
            }
            // 2. Terrain tiles, no region read needed.
            if (useTiles && TerrainTileStore.has(level, TerrainTileStore.tileOf(cx * 16), TerrainTileStore.tileOf(cz * 16))) {
                fillFromTiles(level, cx, cz, bs, sampler);
                continue;
            }
            // 3. Saved chunk: read the region NBT and decode its block sections on a worker.
            if (readDisk) {
                // The read and the paint both run off the server thread, and a failure in either
                // reaches exceptionally, which repaints the whole chunk with biome tint.
                inFlight.add(level.m_7726_().f_8325_.m_223454_(new ChunkPos(cx, cz))
                        .thenAcceptAsync(tag -> fillFromSaved(level, tag, cx, cz, bs, sampler), Util.m_183991_())
                        .exceptionally(throwable -> { // any failure falls back to biome tint
                            fillBiome(cx, cz, bs, sampler);
                            return null;
                        }));
                continue;
            }
            // 4. Otherwise: biome tint only.
            fillBiome(cx, cz, bs, sampler);
        }
        // Done only after every chunk has been dispatched and every read has finished painting.
        return nextChunk >= totalChunks && inFlight.isEmpty();
    }

    /**
     * Relief-shade the LAND pixels against their north-west neighbour (land or water heights
     * only). Water keeps its depth shading; biome and tile pixels keep their colour.
     * Returns the painted pixels.
     */
    int[] finish() {
        for (int pz = 0; pz < size; pz++) {
            for (int px = 0; px < size; px++) {
                int idx = pz * size + px;
                // Biome, tile and final pixels keep their colour.
                if (kinds[idx] != MapPixelSampler.KIND_LAND) continue;
                int h = heights[idx];
                int northWestH = h;
                // The first row and column have no north-west neighbour and get flat shading
                // (factor 0.72).
                if (px > 0 && pz > 0) {
                    int ni = (pz - 1) * size + (px - 1);
                    // Biome and tile neighbours have no height and count as level.
                    if (kinds[ni] == MapPixelSampler.KIND_LAND || kinds[ni] == MapPixelSampler.KIND_WATER) northWestH = heights[ni];
                }
                pixels[idx] = MapPixelSampler.shadeLand(pixels[idx], h, northWestH, step);
            }
        }
        return pixels;
    }

    // -- Geometry: the buffer pixels a chunk's 16x16 actually covers --

    private static int ceilDiv(int a, int b) {
        // Rounds up for negative numerators too: a -5 with b 4 gives -1, and a 5 gives 2.
        return -Math.floorDiv(-a, b);
    }

    private int pxFrom(int cx) {
        // First pixel whose world x lies in this chunk. With step over 16 a chunk may cover no
        // pixel; from then exceeds to, and the painters write nothing.
        return Math.max(0, ceilDiv(cx * 16 - originX, step));
    }

    private int pxTo(int cx) {
        return Math.min(size - 1, Math.floorDiv(cx * 16 + 15 - originX, step));
    }

    private int pzFrom(int cz) {
        return Math.max(0, ceilDiv(cz * 16 - originZ, step));
    }

    private int pzTo(int cz) {
        return Math.min(size - 1, Math.floorDiv(cz * 16 + 15 - originZ, step));
    }

    // -- Painters --

    private void fillFromColumn(MapPixelSampler.Column col, int cx, int cz, MapPixelSampler.Sample s) {
        for (int pz = pzFrom(cz); pz <= pzTo(cz); pz++) {
            for (int px = pxFrom(cx); px <= pxTo(cx); px++) {
                int idx = pz * size + px;
                MapPixelSampler.sampleColumn(col, originX + px * step, originZ + pz * step, s);
                pixels[idx] = s.color;
                heights[idx] = (short) s.height;
                kinds[idx] = s.kind;
            }
        }
    }

    /** TerrainTileStore colours, falling back to the biome tint where a tile has no pixel. */
    private void fillFromTiles(ServerLevel level, int cx, int cz, BiomeSource bs, Climate.Sampler sampler) {
        for (int pz = pzFrom(cz); pz <= pzTo(cz); pz++) {
            for (int px = pxFrom(cx); px <= pxTo(cx); px++) {
                int idx = pz * size + px;
                int wx = originX + px * step;
                int wz = originZ + pz * step;
                int c = TerrainTileStore.sample(level, wx, wz);
                // 0 marks a spot where the tile has no pixel.
                if (c == 0) {
                    pixels[idx] = MapPixelSampler.biomeColor(wx, wz, bs, sampler, biomeCache);
                    kinds[idx] = MapPixelSampler.KIND_BIOME;
                } else {
                    pixels[idx] = c;
                    // Tile colours are final, so finish() does not shade them.
                    kinds[idx] = MapPixelSampler.KIND_FINAL;
                }
            }
        }
    }

    /** Per-pixel biome tint, no blocks touched. */
    private void fillBiome(int cx, int cz, BiomeSource bs, Climate.Sampler sampler) {
        for (int pz = pzFrom(cz); pz <= pzTo(cz); pz++) {
            for (int px = pxFrom(cx); px <= pxTo(cx); px++) {
                int idx = pz * size + px;
                pixels[idx] = MapPixelSampler.biomeColor(originX + px * step, originZ + pz * step, bs, sampler, biomeCache);
                kinds[idx] = MapPixelSampler.KIND_BIOME;
            }
        }
    }

    /** Paints a chunk from its saved NBT; any missing or undecodable data falls back to biome tint. */
    private void fillFromSaved(ServerLevel level, Optional<CompoundTag> maybeTag, int cx, int cz, BiomeSource bs,
                               Climate.Sampler sampler) {
        MapPixelSampler.Column col = null;
        try {
            if (maybeTag.isPresent()) col = savedColumn(level, maybeTag.get());
        } catch (Exception ignored) {
            col = null;
        }
        if (col == null) {
            fillBiome(cx, cz, bs, sampler);
            return;
        }
        try {
            // A fresh Sample, because the shared tmp is in use on the server thread at the same
            // time.
            fillFromColumn(col, cx, cz, new MapPixelSampler.Sample());
        } catch (Exception e) {
            fillBiome(cx, cz, bs, sampler);
        }
    }

    /**
     * Builds a column view over the non-empty block sections of a saved chunk, upgrading tags
     * from older data versions first. Returns null if no section holds a non-air block.
     */
    private static MapPixelSampler.Column savedColumn(ServerLevel level, CompoundTag tag) {
        int current = SharedConstants.m_183709_().m_183476_().m_193006_();
        if (NbtUtils.m_264487_(tag, -1) < current) {
            // Older data version: run it through the chunk upgrader before decoding.
            try {
                tag = level.m_7726_().f_8325_.m_188288_(level.m_46472_(),
                        () -> level.m_7654_().m_129783_().m_8895_(),
                        tag.m_6426_(), level.m_7726_().m_8481_().m_187743_());
            } catch (Exception ignored) {
                // upgrade failed; decode the tag as it is
            }
        }
        Map<Integer, PalettedContainer<BlockState>> decoded = new HashMap<>();
        ListTag sections = tag.m_128437_("sections", 10);
        for (int i = 0; i < sections.size(); i++) {
            CompoundTag section = sections.m_128728_(i);
            if (!section.m_128425_("block_states", 10)) continue;
            PalettedContainer<BlockState> c = decodeSection(section.m_128469_("block_states"));
            if (c == null || !c.m_63109_(st -> !st.m_60795_())) continue; // all-air section, nothing to see
            // Keyed by section index, so state() can look up y >> 4 directly.
            decoded.put((int) section.m_128445_("Y"), c);
        }
        if (decoded.isEmpty()) return null;
        // Ascending; surfaceY walks it from the top.
        int[] ys = decoded.keySet().stream().mapToInt(Integer::intValue).sorted().toArray();
        int minY = level.m_141937_();
        final BlockState air = Blocks.f_50016_.m_49966_();
        return new MapPixelSampler.Column() {
            public int minY() { return minY; }
            public int surfaceY(int wx, int wz) {
                for (int si = ys.length - 1; si >= 0; si--) {
                    PalettedContainer<BlockState> c = decoded.get(ys[si]);
                    for (int ly = 15; ly >= 0; ly--) {
                        // Topmost non-air block across the kept sections; a column with none
                        // reports minY.
                        if (!c.m_63087_(wx & 15, ly, wz & 15).m_60795_()) return ys[si] * 16 + ly;
                    }
                }
                return minY;
            }
            public BlockState state(int wx, int y, int wz) {
                PalettedContainer<BlockState> c = decoded.get(y >> 4);
                // Sections that were not kept (absent or all air) read as air. y >> 4 and y & 15
                // also work below zero: y -1 is section -1, local 15.
                return c == null ? air : c.m_63087_(wx & 15, y & 15, wz & 15);
            }
        };
    }

    /**
     * Decodes one section's block states. If that fails, palette entries that don't parse are
     * reduced to their block name (or stone if the name is unknown) in a copy, and decoding is
     * retried. Returns null if it still fails.
     */
    private static PalettedContainer<BlockState> decodeSection(CompoundTag blockStates) {
        PalettedContainer<BlockState> c = BLOCK_STATES.parse(NbtOps.f_128958_, blockStates)
                .result().orElse(null);
        if (c != null) return c;
        CompoundTag fixed = blockStates.m_6426_();
        ListTag palette = fixed.m_128437_("palette", 10);
        for (int i = 0; i < palette.size(); i++) {
            CompoundTag entry = palette.m_128728_(i);
            // Entries that parse stay as they are; only the others lose their properties.
            if (BlockState.f_61039_.parse(NbtOps.f_128958_, entry).result().isPresent()) continue;
            CompoundTag nameOnly = new CompoundTag();
            nameOnly.m_128359_("Name", entry.m_128461_("Name"));
            if (BlockState.f_61039_.parse(NbtOps.f_128958_, nameOnly).result().isEmpty()) {
                nameOnly.m_128359_("Name", "minecraft:stone");
            }
            // Replacing entries in place keeps palette indices, so the packed data still points at
            // the same entries.
            palette.set(i, nameOnly);
        }
        return BLOCK_STATES.parse(NbtOps.f_128958_, fixed).result().orElse(null);
    }
}
