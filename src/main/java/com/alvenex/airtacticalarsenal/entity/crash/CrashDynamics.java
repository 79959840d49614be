/*
 * Simulates an aircraft's uncontrolled fall after it is shot down. The static helpers turn a hit
 * into a crash: zoneOf locates the hit, modeForZone picks the fall mode and sideForZone the turn
 * direction. An instance holds the fall state: start seeds it from the current motion and
 * orientation, then each step call advances one tick and returns the velocity to apply.
 */
package com.alvenex.airtacticalarsenal.entity.crash;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class CrashDynamics {

    public static final int MAX_TICKS = 900;

    public static final int ZONE_BODY = 0;
    public static final int ZONE_ENGINE = 1;
    public static final int ZONE_WING_LEFT = 2;
    public static final int ZONE_WING_RIGHT = 3;
    public static final int ZONE_NOSE = 4;

    public enum Mode {
        NONE, ENGINE_OUT, SPIN, TUMBLE;

        /**
         * Any index outside the enum, negatives included, yields NONE.
         */
        public static Mode of(int ordinal) {
            Mode[] values = values();
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : NONE;
        }
    }

    /**
     * Lateral offset is tested first, so a wing hit wins over nose or engine; a near-zero
     * direction falls back to +Z, and a vertical heading skips the wing test.
     */
    public static int zoneOf(Vec3 localHit, Vec3 direction, double wingThreshold) {
        Vec3 dir = direction.m_82556_() > 1.0e-6 ? direction.m_82541_() : new Vec3(0, 0, 1);
        Vec3 flat = new Vec3(dir.f_82479_, 0, dir.f_82481_);
        if (flat.m_82556_() > 1.0e-4) {
            // Horizontal perpendicular to the heading; its sign tells which wing was hit
            Vec3 right = new Vec3(-flat.f_82481_, 0, flat.f_82479_).m_82541_();
            double lateral = localHit.m_82526_(right);
            // Example: heading +Z gives right (-1, 0, 0); a hit at (-3, 0, 0) with threshold 2 is
            // the right wing.
            if (lateral > wingThreshold) return ZONE_WING_RIGHT;
            if (lateral < -wingThreshold) return ZONE_WING_LEFT;
        }
        // Within half a block along the heading the hit is the body; (0, 0, -1) with heading +Z is
        // the engine.
        double along = localHit.m_82526_(dir);
        if (along < -0.5) return ZONE_ENGINE;
        if (along > 0.5) return ZONE_NOSE;
        return ZONE_BODY;
    }

    /**
     * Other zones roll once: with an explosion 40% SPIN, 30% ENGINE_OUT, 30% TUMBLE, otherwise an
     * even split of ENGINE_OUT and TUMBLE.
     */
    public static Mode modeForZone(int zone, boolean explosion, RandomSource random) {
        if (zone == ZONE_ENGINE) return Mode.ENGINE_OUT;
        if (zone == ZONE_WING_LEFT || zone == ZONE_WING_RIGHT) return Mode.SPIN;
        float r = random.m_188501_();
        if (explosion) {
            return r < 0.4f ? Mode.SPIN : (r < 0.7f ? Mode.ENGINE_OUT : Mode.TUMBLE);
        }
        return r < 0.5f ? Mode.ENGINE_OUT : Mode.TUMBLE;
    }

    public static int sideForZone(int zone, RandomSource random) {
        if (zone == ZONE_WING_LEFT) return -1;
        if (zone == ZONE_WING_RIGHT) return 1;
        return random.m_188499_() ? 1 : -1;
    }

    private Mode mode = Mode.NONE;
    private double horizontal;
    private double vertical;
    private Vec3 velocity = Vec3.f_82478_;
    private float yaw;
    private float pitch;
    private float roll;
    private float yawRate;
    private float pitchRate;
    private float rollRate;
    private float targetYawRate;
    private int side = 1;
    private int ticks;
    private int spinStyle;
    private float targetPitch;
    private float wobble;

    public Mode mode() {
        return mode;
    }

    public boolean active() {
        return mode != Mode.NONE;
    }

    public int ticks() {
        return ticks;
    }

    public float yaw() {
        return yaw;
    }

    public float pitch() {
        return pitch;
    }

    public float roll() {
        return roll;
    }

    /**
     * Splits motion into horizontal and vertical speed and draws the mode's rates in degrees per
     * tick; a side of 0 counts as 1.
     */
    public void start(Mode mode, Vec3 motion, float yaw, float pitch, int side, RandomSource random) {
        this.mode = mode;
        this.ticks = 0;
        this.side = side >= 0 ? 1 : -1;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = 0f;
        this.horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        this.vertical = motion.f_82480_;
        this.velocity = motion;
        switch (mode) {
            case ENGINE_OUT -> {
                // Turning starts at 0.4 to 1.2 degrees per tick, and step eases it toward 2.0 to
                // 4.5.
                this.yawRate = this.side * (0.4f + random.m_188501_() * 0.8f);
                this.targetYawRate = this.side * (2.0f + random.m_188501_() * 2.5f);
            }
            case SPIN -> {
                this.yawRate = 0f;
                // 0: flat banked spin, 1: rolling spiral, 2: steep nose-down dive
                this.spinStyle = random.m_188503_(3);
                this.wobble = 4f + random.m_188501_() * 6f;
                switch (spinStyle) {
                    case 0 -> {
                        this.targetYawRate = this.side * (7f + random.m_188501_() * 6f);
                        this.targetPitch = -15f - random.m_188501_() * 20f;
                        this.rollRate = 0f;
                    }
                    case 1 -> {
                        this.targetYawRate = this.side * (1.5f + random.m_188501_() * 3f);
                        this.targetPitch = -30f - random.m_188501_() * 30f;
                        this.rollRate = this.side * (8f + random.m_188501_() * 10f);
                    }
                    default -> {
                        this.targetYawRate = this.side * (0.5f + random.m_188501_() * 1.5f);
                        this.targetPitch = -65f - random.m_188501_() * 20f;
                        this.rollRate = sign(random) * (6f + random.m_188501_() * 8f);
                    }
                }
            }
            case TUMBLE -> {
                // Each axis gets its own random sign, and the velocity gets a gaussian sideways
                // jolt plus an upward kick of 0.1 to 0.3.
                this.yawRate = sign(random) * (5f + random.m_188501_() * 9f);
                this.pitchRate = sign(random) * (7f + random.m_188501_() * 12f);
                this.rollRate = sign(random) * (9f + random.m_188501_() * 16f);
                this.velocity = motion.m_82520_(random.m_188583_() * 0.15, 0.1 + random.m_188501_() * 0.2, random.m_188583_() * 0.15);
            }
            default -> {
            }
        }
    }

    /**
     * Each mode eases values toward targets by a fixed fraction per tick; ticks advances even in
     * NONE.
     */
    public Vec3 step(RandomSource random) {
        ticks++;
        switch (mode) {
            case ENGINE_OUT -> {
                horizontal += (0.75 - horizontal) * 0.03;
                // The sink target starts at -0.25 and deepens 0.006 per tick until capped at -0.95
                // near tick 117.
                double sink = -Math.min(0.95, 0.25 + ticks * 0.006);
                vertical += (sink - vertical) * 0.08;
                yawRate += (targetYawRate - yawRate) * 0.01f;
                yaw += yawRate + Mth.m_14031_(ticks * 0.25f) * 0.6f;
                // A turn of 3 degrees per tick banks 27 degrees; the clamp holds bank within 40
                // either way.
                float bank = Mth.m_14036_(yawRate * 9f, -40f, 40f) + Mth.m_14031_(ticks * 0.37f) * 6f;
                roll += (bank - roll) * 0.1f;
                // Pitch is the flight-path angle: vertical -0.75 over horizontal 0.75 gives -45
                // degrees.
                pitch = (float) Math.toDegrees(Math.atan2(vertical, Math.max(horizontal, 0.05)));
                velocity = direction(yaw).m_82490_(horizontal).m_82520_(0, vertical, 0);
            }
            case SPIN -> {
                // Rolling styles reach their full roll rate after 30 ticks.
                float ramp = Math.min(1f, ticks / 30f);
                double keep = spinStyle == 1 ? 0.6 : (spinStyle == 2 ? 0.2 : 0.35);
                horizontal += (keep - horizontal) * 0.04;
                double fall = spinStyle == 2 ? -1.5 : (spinStyle == 1 ? -1.2 : -0.9);
                // Vertical speed drops 0.03 per tick down to the style's floor; from 0 it reaches
                // -0.9 after 30 ticks.
                vertical = Math.max(fall, vertical - 0.03);
                yawRate += (targetYawRate - yawRate) * 0.05f;
                yaw += yawRate;
                if (spinStyle == 0) {
                    float bank = side * 55f + Mth.m_14031_(ticks * 0.30f) * wobble;
                    roll += (bank - roll) * 0.08f;
                } else {
                    roll += rollRate * ramp;
                }
                float nose = targetPitch + Mth.m_14031_(ticks * 0.21f) * wobble;
                pitch += (nose - pitch) * 0.06f;
                Vec3 drift = new Vec3(random.m_188583_() * 0.02, 0, random.m_188583_() * 0.02);
                // Only the rolling spiral adds a 0.3 push along the pitched nose, and only its
                // horizontal part is used.
                Vec3 forward = spinStyle == 1 ? Vec3.m_82498_(-pitch, -yaw).m_82490_(0.3) : Vec3.f_82478_;
                velocity = direction(yaw).m_82490_(horizontal).m_82520_(0, vertical, 0).m_82549_(drift).m_82520_(forward.f_82479_, 0, forward.f_82481_);
            }
            case TUMBLE -> {
                // Gravity of 0.05 per tick, then 1.5% drag on every axis, with descent capped at
                // 2.5 per tick.
                velocity = velocity.m_82520_(0, -0.05, 0).m_82490_(0.985);
                if (velocity.f_82480_ < -2.5) velocity = new Vec3(velocity.f_82479_, -2.5, velocity.f_82481_);
                yaw += yawRate;
                pitch += pitchRate;
                roll += rollRate;
            }
            default -> {
                return Vec3.f_82478_;
            }
        }
        // Wrapping keeps the angles bounded through long spins.
        yaw = Mth.m_14177_(yaw);
        pitch = Mth.m_14177_(pitch);
        roll = Mth.m_14177_(roll);
        return velocity;
    }

    /**
     * Yaw 0 points to +Z and yaw 90 to +X.
     */
    private static Vec3 direction(float yawDeg) {
        double r = Math.toRadians(yawDeg);
        return new Vec3(Math.sin(r), 0, Math.cos(r));
    }

    private static float sign(RandomSource random) {
        return random.m_188499_() ? 1f : -1f;
    }
}
