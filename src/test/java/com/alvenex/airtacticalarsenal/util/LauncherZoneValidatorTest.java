package com.alvenex.airtacticalarsenal.util;

import static com.alvenex.airtacticalarsenal.util.LauncherZoneValidator.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The launch sector: 80 degrees either side of the launcher's facing, on x/z. */
class LauncherZoneValidatorTest {
    private static final BlockPos L = new BlockPos(0, 64, 0);

    @Test
    void sectorIsEightyDegreesEitherSideWrappingAtOneEighty() {
        // Facing south (yaw 0, +z): 79.8 degrees off to either side is in, 80.4 and behind are out.
        assertTrue(isTargetInValidZone(L, 0f, new BlockPos(100, 64, 18)));
        assertTrue(isTargetInValidZone(L, 0f, new BlockPos(-100, 64, 18)));
        assertFalse(isTargetInValidZone(L, 0f, new BlockPos(100, 64, 17)));
        assertFalse(isTargetInValidZone(L, 0f, new BlockPos(-100, 64, 17)));
        assertFalse(isTargetInValidZone(L, 0f, new BlockPos(0, 64, -100)));
        // Exactly 80 degrees is in, on both sides; height plays no part.
        assertTrue(isTargetInValidZone(L, 80f, new BlockPos(0, 300, 100)));
        assertTrue(isTargetInValidZone(L, -80f, new BlockPos(0, 64, 100)));
        assertEquals(80.0, calculateDeviationAngle(Vec3.f_82478_, 80f, new Vec3(0, 0, 100)), 1e-9);
        // Facing yaw -170, a target toward yaw 170 is 20 degrees off across the wrap, not 340; 180 and -180 agree.
        assertTrue(isTargetInValidZone(L, -170f, new BlockPos(-17, 64, -98)));
        assertEquals(20.0, calculateDeviationAngle(Vec3.m_82512_(L), -170f, Vec3.m_82512_(new BlockPos(-17, 64, -98))), 0.5);
        assertEquals(0.0, calculateDeviationAngle(Vec3.f_82478_, -180f, new Vec3(0, 5, -100)), 1e-6);
        assertEquals(0.0, calculateDeviationAngle(Vec3.f_82478_, 180f, new Vec3(0, 5, -100)), 1e-6);
    }
}
