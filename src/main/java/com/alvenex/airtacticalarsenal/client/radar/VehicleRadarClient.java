package com.alvenex.airtacticalarsenal.client.radar;

import com.alvenex.airtacticalarsenal.network.VehicleRadarPacket;
import com.alvenex.airtacticalarsenal.radar.vehicle.VehicleRadarProfile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side state for the vehicle-mounted radar scope: the track table
 * received from the server and a locally swept beam.
 */
@OnlyIn(Dist.CLIENT)
public final class VehicleRadarClient {
    private VehicleRadarClient() {}

    /** One contact in the live track table. */
    static final class Blip {
        byte type;
        double x;
        float y;
        double z;
        float heading;
        boolean friendly;
        int age;           // ticks since last painted
    }

    static boolean active;
    static VehicleRadarProfile.Kind kind = VehicleRadarProfile.Kind.MSA;
    static VehicleRadarProfile.Shape shape = VehicleRadarProfile.Shape.CONE;
    static int range = 1000;
    static int halfAngle = 60;
    /** MSA: ticks per beam sweep. */
    static int sweepTicks = 40;
    /** AESA: ticks between screen repaints the server requested. */
    static int refreshTicks = 5;
    /** MSA beam angle, degrees. */
    static float beam;
    /** Beam angle from the previous tick (render interpolation). */
    static float beamPrev;
    /** MSA cone: ±1, the current sweep direction. */
    static int beamDir = 1;
    static final Map<Integer, Blip> BLIPS = new HashMap<>();

    private static int sincePacket;
    /** Ticks without a packet before the scope is dropped. */
    private static final int TIMEOUT_TICKS = 60;

    public static void accept(VehicleRadarPacket packet) {
        if (!packet.active) {
            reset();
            return;
        }
        // A newly active scope, or any change in kind, shape, range or aperture, drops old
        // contacts. It also snaps the beam so nothing interpolates from a stale angle.
        boolean fresh = !active || packet.kind != kind || packet.shape != shape
                || packet.range != range || packet.halfAngle != halfAngle;
        active = true;
        kind = packet.kind;
        shape = packet.shape;
        range = packet.range;
        halfAngle = packet.halfAngle;
        // Clamped to at least 1 because tick() divides by sweepTicks and lifetime() scales from
        // both values.
        sweepTicks = Math.max(1, packet.sweepTicks);
        refreshTicks = Math.max(1, packet.refreshTicks);
        sincePacket = 0;
        if (fresh) {
            BLIPS.clear();
            beamPrev = packet.beam;
            beam = packet.beam;
        }
        // For MSA the server's beam angle and direction overwrite the local sweep on every packet.
        // AESA takes the beam only on a fresh start.
        if (kind == VehicleRadarProfile.Kind.MSA) {
            beamDir = packet.beamDir;
            beam = packet.beam;
        }

        // A full packet prunes every blip it does not list; a non-full one
        // leaves unlisted blips to age out normally.
        Set<Integer> seen = packet.full ? new HashSet<>() : null;
        for (VehicleRadarPacket.Contact c : packet.contacts) {
            // Known ids are updated in place and new ids get a new entry. Either way the age
            // restarts at 0.
            Blip b = BLIPS.computeIfAbsent(c.id, id -> new Blip());
            b.type = c.type;
            b.x = c.x;
            b.y = c.y;
            b.z = c.z;
            b.heading = c.heading;
            b.friendly = c.friendly;
            b.age = 0;
            if (seen != null) seen.add(c.id);
        }
        if (seen != null) {
            // An empty full packet clears every blip.
            BLIPS.keySet().retainAll(seen);
        }
    }

    public static void tick() {
        if (!active) return;
        Minecraft mc = Minecraft.m_91087_();
        // Drop the scope when there is no player or world, the player is not
        // riding anything, or packets have stopped arriving.
        if (mc.f_91074_ == null || mc.f_91073_ == null
                || mc.f_91074_.m_20201_() == mc.f_91074_
                || ++sincePacket > TIMEOUT_TICKS) {
            reset();
            return;
        }
        // Saved before advancing so beamAt can interpolate between the two.
        beamPrev = beam;
        if (kind == VehicleRadarProfile.Kind.MSA) {
            if (shape == VehicleRadarProfile.Shape.CONE) {
                // Scan back and forth across the cone aperture.
                float step = (2f * halfAngle) / sweepTicks;
                beam += beamDir * step;
                // Overshoot is reflected back inside the aperture. With halfAngle 60, 62 becomes
                // 58 and the direction flips.
                if (beam > halfAngle) { beam = 2 * halfAngle - beam; beamDir = -1; }
                else if (beam < -halfAngle) { beam = -2 * halfAngle - beam; beamDir = 1; }
            } else {
                // With sweepTicks 40 this is 9° per tick, wrapping at 360.
                beam = (beam + 360f / sweepTicks) % 360f;
            }
        }
        // Blips not repainted within their lifetime expire.
        int life = lifetime();
        // Age is incremented before the test, so a blip survives `life` ticks after its last
        // paint. AESA refresh 5 gives 20 ticks; an MSA sweep of 40 gives 86.
        BLIPS.values().removeIf(b -> ++b.age > life);
    }

    /** Ticks between paints: the AESA refresh period or the MSA sweep period. */
    static int paintPeriod() {
        return kind == VehicleRadarProfile.Kind.AESA ? refreshTicks : sweepTicks;
    }

    private static int lifetime() {
        // Long enough to outlast the gap between two paints of the same contact.
        return kind == VehicleRadarProfile.Kind.AESA ? refreshTicks * 3 + 5 : sweepTicks * 2 + 6;
    }

    /** Interpolated beam angle for this frame. Cones lerp linearly; round
     *  beams unwrap the 360→0 rollover before lerping. */
    static float beamAt(float partialTick) {
        if (shape == VehicleRadarProfile.Shape.ROUND) {
            float d = beam - beamPrev;
            // Only a backward jump past -180 is unwrapped. For 355→4, d becomes 9, so the result
            // can exceed 360.
            if (d < -180f) d += 360f;
            return beamPrev + d * partialTick;
        }
        return beamPrev + (beam - beamPrev) * partialTick;
    }

    public static boolean isActive() { return active; }

    public static void reset() {
        // kind, shape and range are kept, but the next packet still counts as fresh because active
        // is false.
        active = false;
        BLIPS.clear();
        sincePacket = 0;
    }
}
