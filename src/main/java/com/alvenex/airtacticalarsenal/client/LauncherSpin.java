package com.alvenex.airtacticalarsenal.client;

import com.alvenex.airtacticalarsenal.entity.UavLauncherEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Spin angle of the launcher's drum while it is launching. Zero while idle.
 */
@OnlyIn(Dist.CLIENT)
public final class LauncherSpin {

    /** Ramp length in ticks: 80 ticks is about 4 seconds up to full speed. */
    public static final float RAMP_TICKS = 80f;

    /**
     * Maps launcher entity id to the world game time when its spin started.
     */
    private static final Map<Integer, Long> START = new HashMap<>();

    private LauncherSpin() {
    }

    /**
     * @param topRadPerTick the angular speed per tick at full speed
     * @return the angle in radians for this frame
     */
    public static float angle(UavLauncherEntity launcher, float partial, float topRadPerTick) {
        if (!launcher.isLaunching()) {
            START.remove(launcher.m_19879_());
            return 0f;
        }
        // Entries of removed launchers may stay behind; cap the map size.
        if (START.size() > 64) {
            // Clearing restarts the ramp for launchers that are still spinning, so their drums
            // drop back to slow speed.
            START.clear();
        }
        long start = START.computeIfAbsent(launcher.m_19879_(),
                id -> launcher.m_9236_().m_46467_());
        // Ticks since the start. Adding partial smooths the angle between ticks.
        float t = (launcher.m_9236_().m_46467_() - start) + partial;
        if (t < RAMP_TICKS) {
            // Constant acceleration, angle = w*t²/(2*RAMP). At t = RAMP this gives w*RAMP/2, the
            // same as the linear branch, so there is no jump. Example: w = 0.1 and RAMP = 80 give
            // 4 rad at tick 80, then 0.1 rad more per tick.
            return topRadPerTick * t * t / (2f * RAMP_TICKS);
        }
        return topRadPerTick * RAMP_TICKS / 2f + topRadPerTick * (t - RAMP_TICKS);
    }
}
