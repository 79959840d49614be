/*
 * Spawns a particle trail each tick for a crashing aircraft, choosing particle kinds and counts by
 * crash mode. Exhaust particles come from a point one scale length behind the aircraft along its
 * motion. Tick modulo checks thin out the secondary particles, and scale widens the scatter.
 */
package com.alvenex.airtacticalarsenal.entity.crash;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CrashEffects {
    private CrashEffects() {}

    public static void trail(Level level, Vec3 pos, Vec3 motion, CrashDynamics.Mode mode, int tick, float scale, RandomSource random) {
        // Point behind the aircraft along its motion, used as the exhaust origin
        Vec3 back = motion.m_82556_() > 1.0e-4 ? pos.m_82546_(motion.m_82541_().m_82490_(scale)) : pos;
        switch (mode) {
            case ENGINE_OUT -> {
                spawn(level, ParticleTypes.f_123755_, back, 0.15 * scale, random);
                if (tick % 2 == 0) spawn(level, ParticleTypes.f_123762_, back, 0.2 * scale, random);
                // Only in the first 60 ticks, and only every third tick: at most 20 bursts.
                if (tick < 60 && tick % 3 == 0) spawn(level, ParticleTypes.f_123744_, back, 0.1 * scale, random);
            }
            case SPIN -> {
                spawn(level, ParticleTypes.f_123755_, back, 0.25 * scale, random);
                // This one sits on the aircraft itself rather than behind it.
                spawn(level, ParticleTypes.f_123755_, pos, 0.4 * scale, random);
                spawn(level, ParticleTypes.f_123744_, back, 0.15 * scale, random);
                if (tick % 4 == 0) spawn(level, ParticleTypes.f_123777_, back, 0.1 * scale, random);
            }
            case TUMBLE -> {
                spawn(level, ParticleTypes.f_123755_, pos, 0.4 * scale, random);
                spawn(level, ParticleTypes.f_123744_, pos, 0.3 * scale, random);
                if (tick % 3 == 0) spawn(level, ParticleTypes.f_123756_, pos, 0.2 * scale, random);
            }
            default -> {
            }
        }
    }

    /**
     * Scatters the particle up to spread either way on each axis and gives it a slow drift: at
     * most 0.01 sideways and 0.02 to 0.05 upward.
     */
    private static void spawn(Level level, ParticleOptions type, Vec3 at, double spread, RandomSource random) {
        level.m_6485_(type, true,
                at.f_82479_ + (random.m_188500_() - 0.5) * spread * 2.0,
                at.f_82480_ + (random.m_188500_() - 0.5) * spread * 2.0,
                at.f_82481_ + (random.m_188500_() - 0.5) * spread * 2.0,
                (random.m_188500_() - 0.5) * 0.02, 0.02 + random.m_188500_() * 0.03, (random.m_188500_() - 0.5) * 0.02);
    }
}
