package com.alvenex.airtacticalarsenal.radar;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistent terrain map: a grid of fixed-size tiles stored as PNGs under
 * &lt;world&gt;/ata_map/ and loaded lazily into an LRU pixel cache.
 */
public final class TerrainTileStore {
    private static final Logger LOGGER = LoggerFactory.getLogger("ATA-TerrainTiles");

    public static final int TILE_BLOCKS = 512;
    /**
     * 512 / 2 gives 256x256 = 65,536 pixels per tile.
     */
    public static final int STEP = 2; // blocks per pixel -> 256x256 px per tile
    public static final int TILE_PX = TILE_BLOCKS / STEP;
    /** On-disk format version; tiles of other versions are deleted. */
    private static final int FORMAT = 2;
    /**
     * About 64 x 65,536 ints x 4 bytes, or roughly 16 MiB. Dirty tiles can push the cache past
     * this.
     */
    private static final int MAX_CACHED = 64;

    private static Set<Long> existing; // null until first scan of the tile dir
    private static Path dir;
    /**
     * Access order makes get() refresh recency. Only the eldest entry is checked, so a dirty
     * eldest tile blocks every eviction until the refresh saves it.
     */
    private static final Map<Long, int[]> CACHE = new LinkedHashMap<>(16, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, int[]> eldest) {
            // Never evict an unsaved (dirty) tile.
            return size() > MAX_CACHED && !DIRTY.contains(eldest.getKey());
        }
    };

    // Tiles changed by the periodic refresh and not yet saved.
    private static final Set<Long> DIRTY = new HashSet<>();
    private static long lastRefreshMs = System.currentTimeMillis();

    private TerrainTileStore() {
    }

    public static long key(int tx, int tz) {
        // Reuses chunk-position packing to turn a tile pair into one long key.
        return ChunkPos.m_45589_(tx, tz);
    }

    public static int tileOf(int blockCoord) {
        // floorDiv keeps negative coordinates correct: -1 and -512 map to tile -1, and -513 maps
        // to tile -2.
        return Math.floorDiv(blockCoord, TILE_BLOCKS);
    }

    /** Drops all loaded and cached state. */
    public static synchronized void reset() {
        existing = null;
        dir = null;
        CACHE.clear();
        DIRTY.clear();
        // Dropping the queue abandons a running refresh. Its unsaved dirty pixels are lost with
        // the cache.
        refreshQueue = null;
    }

    private static Path dir(ServerLevel level) {
        if (dir == null) {
            // Resolved once from the first level passed in and reused until reset().
            dir = level.m_7654_().m_129843_(LevelResource.f_78182_).resolve("ata_map");
        }
        return dir;
    }

    private static Path file(ServerLevel level, int tx, int tz) {
        // The name embeds FORMAT, so changing FORMAT hides older tiles and the first scan deletes
        // them.
        return dir(level).resolve("tile_v" + FORMAT + "_" + tx + "_" + tz + ".png");
    }

    /** Single one-time scan instead of per-tile is_file stats. */
    private static Set<Long> existing(ServerLevel level) {
        if (existing == null) {
            existing = ConcurrentHashMap.newKeySet();
            Path d = dir(level);
            String prefix = "tile_v" + FORMAT + "_";
            if (Files.isDirectory(d)) {
                try (Stream<Path> files = Files.list(d)) {
                    files.map(p -> p.getFileName().toString())
                            // Delete tiles written by another format.
                            .peek(n -> {
                                // Deletion failures are ignored. Such a file stays on disk but is
                                // never indexed.
                                if (n.startsWith("tile_v") && !n.startsWith(prefix)) {
                                    try {
                                        Files.deleteIfExists(d.resolve(n));
                                    } catch (Exception ignored) {
                                    }
                                }
                            })
                            .filter(n -> n.startsWith(prefix) && n.endsWith(".png"))
                            .forEach(n -> {
                                // Strips the prefix and the 4-character ".png". For example,
                                // "tile_v2_-3_5.png" yields "-3" and "5".
                                String[] parts = n.substring(prefix.length(), n.length() - 4).split("_");
                                if (parts.length != 2) return;
                                try {
                                    existing.add(key(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
                                } catch (NumberFormatException ignored) {
                                }
                            });
                } catch (Exception e) {
                    LOGGER.warn("[ATA] Failed to list terrain tiles", e);
                }
            }
        }
        return existing;
    }

    public static synchronized int count(ServerLevel level) {
        return existing(level).size();
    }

    public static synchronized boolean has(ServerLevel level, int tx, int tz) {
        return existing(level).contains(key(tx, tz));
    }

    /** Decoded pixels (row-major) or null when no tile exists. Cached + marked recent. */
    public static synchronized int[] get(ServerLevel level, int tx, int tz) {
        long k = key(tx, tz);
        int[] px = CACHE.get(k);
        if (px != null) return px;
        if (!existing(level).contains(k)) return null;
        try {
            px = MapRefresher.decode(Files.readAllBytes(file(level, tx, tz)), TILE_PX);
        } catch (Exception e) {
            px = null;
        }
        if (px == null) {
            // The file stays on disk. Because has() now reports false, a later scan without
            // replace re-renders this tile.
            existing(level).remove(k); // corrupt or unreadable: treat as absent
            return null;
        }
        CACHE.put(k, px);
        return px;
    }

    /** Pixel at block coordinates; 0 when the tile is absent. */
    public static int sample(ServerLevel level, int wx, int wz) {
        int[] px = get(level, tileOf(wx), tileOf(wz));
        if (px == null) return 0;
        // Example: wx = -1 gives floorMod 511, then / 2 = 255, the last column of tile -1.
        int lx = Math.floorMod(wx, TILE_BLOCKS) / STEP;
        int lz = Math.floorMod(wz, TILE_BLOCKS) / STEP;
        return px[lz * TILE_PX + lx];
    }

    /** Stores a freshly scanned tile: in-memory immediately, PNG off-thread. */
    public static synchronized void put(ServerLevel level, int tx, int tz, int[] pixels) {
        long k = key(tx, tz);
        // The cache keeps the caller's array. The saver gets a copy so later in-place refresh
        // edits never race with encoding on the worker thread.
        CACHE.put(k, pixels);
        existing(level).add(k);
        save(level, tx, tz, pixels.clone());
    }

    /** Newest unsaved pixels per tile file. */
    private static final Map<Path, int[]> UNSAVED = new ConcurrentHashMap<>();

    private static void save(ServerLevel level, int tx, int tz, int[] pixels) {
        Path target = file(level, tx, tz);
        // Runs off the server thread. It writes to a .tmp file and then moves it, so a partly
        // written PNG never sits under the tile name. One write at a time takes a tile's newest
        // pixels, so two saves of a tile never share the .tmp file and an older one never lands
        // last.
        UNSAVED.put(target, pixels);
        Util.m_183991_().execute(() -> {
            synchronized (UNSAVED) {
                int[] newest = UNSAVED.remove(target);
                if (newest == null) return;
                byte[] png = MapRefresher.encode(newest, TILE_PX);
                if (png == null) return;
                try {
                    Files.createDirectories(target.getParent());
                    Path tmp = target.resolveSibling(target.getFileName() + ".tmp");
                    Files.write(tmp, png);
                    Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    LOGGER.error("[ATA] Failed to save terrain tile {} {}", tx, tz, e);
                }
            }
        });
    }

    // --- Periodic refresher ------------------------------------------------------------
    // Re-samples only the currently loaded chunks around players that overlap stored tiles,
    // in small per-tick budgets.

    private static final long REFRESH_BUDGET_MS = 10;

    private static ArrayDeque<Long> refreshQueue;

    /** One refresh slice per server tick. Returns true while a refresh is in progress. */
    public static synchronized boolean tickRefresh(ServerLevel level) {
        int minutes = ShahedConfig.getMapRefreshMinutes();
        if (refreshQueue == null) {
            // Zero or fewer minutes disables refresh. With 5 minutes, a new pass starts 300,000 ms
            // after the previous one finished.
            if (minutes <= 0 || System.currentTimeMillis() - lastRefreshMs < minutes * 60_000L) {
                return false;
            }
            if (existing(level).isEmpty()) { // nothing to update; re-check next period
                lastRefreshMs = System.currentTimeMillis();
                return false;
            }
            refreshQueue = new ArrayDeque<>();
            // Chunks around every online player of this dimension (view distance).
            Set<Long> seen = new HashSet<>();
            // Each player adds (2r+1)^2 chunks; r = 10 gives 441. The seen set drops chunks shared
            // by nearby players.
            int radius = level.m_7654_().m_6846_().m_11312_();
            for (ServerPlayer p : level.m_6907_()) {
                ChunkPos c = p.m_146902_();
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        long ck = ChunkPos.m_45589_(c.f_45578_ + dx, c.f_45579_ + dz);
                        if (seen.add(ck)) refreshQueue.add(ck);
                    }
                }
            }
            // Building the queue takes this whole tick. Sampling starts on the next call.
            return true;
        }
        long start = System.currentTimeMillis();
        MapPixelSampler.Sample tmp = new MapPixelSampler.Sample();
        while (!refreshQueue.isEmpty() && System.currentTimeMillis() - start < REFRESH_BUDGET_MS) {
            long ck = refreshQueue.poll();
            int cx = ChunkPos.m_45592_(ck);
            int cz = ChunkPos.m_45602_(ck);
            // 512 is a multiple of 16, so a chunk always falls inside exactly one tile.
            int tx = Math.floorDiv(cx * 16, TILE_BLOCKS);
            int tz = Math.floorDiv(cz * 16, TILE_BLOCKS);
            if (!existing(level).contains(key(tx, tz))) continue;          // no tile here yet
            // Only chunks loaded right now are sampled. Others are skipped, not loaded.
            if (level.m_7726_().m_7131_(cx, cz) == null) continue; // not loaded now
            int[] px = get(level, tx, tz);
            if (px == null) continue;
            int ox = tx * TILE_BLOCKS;
            int oz = tz * TILE_BLOCKS;
            boolean changed = false;
            for (int wz = cz * 16; wz < cz * 16 + 16; wz += STEP) {
                for (int wx = cx * 16; wx < cx * 16 + 16; wx += STEP) {
                    int c = MapPixelSampler.sampleLoaded(level, wx, wz, STEP, tmp);
                    // A 0 sample leaves the stored pixel as it is.
                    if (c == 0) continue;
                    int idx = (wz - oz) / STEP * TILE_PX + (wx - ox) / STEP;
                    if (px[idx] != c) {
                        px[idx] = c;
                        changed = true;
                    }
                }
            }
            // Marking dirty keeps the tile in the cache until the pass ends and saves it.
            if (changed) DIRTY.add(key(tx, tz));
        }
        if (refreshQueue.isEmpty()) {
            // Saving waits until the queue is empty, so each changed tile is written once per
            // pass.
            for (long k : DIRTY) {
                int[] px = CACHE.get(k);
                if (px != null) save(level, ChunkPos.m_45592_(k), ChunkPos.m_45602_(k), px.clone());
            }
            DIRTY.clear();
            refreshQueue = null;
            // The period is measured from the end of a pass, not its start.
            lastRefreshMs = System.currentTimeMillis();
        }
        return true;
    }
}
