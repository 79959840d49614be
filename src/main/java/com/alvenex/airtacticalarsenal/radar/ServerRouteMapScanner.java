package com.alvenex.airtacticalarsenal.radar;

import net.minecraft.server.level.ServerLevel;

/** Terrain maps behind the route editors, scanned on the server and kept as PNG bytes. */
public final class ServerRouteMapScanner {
    private ServerRouteMapScanner() {}

    public static void rebuildAll(ServerLevel level) {
        throw new UnsupportedOperationException("ServerRouteMapScanner: not yet written");
    }
}
