// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth (host not served by any registry).
package net.minecraft.util;

public class Mth {
    public static int m_14045_(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /**
     * Both use Math directly, unlike vanilla, which reads sine and cosine from a precomputed
     * table.
     */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    /** Degrees wrapped into [-180, 180). */
    public static float m_14177_(float degrees) {
        float d = degrees % 360.0f;
        if (d >= 180.0f) d -= 360.0f;
        if (d < -180.0f) d += 360.0f;
        return d;
    }

    public static float m_14189_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }
}
