package com.alvenex.airtacticalarsenal.radar;

import com.alvenex.airtacticalarsenal.util.MapScale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Terrain maps behind the route editors, scanned on the server and kept as PNG bytes. */
public final class ServerRouteMapScanner {
    /** One map per centre (a route editor's first launcher). */
    static final Map<BlockPos, ServerTerrainScanner> MAPS = new HashMap<>();

    private ServerRouteMapScanner() {}

    /** Sends the map centred there to the player, now or once it is ready; made on the first ask. */
    public static void sendMap(ServerPlayer player, BlockPos center) {
        ServerTerrainScanner map = MAPS.get(center);
        int bpp = MapScale.serverRouteBpp();
        // Too many chunks to read from disk: unloaded ones come from the stored tiles.
        if (map == null || map.step != bpp) {
            map = new ServerTerrainScanner(player.m_284548_(), center, true, MapScale.ROUTE_CACHE_SIZE, bpp, true, false);
            MAPS.put(center, map);
        }
        map.sendTo(player);
    }

    public static void rebuildAll(ServerLevel level) {
        ServerTerrainScanner.rebuild(MAPS, level);
    }
}
