/*
 * Decides whether a target lies inside the launch sector by measuring, on x/z only, the angle
 * between the launcher's yaw direction and the direction to the target. Both angles are compared
 * against the fixed 80-degree limit.
 */
package com.alvenex.airtacticalarsenal.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** The launch sector: within 80 degrees either side of the launcher's facing, on x/z. */
public final class LauncherZoneValidator {
    public static final double MAX_DEVIATION_DEG = 80.0;

    private LauncherZoneValidator() {}

    public static boolean isTargetInValidZone(BlockPos launcherPos, float launcherYaw, BlockPos target) {
        // The limit is inclusive: a target exactly 80 degrees off still passes.
        return calculateDeviationAngle(Vec3.m_82512_(launcherPos), launcherYaw, Vec3.m_82512_(target))
                <= MAX_DEVIATION_DEG;
    }

    public static double calculateDeviationAngle(Vec3 launcher, float launcherYaw, Vec3 target) {
        // A zero pitch keeps the forward vector level, and height is ignored below anyway.
        Vec3 forward = Vec3.m_82498_(0.0F, launcherYaw);
        double dx = target.f_82479_ - launcher.f_82479_;
        double dz = target.f_82481_ - launcher.f_82481_;
        double len = Math.sqrt(dx * dx + dz * dz);
        double fLen = Math.sqrt(forward.f_82479_ * forward.f_82479_ + forward.f_82481_ * forward.f_82481_);
        // A target at the launcher's own x/z counts as 0 degrees, so it always passes.
        if (len < 1.0E-6 || fLen < 1.0E-6) return 0.0;
        double cos = (forward.f_82479_ * dx + forward.f_82481_ * dz) / (len * fLen);
        // The clamp keeps rounding from pushing the cosine past ±1, where acos gives NaN. Straight
        // ahead gives 0; a target to the side gives 90, which is outside.
        return Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cos))));
    }
}
