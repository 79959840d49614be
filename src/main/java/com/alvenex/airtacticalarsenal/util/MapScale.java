package com.alvenex.airtacticalarsenal.util;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;

/**
 * Map scales: one map cell covers bpp world blocks, chosen so the configured range fits
 * into half of the matching cache size.
 */
public final class MapScale {

    /** Map blocks per cache: 1536 covers a 1500-block radar at bpp=2; 2048 covers 2000-block routes at bpp=10. */
    public static final int RADAR_CACHE_SIZE = 1536;
    public static final int ROUTE_CACHE_SIZE = 2048;

    private MapScale() {}

    /** Radar bpp so that the configured range fits the 1536-block radar map. */
    public static int radarBpp(int radarRange) {
        final int halfSpan = RADAR_CACHE_SIZE / 2;
        // Ceiling division with a floor of 2. For example, a range of 1500 gives (1500 + 767) /
        // 768 = 2, and a range of 2000 gives 3.
        return Math.max(2, (radarRange + halfSpan - 1) / halfSpan);
    }

    /** Route bpp so that the configured max reach fits the 2048-block route map. */
    public static int routeBpp(int maxRoute) {
        final int halfSpan = ROUTE_CACHE_SIZE / 2;
        // Floor of 10. For example, 12000 gives (12000 + 1023) / 1024 = 12.
        return Math.max(10, (maxRoute + halfSpan - 1) / halfSpan);
    }

    public static int serverRadarBpp() {
        return radarBpp(ShahedConfig.getRadarRange());
    }

    public static int serverRouteBpp() {
        // Takes the larger of the two caps so both drone types fit one route scale.
        return routeBpp(Math.max(ShahedConfig.getShahedMaxRouteDistance(), ShahedConfig.getOrlanMaxRouteDistance()));
    }
}
