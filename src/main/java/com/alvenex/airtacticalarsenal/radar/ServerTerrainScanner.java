package com.alvenex.airtacticalarsenal.radar;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** One terrain map per radar, scanned and refreshed on the server and kept as PNG bytes. */
public final class ServerTerrainScanner {
    private ServerTerrainScanner() {}

    public static ServerTerrainScanner getOrCreate(BlockPos pos, ServerLevel level) {
        throw new UnsupportedOperationException("ServerTerrainScanner: not yet written");
    }

    public static void remove(BlockPos pos) {
        throw new UnsupportedOperationException("ServerTerrainScanner: not yet written");
    }

    public static void rebuildAll(ServerLevel level) {
        throw new UnsupportedOperationException("ServerTerrainScanner: not yet written");
    }
}
