/*
 * Drives a single, server-wide terrain scan that fills TerrainTileStore tiles covering a square
 * around a centre point. start lists every overlapping tile, orders them centre-first and installs
 * the scan as the one static active instance, replacing any running scan. Each server tick, tick
 * runs tick0 for up to 25 ms. A tile is rendered by a MapScanJob that can span several ticks, its
 * pixels are handed to TerrainTileStore.put, and existing tiles are skipped unless overwrite is
 * set. When the queue empties, finish clears the active scan, tells the command source, and
 * rebuilds the terrain and route scanners.
 */
package com.alvenex.airtacticalarsenal.radar;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scans the persistent terrain grid around a centre point: every
 * {@link TerrainTileStore} tile whose 512x512 area overlaps the square is
 * sampled from the world. Tick-budgeted; no maps are created.
 * {@code replaceExisting} re-renders tiles that already exist.
 */
public final class WorldTerrainScan {
    private static final Logger LOGGER = LoggerFactory.getLogger("ATA-TerrainScan");
    private static final long BUDGET_MS = 25;
    /**
     * Only one scan exists at a time; all access goes through synchronized static methods.
     */
    private static WorldTerrainScan active;

    private final ArrayDeque<int[]> tiles;
    private final int total;
    private final boolean overwrite;
    private final CommandSourceStack source;
    /**
     * Holds a tile that is only partly rendered between ticks, together with its coordinates in
     * jobTx and jobTz.
     */
    private MapScanJob job;
    private int jobTx;
    private int jobTz;
    /**
     * Counts both skipped and scanned tiles, so progress reaches total either way.
     */
    private int done;
    private int lastReported;

    private WorldTerrainScan(List<int[]> tiles, boolean overwrite, CommandSourceStack source) {
        this.tiles = new ArrayDeque<>(tiles);
        this.total = tiles.size();
        this.overwrite = overwrite;
        this.source = source;
    }

    public static synchronized boolean isActive() {
        return active != null;
    }

    public static synchronized int percent() {
        // With total 0, as from a size of 0 or less, which gives an empty tile range, Math.max
        // avoids dividing by zero.
        return active == null ? 100 : active.done * 100 / Math.max(1, active.total);
    }

    /** Starts a scan over the square (sizeBlocks on a side) centred at (cx,cz); tile count. */
    public static synchronized int start(int sizeBlocks, int cx, int cz, boolean replaceExisting,
            CommandSourceStack source) {
        int half = sizeBlocks / 2;
        int minTx = TerrainTileStore.tileOf(cx - half);
        // For a size of 1000 centred at 0: half is 500, tileOf(-500) is -1 and tileOf(499) is 0,
        // giving tiles -1..0 on each axis, 4 in all.
        int maxTx = TerrainTileStore.tileOf(cx - half + sizeBlocks - 1);
        int minTz = TerrainTileStore.tileOf(cz - half);
        int maxTz = TerrainTileStore.tileOf(cz - half + sizeBlocks - 1);
        List<int[]> list = new ArrayList<>();
        for (int tz = minTz; tz <= maxTz; tz++) {
            for (int tx = minTx; tx <= maxTx; tx++) {
                list.add(new int[]{tx, tz});
            }
        }
        // Centre tiles first so a partial scan hits the map core.
        int ctx = TerrainTileStore.tileOf(cx);
        int ctz = TerrainTileStore.tileOf(cz);
        // Sorted by squared tile distance; the stable sort keeps row order among tiles at equal
        // distance.
        list.sort(Comparator.comparingInt(t -> (t[0] - ctx) * (t[0] - ctx) + (t[1] - ctz) * (t[1] - ctz)));
        // Any running scan is replaced without notice and its queue and partial job are dropped.
        active = new WorldTerrainScan(list, replaceExisting, source);
        LOGGER.info("[ATA] Terrain scan started: {} tiles ({}x{} blocks around {}, {})", list.size(),
                sizeBlocks, sizeBlocks, cx, cz);
        return list.size();
    }

    public static synchronized boolean cancel() {
        if (active == null) return false;
        // Tiles already stored stay on disk; only the queue and any partial job are discarded.
        active = null;
        LOGGER.info("[ATA] Terrain scan cancelled");
        return true;
    }

    /** One server-tick slice; returns true while a scan is active. */
    public static synchronized boolean tick(ServerLevel level) {
        if (active == null) return false;
        active.tick0(level);
        return true;
    }

    private void tick0(ServerLevel level) {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < BUDGET_MS) {
            if (job == null) {
                int[] t = tiles.poll();
                if (t == null) {
                    finish(level);
                    return;
                }
                // Skipped tiles do not call report, so progress messages appear only after a
                // scanned tile.
                if (!overwrite && TerrainTileStore.has(level, t[0], t[1])) {
                    done++;
                    continue;
                }
                jobTx = t[0];
                jobTz = t[1];
                job = new MapScanJob(TerrainTileStore.TILE_PX, TerrainTileStore.STEP,
                        jobTx * TerrainTileStore.TILE_BLOCKS, jobTz * TerrainTileStore.TILE_BLOCKS,
                        false, true);
            }
            long left = BUDGET_MS - (System.currentTimeMillis() - start);
            // Passing at least 1 ms keeps the job moving even when the budget has just run out;
            // false means the tile is unfinished and resumes next tick.
            if (!job.tick(level, Math.max(1, left))) return; // slice spent mid-tile
            TerrainTileStore.put(level, jobTx, jobTz, job.finish());
            job = null;
            done++;
            report();
        }
    }

    private void report() {
        int pct = done * 100 / Math.max(1, total);
        // Reports once per ten-percent band: with lastReported at 12, a pct of 19 stays silent and
        // a pct of 20 reports and stores 20.
        if (pct / 10 > lastReported / 10) {
            lastReported = pct;
            LOGGER.info("[ATA] Terrain scan {}% ({}/{} tiles)", pct, done, total);
            if (source != null) {
                source.m_288197_(() -> Component.m_237110_("command.ata.terrain.progress", pct, done, total), false);
            }
        }
    }

    /** Finish: rebuilds the terrain and route scanners from the freshly scanned tiles. */
    private void finish(ServerLevel level) {
        // Cleared first so the next tick returns false even though the rebuilds below run in this
        // tick.
        active = null;
        LOGGER.info("[ATA] Terrain scan complete: {} tiles", total);
        if (source != null) {
            source.m_288197_(() -> Component.m_237110_("command.ata.terrain.done", total), true);
        }
        // The rebuilds run only after a complete scan, never after a cancel.
        ServerTerrainScanner.rebuildAll(level);
        ServerRouteMapScanner.rebuildAll(level);
    }
}
