/*
 * Draws radar scope shapes pixel by pixel from one-pixel rows or columns of filled rectangles,
 * keeping everything on the integer GUI grid. Angles are compass style, with 0 up and values
 * rising clockwise, so x adds sine and y subtracts cosine because screen y grows downward. ray and
 * arc are built on line, while disc and fan fill row by row.
 */
package com.alvenex.airtacticalarsenal.client.radar;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Small raster primitives built from filled rectangles: lines, rays,
 *  arcs, discs, fans and square markers. */
@OnlyIn(Dist.CLIENT)
public final class RadarDraw {
    private RadarDraw() {}

    /** Stepped line: one 1px square per major-axis step. */
    public static void line(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        int dx = x2 - x1, dy = y2 - y1;
        // steps is the longer axis, so one square lands on each pixel along it and the line has no
        // gaps.
        int steps = Math.max(Math.abs(dx), Math.abs(dy));
        // A zero-length line still paints one pixel at the start point.
        if (steps == 0) { g.m_280509_(x1, y1, x1 + 1, y1 + 1, color); return; }
        // Horizontal and vertical lines are a single rectangle; the +1 makes the far end
        // inclusive.
        if (dy == 0) { g.m_280509_(Math.min(x1, x2), y1, Math.max(x1, x2) + 1, y1 + 1, color); return; }
        if (dx == 0) { g.m_280509_(x1, Math.min(y1, y2), x1 + 1, Math.max(y1, y2) + 1, color); return; }
        double fx = dx / (double) steps, fy = dy / (double) steps;
        for (int i = 0; i <= steps; i++) {
            // Example (0,0)→(4,2): fx=1 and fy=0.5 give the points (0,0),(1,1),(2,1),(3,2),(4,2),
            // since Math.round rounds 0.5 and 1.5 up.
            int x = x1 + (int) Math.round(fx * i);
            int y = y1 + (int) Math.round(fy * i);
            g.m_280509_(x, y, x + 1, y + 1, color);
        }
    }

    /** {@code angleDeg}: 0 = up, 90 = right. */
    static void ray(GuiGraphics g, int cx, int cy, double angleDeg, double length, int color) {
        double r = Math.toRadians(angleDeg);
        line(g, cx, cy, cx + (int) Math.round(Math.sin(r) * length),
                        cy - (int) Math.round(Math.cos(r) * length), color);
    }

    /** Polyline approximation of an arc between {@code fromDeg}→{@code toDeg} (going clockwise). */
    static void arc(GuiGraphics g, int cx, int cy, double radius, double fromDeg, double toDeg, int color) {
        // About one segment per 6 degrees, with at least 6: a 90-degree arc gets 15 segments, a
        // 20-degree arc gets 6.
        int segments = Math.max(6, (int) (Math.abs(toDeg - fromDeg) / 6));
        int px = 0, py = 0;
        for (int i = 0; i <= segments; i++) {
            double a = Math.toRadians(fromDeg + (toDeg - fromDeg) * i / segments);
            int x = cx + (int) Math.round(Math.sin(a) * radius);
            int y = cy - (int) Math.round(Math.cos(a) * radius);
            if (i > 0) line(g, px, py, x, y, color);
            px = x; py = y;
        }
    }

    static void disc(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int y = -r; y <= r; y++) {
            // Each row's half width is floor(sqrt(r²−y²)). For r=3 the middle row spans 7 pixels,
            // and the top and bottom rows span 1.
            int hw = (int) Math.sqrt(r * r - y * y);
            g.m_280509_(cx - hw, cy + y, cx + hw + 1, cy + y + 1, color);
        }
    }

    /** Filled circular sector opening "up" from the apex, clipped to the
     *  circle of radius {@code r}. */
    static void fan(GuiGraphics g, int ax, int ay, int r, int halfAngle, int color) {
        double tan = halfAngle >= 90 ? Double.MAX_VALUE : Math.tan(Math.toRadians(halfAngle));
        for (int t = 0; t <= r; t++) {
            double circle = Math.sqrt((double) r * r - (double) t * t);
            // Example r=10, halfAngle=45: row t=4 reaches 4 pixels each side because the sides
            // bind, and row t=8 reaches 6 because the circle binds.
            int hw = (int) Math.min(circle, t * tan);
            g.m_280509_(ax - hw, ay - t, ax + hw + 1, ay - t + 1, color);
        }
    }

    /** 5×5 blip: hollow outline or solid square. */
    static void blip(GuiGraphics g, int x, int y, int color, boolean hollow) {
        if (!hollow) {
            g.m_280509_(x - 2, y - 2, x + 3, y + 3, color);
            return;
        }
        // The four strips don't overlap, so each outline pixel is painted once.
        g.m_280509_(x - 2, y - 2, x + 3, y - 1, color);       // top
        g.m_280509_(x - 2, y + 2, x + 3, y + 3, color);       // bottom
        g.m_280509_(x - 2, y - 1, x - 1, y + 2, color);       // left
        g.m_280509_(x + 2, y - 1, x + 3, y + 2, color);       // right
    }

    /** 3×3 dot. */
    static void dot(GuiGraphics g, int x, int y, int color) {
        g.m_280509_(x - 1, y - 1, x + 2, y + 2, color);
    }
}
