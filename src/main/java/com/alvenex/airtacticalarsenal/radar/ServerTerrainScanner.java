package com.alvenex.airtacticalarsenal.radar;

import com.alvenex.airtacticalarsenal.network.TerrainMapPacket;
import com.alvenex.airtacticalarsenal.util.MapScale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** One terrain map per radar (each instance is one map, route maps too), scanned and refreshed on the server and kept as PNG bytes. */
@Mod.EventBusSubscriber(modid = "ata")
public final class ServerTerrainScanner {
    /** Shared by every map each server tick; each map still gets at least 1 ms. */
    private static final long BUDGET_MS = 10;
    private static final Map<BlockPos, ServerTerrainScanner> RADARS = new HashMap<>();
    /** One counter for all maps, so a rebuilt map never reuses a version the client holds. */
    private static int versions;

    final ServerLevel level;
    final int step;
    private final int size, originX, originZ;
    private final boolean route, useTiles, readDisk;
    private final BlockPos key;
    private final MapRefresher refresher;
    private MapScanJob job;
    private CompletableFuture<byte[]> encoding;
    private byte[] png;
    private int version;
    /** The version each player last got (one who joins again is a new player); players waiting for the first PNG. */
    private final Map<ServerPlayer, Integer> sent = new WeakHashMap<>();
    private final List<ServerPlayer> waiting = new ArrayList<>();

    /** A map of size² pixels, step blocks each, centred on key. */
    ServerTerrainScanner(ServerLevel level, BlockPos key, boolean route, int size, int step, boolean useTiles,
                         boolean readDisk) {
        this.level = level;
        this.key = key;
        this.route = route;
        this.size = size;
        this.step = step;
        this.useTiles = useTiles;
        this.readDisk = readDisk;
        this.originX = key.m_123341_() - size / 2 * step;
        this.originZ = key.m_123343_() - size / 2 * step;
        this.refresher = new MapRefresher(size, step, originX, originZ);
        rebuild();
    }

    public static ServerTerrainScanner getOrCreate(BlockPos pos, ServerLevel level) {
        ServerTerrainScanner map = RADARS.get(pos);
        int bpp = MapScale.serverRadarBpp();
        // A changed radar range changes the scale: start over.
        if (map == null || map.step != bpp) {
            map = new ServerTerrainScanner(level, pos, false, MapScale.RADAR_CACHE_SIZE, bpp,
                    level.m_46472_() == Level.OVERWORLD, true);
            RADARS.put(pos, map);
        }
        return map;
    }

    public static void remove(BlockPos pos) {
        RADARS.remove(pos);
    }

    public static void rebuildAll(ServerLevel level) {
        rebuild(RADARS, level);
    }

    static void rebuild(Map<BlockPos, ServerTerrainScanner> maps, ServerLevel level) {
        for (ServerTerrainScanner map : maps.values()) if (map.level == level) map.rebuild();
    }

    /** Sends this radar's map to a viewer who lacks its current version. */
    public static void sendMap(ServerPlayer player, BlockPos pos) {
        ServerTerrainScanner map = RADARS.get(pos);
        if (map != null) map.sendTo(player);
    }

    /** Sends the map now if the player lacks this version, or once it is ready. */
    void sendTo(ServerPlayer player) {
        if (png == null) {
            if (!waiting.contains(player)) waiting.add(player);
        } else if (!Integer.valueOf(version).equals(sent.put(player, version))) {
            TerrainMapPacket.send(player, route, key, version, png);
        }
    }

    private void rebuild() {
        refresher.cancel();
        encoding = null;
        job = new MapScanJob(size, step, originX, originZ, useTiles, readDisk);
    }

    private void tick(long end) {
        long budget = Math.max(1, end - System.currentTimeMillis());
        if (job != null) {
            if (job.tick(level, budget)) {
                int[] pixels = job.finish();
                job = null;
                encoding = CompletableFuture.supplyAsync(() -> MapRefresher.encode(pixels, size), Util.m_183991_());
            }
            return;
        }
        byte[] next;
        if (encoding != null) {
            if (!encoding.isDone()) return;
            next = encoding.getNow(null);
            encoding = null;
            refresher.markFresh();
        } else {
            if (refresher.isDue()) refresher.start(png);
            next = refresher.tick(level, budget);
        }
        if (next == null) return;
        png = next;
        version = ++versions;
        waiting.forEach(this::sendTo);
        waiting.clear();
    }

    static void tickAll(Map<BlockPos, ServerTerrainScanner> maps, long end) {
        for (ServerTerrainScanner map : maps.values()) map.tick(end);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Tiles carry no dimension, so the scan and the tile refresh run in the overworld.
        ServerLevel overworld = event.getServer().m_129783_();
        WorldTerrainScan.tick(overworld);
        TerrainTileStore.tickRefresh(overworld);
        long end = System.currentTimeMillis() + BUDGET_MS;
        tickAll(RADARS, end);
        tickAll(ServerRouteMapScanner.MAPS, end);
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        TerrainTileStore.reset();
        WorldTerrainScan.cancel();
        RADARS.clear();
        ServerRouteMapScanner.MAPS.clear();
    }
}
