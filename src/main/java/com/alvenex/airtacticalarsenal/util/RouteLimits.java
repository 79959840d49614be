/*
 * Measures planned drone routes on the horizontal plane and rejects any route longer than a
 * configured cap, telling the player why. pathLength adds straight X/Z legs between consecutive
 * points and ignores height. The three-argument form reuses it and adds a last leg to the target.
 * check compares such a length with a cap taken from shahedMax or orlanMax.
 */
package com.alvenex.airtacticalarsenal.util;

import com.alvenex.airtacticalarsenal.config.ShahedConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Horizontal route lengths and the per-type route length caps.
 */
public final class RouteLimits {

    private RouteLimits() {
    }

    /** Waypoint-to-waypoint length of a path starting at {@code start}. */
    public static double pathLength(BlockPos start, List<BlockPos> points) {
        double total = 0.0;
        double px = start.m_123341_();
        double pz = start.m_123343_();
        // Start (0,0) with points (3,4) then (3,10) gives 5 + 6 = 11; an empty list gives 0.
        for (BlockPos p : points) {
            double dx = p.m_123341_() - px;
            double dz = p.m_123343_() - pz;
            total += Math.sqrt(dx * dx + dz * dz);
            px = p.m_123341_();
            pz = p.m_123343_();
        }
        return total;
    }

    /** Waypoint path plus the final leg to the target. */
    public static double pathLength(BlockPos start, List<BlockPos> waypoints, BlockPos target) {
        double total = pathLength(start, waypoints);
        // With no waypoints, the final leg is measured straight from the start.
        BlockPos last = waypoints.isEmpty() ? start : waypoints.get(waypoints.size() - 1);
        double dx = target.m_123341_() - last.m_123341_();
        double dz = target.m_123343_() - last.m_123343_();
        return total + Math.sqrt(dx * dx + dz * dz);
    }

    public static int shahedMax() {
        return ShahedConfig.getShahedMaxRouteDistance();
    }

    public static int orlanMax() {
        return ShahedConfig.getOrlanMaxRouteDistance();
    }

    public static boolean check(ServerPlayer player, double length, int max) {
        // A length exactly equal to the cap is accepted.
        if (length <= max) {
            return true;
        }
        // The message shows the length rounded to whole blocks next to the cap: 1234.6 against
        // 1200 shows 1235 and 1200.
        player.m_5661_(Component.m_237110_(
                "message.ata.route.too_long", new Object[]{(int) Math.round(length), max}), true);
        return false;
    }
}
