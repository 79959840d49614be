/*
 * Holds one immutable vehicle-radar profile built from a JSON object. fromJson maps loose text
 * onto the two enums and turns second-based timings into ticks at 20 per second before calling the
 * constructor, which stores each value unchanged.
 */
package com.alvenex.airtacticalarsenal.radar.vehicle;

import com.google.gson.JsonObject;

import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;

/**
 * A parsed vehicle-radar profile. {@code sweepTicks} is one full MSA antenna rotation (or one
 * AESA pass), {@code refreshTicks} is the AESA refresh interval, {@code halfAngle} the half cone
 * (180 = full omni), all in degrees where applicable.
 */
public final class VehicleRadarProfile {

    public enum Kind { MSA, AESA }

    public enum Shape { ROUND, CONE }

    public final Kind kind;
    public final Shape shape;
    public final int range;
    public final int halfAngle;
    public final int sweepTicks;
    public final int refreshTicks;
    public final int minAltitude;

    public VehicleRadarProfile(Kind kind, Shape shape, int range, int halfAngle, int sweepTicks,
                               int refreshTicks, int minAltitude) {
        this.kind = kind;
        this.shape = shape;
        this.range = range;
        this.halfAngle = halfAngle;
        this.sweepTicks = sweepTicks;
        this.refreshTicks = refreshTicks;
        this.minAltitude = minAltitude;
    }

    public static VehicleRadarProfile fromJson(JsonObject json) {
        // Any type text other than "aesa" (in any letter case) yields MSA.
        Kind kind = "aesa".equalsIgnoreCase(GsonHelper.m_13851_(json, "type", "msa")) ? Kind.AESA : Kind.MSA;
        Shape shape = "round".equalsIgnoreCase(GsonHelper.m_13851_(json, "shape", "cone")) ? Shape.ROUND : Shape.CONE;

        int range = Mth.m_14045_(GsonHelper.m_13824_(json, "range", 1000), 32, 8000);
        // A round shape forces 180 and never reads half_angle.
        int halfAngle = shape == Shape.ROUND
                ? 180
                : Mth.m_14045_(GsonHelper.m_13824_(json, "half_angle", 60), 5, 90);
        // Seconds become ticks by multiplying by 20, so 2.0 seconds gives 40 ticks.
        int sweepTicks = Mth.m_14045_(
                Math.round(GsonHelper.m_13820_(json, "sweep_seconds", 2.0f) * 20.0f), 4, 20 * 60);
        // The rate is floored at 0.05 before dividing, so a zero or negative rate cannot divide by
        // zero; 4 per second gives 20 / 4 = 5 ticks.
        int refreshTicks = Mth.m_14045_(
                Math.round(20.0f / Math.max(0.05f, GsonHelper.m_13820_(json, "refresh_per_second", 4.0f))), 1, 400);
        // The third argument is 30 for MSA and 0 for AESA.
        int minAltitude = GsonHelper.m_13824_(json, "min_altitude", kind == Kind.MSA ? 30 : 0);

        // A negative altitude is raised to 0 here.
        return new VehicleRadarProfile(kind, shape, range, halfAngle, sweepTicks, refreshTicks, Math.max(0, minAltitude));
    }
}
