package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;
import com.alvenex.airtacticalarsenal.util.MapScale;

/**
 * The client's copy of the flight-range limits. Values set from the server win;
 * otherwise the value from {@link ShahedConfig} is used.
 */
public final class ClientRouteLimits {

    /**
     * -1 means not synced yet. Every getter treats any value of 0 or less as unset and uses the
     * config value.
     */
    private static volatile int shahedMax = -1;
    private static volatile int orlanMax = -1;
    private static volatile int radarRange = -1;
    private static volatile int iskanderMin = -1;
    private static volatile int iskanderMax = -1;
    private static volatile int tabletRange = -1;

    private ClientRouteLimits() {
    }

    /**
     * Argument order differs from field order: the Iskander min and max come before radar and
     * tablet, and callers must pass them in this order.
     */
    public static void set(int shahed, int orlan, int iskMin, int iskMax, int radar, int tablet) {
        shahedMax = shahed;
        orlanMax = orlan;
        iskanderMin = iskMin;
        iskanderMax = iskMax;
        radarRange = radar;
        tabletRange = tablet;
    }

    public static int shahed() {
        // The volatile field is read once, so the check and the return use the same value.
        int v = shahedMax;
        return v > 0 ? v : ShahedConfig.getShahedMaxRouteDistance();
    }

    public static int orlan() {
        int v = orlanMax;
        return v > 0 ? v : ShahedConfig.getOrlanMaxRouteDistance();
    }

    /** Synced radar range, else the config value. */
    public static int radarRange() {
        int v = radarRange;
        return v > 0 ? v : ShahedConfig.getRadarRange();
    }

    /** The radar map's blocks-per-pixel scale, derived from {@link #radarRange()}. */
    public static int radarBpp() {
        return MapScale.radarBpp(radarRange());
    }

    /** The route map's blocks-per-pixel scale, from the longer of the Shahed and Orlan ranges. */
    public static int routeBpp() {
        // The longer range sets the scale, so routes of both drones fit on the map.
        return MapScale.routeBpp(Math.max(shahed(), orlan()));
    }

    public static int iskanderMin() {
        int v = iskanderMin;
        return v > 0 ? v : ShahedConfig.getIskanderMinDistance();
    }

    public static int tabletRange() {
        int v = tabletRange;
        return v > 0 ? v : ShahedConfig.getTabletLauncherRange();
    }

    public static int iskanderMax() {
        int v = iskanderMax;
        return v > 0 ? v : ShahedConfig.getIskanderMaxRange();
    }
}
